/*
 * Carries an offer image between Gson and Parcels. Gson fills the fields from snake_case keys. For
 * Parcels, writeToParcel writes three strings and an int, and the private constructor, reached
 * through CREATOR, reads them back in that order.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An uploaded image of an offer. ProductOffer writes its images inline, so the reads in the Parcel
 * constructor follow writeToParcel exactly.
 */
data class ProductImage(
    @SerializedName("image_id")
    val imageId: String,
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("image_order")
    val imageOrder: String,
    @SerializedName("is_primary")
    val isPrimary: Boolean
) : Parcelable {
    /**
     * Any change to the order or types here must be mirrored in writeToParcel, or the fields shift
     * on read.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(imageId)
        parcel.writeString(imageUrl)
        parcel.writeString(imageOrder)
        // Written as 1 for true and 0 for false, and read back as true for any nonzero value.
        parcel.writeInt(if (isPrimary) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProductImage> {
            override fun createFromParcel(parcel: Parcel): ProductImage = ProductImage(parcel)
            override fun newArray(size: Int): Array<ProductImage?> = arrayOfNulls(size)
        }
    }
}
