package com.zalnetro.marketplace.ui.order


/**
 * Item mapping that always yields null.
 */
object OrderListScreenNullKey : (Any?) -> Nothing? {
    /**
     * Returns null for every item, including a null item.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
