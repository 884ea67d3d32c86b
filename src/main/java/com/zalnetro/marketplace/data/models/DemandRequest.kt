/*
 * Describes a customer's request for a product, with quantity, unit, optional price cap, dates and
 * status, read from JSON through Gson keys and passed between Android components as a Parcelable.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them. demandId and
 * maxPricePerUnit are nullable numbers, so each is preceded by a 0/1 flag, because primitive
 * writes cannot express null. preferredDistricts sits outside the primary constructor, so the data
 * class's equals, hashCode and copy ignore it.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Demand/Request Model
 */
data class DemandRequest(
    @SerializedName("demand_id")
    val demandId: Int?,

    @SerializedName("customer_id")
    val customerId: Long,

    @SerializedName("customer_name")
    val customerName: String? = null,

    @SerializedName("product_name")
    val productName: String,

    @SerializedName("variety")
    val variety: String?,

    @SerializedName("quantity_needed")
    val quantityNeeded: Double,

    @SerializedName("unit")
    val unit: String,

    @SerializedName("max_price_per_unit")
    val maxPricePerUnit: Double?,

    @SerializedName("currency")
    val currency: String,

    @SerializedName("needed_by_date")
    val neededByDate: String?,

    @SerializedName("delivery_location")
    val deliveryLocation: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("request_status")
    val requestStatus: String,

    @SerializedName("created_at")
    val createdAt: String,

    @SerializedName("updated_at")
    val updatedAt: String?,

    @SerializedName("expires_at")
    val expiresAt: String?
) : Parcelable {
    // Not part of the constructor or the parcel; always starts empty
    val preferredDistricts: List<String> = emptyList()

    constructor(parcel: Parcel) : this(
        // A leading flag marks whether a demand id follows
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readDouble(),
        parcel.readString()!!,
        parcel.readInt().let { if (it == 0) null else parcel.readDouble() },
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = demandId
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeLong(customerId)
        parcel.writeString(customerName)
        parcel.writeString(productName)
        parcel.writeString(variety)
        parcel.writeDouble(quantityNeeded)
        parcel.writeString(unit)
        // Example: a cap of 2.5 writes 1 and then 2.5, while a null cap writes only 0, which
        // matches the flag check on reading.
        parcel.writeInt(maxPricePerUnit?.let { 1 } ?: 0)
        maxPricePerUnit?.let { parcel.writeDouble(it) }
        parcel.writeString(currency)
        parcel.writeString(neededByDate)
        parcel.writeString(deliveryLocation)
        parcel.writeString(description)
        // productName, unit, currency, requestStatus and createdAt are non-null properties, so the
        // constructor's non-null assertions on them hold for parcels this method writes.
        parcel.writeString(requestStatus)
        parcel.writeString(createdAt)
        parcel.writeString(updatedAt)
        parcel.writeString(expiresAt)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<DemandRequest> {
        override fun createFromParcel(parcel: Parcel): DemandRequest {
            return DemandRequest(parcel)
        }

        override fun newArray(size: Int): Array<DemandRequest?> {
            return arrayOfNulls(size)
        }
    }
}
