/*
 * Callback that asks the given image picker state to show its picker each time it runs.
 */
package com.zalnetro.marketplace.ui.product

import com.zalnetro.marketplace.utils.camera.ImagePickerState

/** Named callback for openImagePicker. */
class OpenImagePicker internal constructor(
    private val imagePickerState: ImagePickerState
) : () -> Unit {
    override fun invoke() {
        imagePickerState.onShowImagePicker()
    }
}
