package com.zalnetro.marketplace.ui.product

/**
 * Default item resolver for the gallery's item list; returns null for every item.
 */
object ProductImageGalleryDefaultKey : (Any?) -> Void? {
    /**
     * Void? admits only null, so no item can produce any other result.
     */
    override fun invoke(item: Any?): Void? {
        return null
    }
}
