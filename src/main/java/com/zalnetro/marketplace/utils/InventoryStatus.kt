/*
 * Holds a stock snapshot for one offer and classifies it as out of stock, low stock or in stock
 * from its available and total quantities.
 */
package com.zalnetro.marketplace.utils

data class InventoryStatus(
    val offerId: Int,
    val isAvailable: Boolean,
    val availableQuantity: Double,
    val totalQuantity: Double,
    val committedQuantity: Double,
    val unit: String,
    val lastUpdated: Long = System.currentTimeMillis()
) {
    val isLowStock: Boolean
        get() = availableQuantity <= (totalQuantity * 0.1) // 10% or less remaining
    
    val isOutOfStock: Boolean
        get() = availableQuantity <= 0
        
    /**
     * Out of stock is checked first because zero available also passes the low-stock test, for
     * example 0 <= 50 * 0.1.
     */
    val stockLevel: StockLevel
        get() = when {
            isOutOfStock -> StockLevel.OUT_OF_STOCK
            isLowStock -> StockLevel.LOW_STOCK
            else -> StockLevel.IN_STOCK
        }
}
