/*
 * Holds one item's quantities in a single unit and derives the committed and delivered shares of
 * the total.
 */
package com.zalnetro.marketplace.utils

data class QuantityBreakdown(
    val totalQuantity: Double,
    val committedQuantity: Double,
    val deliveredQuantity: Double,
    val availableQuantity: Double,
    val storedAvailableQuantity: Double,
    val unit: String
) {
    /**
     * A total of zero or less gives 0.0 instead of dividing; for example, 25 committed of 200
     * gives 12.5.
     */
    val commitmentPercentage: Double
        get() = if (totalQuantity > 0) (committedQuantity / totalQuantity) * 100 else 0.0

    val deliveryPercentage: Double
        get() = if (totalQuantity > 0) (deliveredQuantity / totalQuantity) * 100 else 0.0

    /**
     * The two available figures count as matching when they differ by at most 0.01.
     */
    val isInSync: Boolean
        get() = kotlin.math.abs(availableQuantity - storedAvailableQuantity) <= 0.01
}
