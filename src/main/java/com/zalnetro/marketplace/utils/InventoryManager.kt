/*
 * Works out how much of a ProductOffer can still be ordered from a caller-supplied list of orders,
 * and adjusts the offer's stored availableQuantity when orders are placed or cancelled.
 * Availability, fulfilment checks, validation, breakdown, sync check and percentage all start from
 * getCommittedQuantity, which sums matching active orders. The object has no fields, so results
 * depend only on the arguments. The update and restore functions return offer.copy results that
 * the caller has to keep.
 */
package com.zalnetro.marketplace.utils

import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.ProductOffer

import timber.log.Timber

object InventoryManager {
    
    /**
     * Calculate the actual available quantity for an offer by considering
     * the total quantity minus quantities committed by active orders
     */
    fun calculateAvailableQuantity(offer: ProductOffer, orders: List<Order>): Double {
        // A null offerId is looked up as 0, so only orders whose offerId is 0 count toward it.
        val committedQuantity = getCommittedQuantity(offer.offerId ?: 0, orders)
        val actualAvailable = offer.totalQuantity - committedQuantity
        
        Timber.d("Calculating availability for offer ${offer.offerId}: " +
                "total=${offer.totalQuantity}, committed=$committedQuantity, " +
                "calculated=$actualAvailable, stored=${offer.availableQuantity}")
        
        // Negative results clamp to 0: a total of 50 with 60 committed gives -10, which is
        // returned as 0.
        return maxOf(0.0, actualAvailable)
    }
    
    /**
     * Get the quantity committed by active orders for a specific offer
     */
    fun getCommittedQuantity(offerId: Int, orders: List<Order>): Double {
        // Status matching is exact and case-sensitive. Delivered orders stay in the set and keep
        // reducing what is left, while cancelled or any unlisted status releases its quantity. For
        // example, 10 pending, 5 delivered and 8 cancelled give 15 committed.
        val activeStatuses = setOf("pending", "confirmed", "preparing", "ready", "in_transit", "delivered")
        
        return orders
            .filter { it.offerId == offerId && it.orderStatus in activeStatuses }
            .sumOf { it.quantityOrdered }
    }
    
    /**
     * Check if an order can be fulfilled based on current availability
     */
    fun canFulfillOrder(
        offer: ProductOffer, 
        requestedQuantity: Double, 
        existingOrders: List<Order>
    ): Boolean {
        val availableQuantity = calculateAvailableQuantity(offer, existingOrders)
        // Equality passes: 15 requested against 15 available gives true.
        val canFulfill = requestedQuantity <= availableQuantity
        
        Timber.d("Can fulfill check for offer ${offer.offerId}: " +
                "requested=$requestedQuantity, available=$availableQuantity, " +
                "canFulfill=$canFulfill")
        
        return canFulfill
    }
    
    /**
     * Validate order quantity against offer constraints
     */
    fun validateOrderQuantity(
        offer: ProductOffer,
        requestedQuantity: Double,
        existingOrders: List<Order>
    ): ValidationResult {
        // Check if offer is active
        if (!offer.isActive) {
            // Checks run top to bottom and return the first failure, so an inactive offer reports
            // only this message whatever the quantity.
            return ValidationResult.Error("This offer is no longer active")
        }
        
        // Check quantity is positive
        if (requestedQuantity <= 0) {
            return ValidationResult.Error("Order quantity must be greater than 0")
        }
        
        // Check minimum order quantity
        val minimumOrder = offer.minimumOrder ?: 1.0
        // With no minimumOrder the floor is 1.0, so a request of 0.5 is rejected here even though
        // it is positive.
        if (requestedQuantity < minimumOrder) {
            return ValidationResult.Error(
                "Minimum order quantity is $minimumOrder ${offer.unit}"
            )
        }
        
        // Check availability
        val availableQuantity = calculateAvailableQuantity(offer, existingOrders)
        // This uses the figure derived from orders, not offer.availableQuantity, so the stored
        // value plays no part in this check.
        if (requestedQuantity > availableQuantity) {
            return ValidationResult.Error(
                "Requested quantity (${requestedQuantity} ${offer.unit}) exceeds " +
                "available quantity (${availableQuantity} ${offer.unit})"
            )
        }
        
        // Check total offer quantity
        if (requestedQuantity > offer.totalQuantity) {
            return ValidationResult.Error(
                "Requested quantity exceeds total offer quantity (${offer.totalQuantity} ${offer.unit})"
            )
        }
        
        return ValidationResult.Success
    }
    
    /**
     * Update offer availability after order placement
     */
    fun updateOfferAvailability(offer: ProductOffer, orderQuantity: Double): ProductOffer {
        // Works on the stored availableQuantity, not the order-derived figure, and floors at 0:
        // stored 20 minus an order of 25 gives 0.
        val newAvailableQuantity = maxOf(0.0, offer.availableQuantity - orderQuantity)
        
        Timber.d("Updating offer ${offer.offerId} availability: " +
                "current=${offer.availableQuantity}, ordered=$orderQuantity, " +
                "new=$newAvailableQuantity")
        
        return offer.copy(
            availableQuantity = newAvailableQuantity,
        )
    }
    
    /**
     * Restore offer availability if an order is cancelled
     */
    fun restoreOfferAvailability(offer: ProductOffer, cancelledOrderQuantity: Double): ProductOffer {
        // Capped at totalQuantity: stored 45 plus a cancelled 10, with a total of 50, gives 50,
        // not 55.
        val newAvailableQuantity = minOf(
            offer.totalQuantity, // Don't exceed total quantity
            offer.availableQuantity + cancelledOrderQuantity
        )
        
        Timber.d("Restoring offer ${offer.offerId} availability: " +
                "current=${offer.availableQuantity}, cancelled=$cancelledOrderQuantity, " +
                "new=$newAvailableQuantity")
        
        return offer.copy(
            availableQuantity = newAvailableQuantity,
        )
    }
    
    /**
     * Get inventory breakdown for an offer
     */
    fun getQuantityBreakdown(offer: ProductOffer, orders: List<Order>): QuantityBreakdown {
        val committed = getCommittedQuantity(offer.offerId ?: 0, orders)
        // Delivered is an active status, so deliveredQuantity is part of committedQuantity, not
        // added to it: 10 pending and 5 delivered give committed 15 and delivered 5.
        val soldQuantity = orders
            .filter { it.offerId == offer.offerId && it.orderStatus == "delivered" }
            .sumOf { it.quantityOrdered }
        
        val calculatedAvailable = offer.totalQuantity - committed
        
        return QuantityBreakdown(
            totalQuantity = offer.totalQuantity,
            committedQuantity = committed,
            deliveredQuantity = soldQuantity,
            availableQuantity = maxOf(0.0, calculatedAvailable),
            storedAvailableQuantity = offer.availableQuantity,
            unit = offer.unit
        )
    }
    
    /**
     * Check if offer quantities are in sync
     */
    fun isQuantityInSync(offer: ProductOffer, orders: List<Order>): Boolean {
        val calculatedAvailable = calculateAvailableQuantity(offer, orders)
        val difference = kotlin.math.abs(calculatedAvailable - offer.availableQuantity)
        // The tolerance of 0.01 is inclusive: derived 15.0 against stored 15.005 is in sync, but
        // against 14.98 it is not.
        return difference <= 0.01 // Allow for small floating point differences
    }
    
    fun getCommitmentPercentage(offer: ProductOffer, orders: List<Order>): Double {
        // A zero or negative total returns 0.0 before any division. Committed is not clamped, so
        // 15 of 60 gives 25.0 but 60 of 50 gives 120.0.
        if (offer.totalQuantity <= 0) return 0.0
        val committed = getCommittedQuantity(offer.offerId ?: 0, orders)
        return (committed / offer.totalQuantity) * 100.0
    }
}
