package com.zalnetro.marketplace.ui.order


/**
 * Content type of the item at an index.
 */
class OrderListScreenItemContentType(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The index must lie in 0 until items.size, or items[index] throws.
        return contentType(items[index])
    }
}
