/*
 * Parcels a payment type as a single string: writeToParcel writes it and the CREATOR companion
 * reads it back.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcel
import android.os.Parcelable

/**
 * How an order is paid, for example "cash_on_delivery"; written inline by OrderSummary.
 */
data class PaymentMethod(
    val type: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentMethod> {
        /**
         * The !! throws on a null string, but writeToParcel only ever writes the non-null type.
         */
        override fun createFromParcel(parcel: Parcel): PaymentMethod = PaymentMethod(parcel.readString()!!)

        override fun newArray(size: Int): Array<PaymentMethod?> = arrayOfNulls(size)
    }
}
