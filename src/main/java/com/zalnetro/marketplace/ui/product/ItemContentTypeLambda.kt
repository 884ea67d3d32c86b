package com.zalnetro.marketplace.ui.product

/**
 * Looks up the item at a list index and returns that item's content type.
 */
internal class ItemContentTypeLambda(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {

    /**
     * index must lie in 0 until items.size, or items[index] throws.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
