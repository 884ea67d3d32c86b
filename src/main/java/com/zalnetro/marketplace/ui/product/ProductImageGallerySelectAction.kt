package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState

/**
 * Click action for a gallery image: marks the image at [index] as selected.
 */
private class ProductImageGallerySelectAction(
    private val index: Int,
    private val selectedImageIndex: MutableState<Int>
) : () -> Unit {

    /**
     * The index is fixed when the action is created and is not range-checked.
     */
    override fun invoke() {
        selectedImageIndex.value = index
    }
}
