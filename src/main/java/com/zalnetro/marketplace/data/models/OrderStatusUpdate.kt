/*
 * Carries one order status change between Gson-mapped JSON keys and Android Parcels. A Parcel
 * stores no field names, so writeToParcel and CREATOR.createFromParcel must handle the same fields
 * in the same order. Any field added to one side needs the same position on the other.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class OrderStatusUpdate(
    @SerializedName("status_id")
    val statusId: Int?,
    
    @SerializedName("order_id")
    val orderId: Int,
    
    @SerializedName("old_status")
    val oldStatus: String,
    
    @SerializedName("new_status")
    val newStatus: String,
    
    @SerializedName("updated_by")
    val updatedBy: Long,
    
    @SerializedName("updated_by_name")
    val updatedByName: String,
    
    @SerializedName("update_reason")
    val updateReason: String?,
    
    @SerializedName("updated_at")
    val updatedAt: String
) : Parcelable {
    /**
     * The write order here is the layout that createFromParcel replays: a statusId of 5 writes 1
     * and then 5, while a null statusId writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence marker followed by the value when statusId is set
        if (statusId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(statusId)
        }
        parcel.writeInt(orderId)
        parcel.writeString(oldStatus)
        parcel.writeString(newStatus)
        parcel.writeLong(updatedBy)
        parcel.writeString(updatedByName)
        parcel.writeString(updateReason)
        parcel.writeString(updatedAt)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderStatusUpdate> {
        override fun createFromParcel(parcel: Parcel): OrderStatusUpdate {
            // Arguments follow constructor order, which matches the write order. The non-null
            // strings are read with !!, so a null there throws NullPointerException, while
            // updateReason may stay null.
            return OrderStatusUpdate(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<OrderStatusUpdate?> {
            return arrayOfNulls(size)
        }
    }
}
