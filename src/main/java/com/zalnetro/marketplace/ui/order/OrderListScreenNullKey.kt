package com.zalnetro.marketplace.ui.order

import kotlin.jvm.internal.Lambda

/**
 * Item mapping that always yields null.
 */
object OrderListScreenNullKey : Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * Returns null for every item, including a null item.
     */
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
