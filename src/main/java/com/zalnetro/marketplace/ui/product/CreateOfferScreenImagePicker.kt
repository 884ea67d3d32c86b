package com.zalnetro.marketplace.ui.product

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.utils.camera.ImageUploadHelper

/**
 * 验证图片：验证失败时记录错误信息，否则将图片添加到选中列表中。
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
