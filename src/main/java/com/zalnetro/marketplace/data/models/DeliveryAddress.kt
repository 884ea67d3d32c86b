/*
 * Holds one delivery address whose fields Gson maps from the JSON keys in SerializedName, and
 * passes it between Android components as a Parcelable. A parcel stores values without keys, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. The
 * platform rebuilds instances through CREATOR. The two helper methods drop null or blank parts and
 * join the rest with commas; for example, "Home" with a blank village gives just "Home".
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DeliveryAddress(
    @SerializedName("address_id")
    val addressId: Int?,

    @SerializedName("user_id")
    val userId: Long,

    @SerializedName("address_name")
    val addressName: String?,

    @SerializedName("village")
    val village: String?,

    @SerializedName("district")
    val district: String?,

    @SerializedName("detailed_address")
    val detailedAddress: String,

    @SerializedName("phone_number")
    val phoneNumber: String?,

    @SerializedName("is_default")
    val isDefault: Boolean
) : Parcelable {
    constructor(parcel: Parcel) : this(
        // A leading flag marks whether an address id follows
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt() != 0
    )

    /**
     * A null id is written as a single 0, and a set id as 1 followed by the id, which is the
     * layout the constructor reads back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val id = addressId
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeLong(userId)
        parcel.writeString(addressName)
        parcel.writeString(village)
        parcel.writeString(district)
        // detailedAddress is never null, so the constructor's non-null assertion on reading this
        // string holds for parcels written here.
        parcel.writeString(detailedAddress)
        parcel.writeString(phoneNumber)
        // The boolean travels as an int, and the constructor treats any nonzero value as true.
        parcel.writeInt(if (isDefault) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /** Name and village, as the closed address field shows them. */
    fun getShortAddress(): String = listOfNotNull(addressName, village).filter { it.isNotBlank() }.joinToString(", ")

    /** The whole address on one line. */
    fun getFormattedAddress(): String =
        listOfNotNull(addressName, detailedAddress, village, district).filter { it.isNotBlank() }.joinToString(", ")

    companion object CREATOR : Parcelable.Creator<DeliveryAddress> {
        override fun createFromParcel(parcel: Parcel): DeliveryAddress {
            return DeliveryAddress(parcel)
        }

        override fun newArray(size: Int): Array<DeliveryAddress?> {
            return arrayOfNulls(size)
        }
    }
}
