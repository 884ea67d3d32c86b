/*
 * Packs a checkout's cart lines, delivery address, payment choice and money totals into one
 * Parcel. The cart goes first as a count followed by each item. Then come the nested address and
 * payment objects, written inline, then the two optional strings and the four doubles.
 * createFromParcel must read them back in exactly that sequence.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class OrderSummary(
    val cartItems: List<CartItem>,
    val deliveryAddress: DeliveryAddress,
    val paymentMethod: PaymentMethod,
    val deliveryDate: String? = null,
    val specialInstructions: String? = null,
    val subtotal: Double,
    val deliveryFee: Double,
    val tax: Double,
    val total: Double
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count tells the reader how many CartItem records to consume before the address data
        // starts; an empty list writes just 0.
        parcel.writeInt(cartItems.size)
        for (item in cartItems) {
            item.writeToParcel(parcel, flags)
        }
        deliveryAddress.writeToParcel(parcel, flags)
        paymentMethod.writeToParcel(parcel, flags)
        parcel.writeString(deliveryDate)
        parcel.writeString(specialInstructions)
        parcel.writeDouble(subtotal)
        parcel.writeDouble(deliveryFee)
        parcel.writeDouble(tax)
        parcel.writeDouble(total)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OrderSummary> {
        override fun createFromParcel(parcel: Parcel): OrderSummary {
            val size = parcel.readInt()
            val items = ArrayList<CartItem>(size)
            for (i in 0 until size) {
                // Each item is rebuilt through CartItem's Parcelable creator, found by the
                // parcelize helper, mirroring the item.writeToParcel calls above.
                items.add(parcelableCreator<CartItem>().createFromParcel(parcel))
            }
            return OrderSummary(
                items,
                DeliveryAddress.CREATOR.createFromParcel(parcel),
                PaymentMethod.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<OrderSummary?> {
            return arrayOfNulls(size)
        }
    }
}
