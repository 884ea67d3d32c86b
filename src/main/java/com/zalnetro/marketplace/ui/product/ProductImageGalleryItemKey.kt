package com.zalnetro.marketplace.ui.product

/**
 * Maps an item index to the key of the item at that index.
 */
class ProductImageGalleryItemKey(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * Reads from the list held since construction. An index outside that list throws
     * IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key.invoke(items[index])
    }
}
