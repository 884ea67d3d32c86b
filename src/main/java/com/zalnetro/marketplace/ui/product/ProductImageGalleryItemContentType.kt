package com.zalnetro.marketplace.ui.product

/**
 * Maps an item index to the content type of the item at that index.
 */
class ProductImageGalleryItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    /**
     * Uses the same lookup as the key mapper, so an out-of-range index throws.
     */
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
