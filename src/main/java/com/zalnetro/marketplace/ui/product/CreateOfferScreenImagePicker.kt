package com.zalnetro.marketplace.ui.product

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.utils.camera.ImageUploadHelper

/**
 * Validates an image: a failed check records its error message, otherwise the image is added to
 * the chosen list.
 */
internal suspend fun validateAndAddImage(
    imageUploadHelper: ImageUploadHelper,
    uri: Uri,
    imageUploadErrors: MutableState<List<String>>,
    selectedImages: MutableState<List<Uri>>
) {
    val validationError = imageUploadHelper.validateImage(uri)
    if (validationError != null) {
        // Assigning a new list changes the state's value so readers see the error. Earlier errors
        // are kept.
        val newErrors = imageUploadErrors.value.toMutableList()
        newErrors.add(validationError)
        imageUploadErrors.value = newErrors
    } else {
        // A uri already selected is appended again.
        selectedImages.value = selectedImages.value + uri
    }
}
