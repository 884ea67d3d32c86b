/*
 * Parcelable cart line whose total multiplies quantity by priceAtTime, which defaults to the
 * offer's price when built, so later offer price changes leave it unchanged.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CartItem(
    val id: String = "",
    val productOffer: ProductOffer,
    val quantity: Double,
    val unit: String,
    val notes: String? = null,
    val addedAt: String = "",
    // Snapshot of price at the time of adding
    val priceAtTime: Double = productOffer.pricePerUnit,
) : Parcelable {
    // Helpers
    fun getTotalPrice(): Double = quantity * priceAtTime
    /**
     * Inclusive check: 5 requested of 5 available counts as available.
     */
    val isAvailable: Boolean get() = quantity <= productOffer.availableQuantity
}
