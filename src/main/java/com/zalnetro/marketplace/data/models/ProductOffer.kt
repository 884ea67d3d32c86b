/*
 * Holds one farmer's product offer, filled from JSON through Gson's field-name mapping and passed
 * between Android components as a Parcelable. The private Parcel constructor reads values in
 * exactly the order writeToParcel writes them, so the two must always change together. Nullable
 * Int and Double values go behind a 0/1 presence flag. Strings are written directly, since Parcel
 * stores null strings itself. Images go as a flag, a count, then each image's own parcel data. The
 * derived priceInBani scales pricePerUnit by 100 and rounds, so 12.5 gives 1250.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlin.math.roundToLong

/**
 * isFavorite is the only var, and as a data class property it takes part in equals and hashCode,
 * so toggling it makes the copy compare unequal to an otherwise identical offer.
 */
data class ProductOffer(
        @SerializedName("offer_id")
        val offerId: Int?,
        @SerializedName("farmer_id")
        val farmerId: Long,

        @SerializedName("product_name")
        val productName: String,
        @SerializedName("variety")
        val variety: String?,
        @SerializedName("total_quantity")
        val totalQuantity: Double,
        @SerializedName("available_quantity")
        val availableQuantity: Double,
        @SerializedName("unit")
        val unit: String,

        @SerializedName("price_per_unit")
        val pricePerUnit: Double,
        @SerializedName("price_range_min")
        val priceRangeMin: Double?,
        @SerializedName("price_range_max")
        val priceRangeMax: Double?,
        @SerializedName("currency")
        val currency: String,

        @SerializedName("packaging_info")
        val packagingInfo: String?,
        @SerializedName("minimum_order")
        val minimumOrder: Double?,

        @SerializedName("available_from")
        val availableFrom: String,
        @SerializedName("available_until")
        val availableUntil: String,
        @SerializedName("delivery_options")
        val deliveryOptions: String?,

        @SerializedName("description")
        val description: String?,

        @SerializedName("is_active")
        val isActive: Boolean,
        @SerializedName("views_count")
        val viewsCount: Int,
        @SerializedName("created_at")
        val createdAt: String,
        @SerializedName("updated_at")
        val updatedAt: String?,

        // Farmer details
        @SerializedName("farmer_name")
        val farmerName: String? = null,
        @SerializedName("farmer_village")
        val farmerVillage: String? = null,
        @SerializedName("farmer_district")
        val farmerDistrict: String? = null,

        // Images
        @SerializedName("images")
        val images: List<ProductImage>? = null,

        @SerializedName("is_favorite")
        var isFavorite: Boolean = false
) : Parcelable {

        /** The unit price in bani (1 MDL = 100 bani), as the order summary shows it. */
        val priceInBani: Long get() = (pricePerUnit * 100).roundToLong()

        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        private constructor(parcel: Parcel) : this(
                parcel.readInt().let { if (it == 0) null else parcel.readInt() },
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readString()!!,
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { hasImages ->
                        if (hasImages != 0) {
                                // The count comes right after the presence flag; writeToParcel
                                // puts it there only when images is non-null.
                                val size = parcel.readInt()
                                val images = ArrayList<ProductImage>(size)
                                repeat(size) {
                                        // Each image is rebuilt by ProductImage's own creator,
                                        // which must consume exactly the bytes img.writeToParcel
                                        // produced, or every later field here reads from the wrong
                                        // position.
                                        images.add(ProductImage.CREATOR.createFromParcel(parcel))
                                }
                                // An empty list written as flag 1 and count 0 comes back as an
                                // empty list, not null.
                                images
                        } else {
                                null
                        }
                },
                parcel.readInt() != 0
        )

        // Fields are written in constructor order. A new field needs its write and its read at the
        // same position, otherwise every following value is misread.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // A null offerId writes only the 0 flag, and the constructor then skips the value
                // read.
                parcel.writeInt(if (offerId == null) 0 else 1)
                if (offerId != null) parcel.writeInt(offerId)
                parcel.writeLong(farmerId)
                // Non-null String properties are read back with !!, so their slots must never
                // carry null.
                parcel.writeString(productName)
                parcel.writeString(variety)
                parcel.writeDouble(totalQuantity)
                parcel.writeDouble(availableQuantity)
                parcel.writeString(unit)
                parcel.writeDouble(pricePerUnit)

                // For example, a minimum of 5.0 writes 1 then 5.0, while null writes just 0.
                parcel.writeInt(priceRangeMin?.let { 1 } ?: 0)
                priceRangeMin?.let { parcel.writeDouble(it) }

                parcel.writeInt(priceRangeMax?.let { 1 } ?: 0)
                priceRangeMax?.let { parcel.writeDouble(it) }

                parcel.writeString(currency)
                parcel.writeString(packagingInfo)

                // minimumOrder uses the same flag scheme and sits between packagingInfo and
                // availableFrom on both sides.
                parcel.writeInt(minimumOrder?.let { 1 } ?: 0)
                minimumOrder?.let { parcel.writeDouble(it) }

                parcel.writeString(availableFrom)
                parcel.writeString(availableUntil)
                parcel.writeString(deliveryOptions)
                parcel.writeString(description)

                // Booleans travel as ints and are read back as true for any non-zero value.
                parcel.writeInt(if (isActive) 1 else 0)
                parcel.writeInt(viewsCount)
                parcel.writeString(createdAt)
                parcel.writeString(updatedAt)
                parcel.writeString(farmerName)
                parcel.writeString(farmerVillage)
                parcel.writeString(farmerDistrict)

                // The flag keeps a null list distinct from an empty one.
                parcel.writeInt(images?.let { 1 } ?: 0)
                images?.let {
                        parcel.writeInt(it.size)
                        // The same flags are passed on to each image, which writes into the same
                        // parcel right after the count.
                        it.forEach { img -> img.writeToParcel(parcel, flags) }
                }

                // isFavorite is written last, matching the constructor's final read.
                parcel.writeInt(if (isFavorite) 1 else 0)
        }

        // Returns 0 because no file descriptors are written into the parcel.
        override fun describeContents(): Int = 0

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<ProductOffer> {
                        override fun createFromParcel(parcel: Parcel): ProductOffer =
                                ProductOffer(parcel)
                        // newArray returns an array of nulls for the framework to fill in.
                        override fun newArray(size: Int): Array<ProductOffer?> = arrayOfNulls(size)
                }
        }
}
