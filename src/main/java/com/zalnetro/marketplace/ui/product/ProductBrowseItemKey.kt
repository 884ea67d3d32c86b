/*
 * Adapts a per-item key function into a key lookup by list index.
 */
package com.zalnetro.marketplace.ui.product

class ProductBrowseItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<*>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
