/*
 * Models a parcelable shopping cart whose totals are recomputed from its CartItem list on each
 * call rather than stored, with getTotal combining the subtotal, a tiered delivery fee and tax.
 */
package com.zalnetro.marketplace.data.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Cart(
    val id: String = "",
    val userId: String = "",
    val items: List<CartItem> = emptyList(),
    val createdAt: String = "",
    val updatedAt: String = ""
) : Parcelable {
    fun getTotalItems(): Int {
        return items.size
    }

    fun getTotalQuantity(): Double {
        return items.sumOf { it.quantity }
    }

    fun getSubtotal(): Double {
        return items.sumOf { it.getTotalPrice() }
    }

    /**
     * Subtotals from 50 up to under 100 pay 5 and those below 50 pay 10; the subtotal is summed
     * again for each comparison.
     */
    fun getDeliveryFee(): Double {
        // Free delivery for orders of 100 or more
        return if (getSubtotal() >= 100.0) 0.0 else if (getSubtotal() >= 50.0) 5.0 else 10.0
    }

    fun getTax(): Double {
        return getSubtotal() * 0.1 // 10% tax
    }

    fun getTotal(): Double {
        // Tax is 10% of the subtotal alone, so a 60 subtotal gives 60 + 5 + 6 = 71.
        return getSubtotal() + getDeliveryFee() + getTax()
    }

    fun hasUnavailableItems(): Boolean {
        return items.any { !it.isAvailable }
    }

    fun getAvailableItems(): List<CartItem> {
        return items.filter { it.isAvailable }
    }

    fun getUnavailableItems(): List<CartItem> {
        return items.filter { !it.isAvailable }
    }
}
