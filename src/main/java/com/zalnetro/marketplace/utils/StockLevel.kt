/*
 * Names three stock states: in stock, low stock and out of stock.
 */
package com.zalnetro.marketplace.utils

enum class StockLevel {
    IN_STOCK,
    LOW_STOCK,
    OUT_OF_STOCK
}
