package com.zalnetro.marketplace.ui.order


/**
 * Key of the item at an index.
 */
class OrderListScreenItemKey(private val key: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * The index must lie in 0 until items.size, or items[index] throws.
     */
    override fun invoke(index: Int): Any? {
        return key(items[index])
    }
}
