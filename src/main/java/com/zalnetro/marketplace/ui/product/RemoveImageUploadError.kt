/*
 * Removes one error message from the shared error list, dropping every entry equal to it,
 * including duplicates.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState

class RemoveImageUploadError internal constructor(
    private val imageUploadErrors: MutableState<List<String>>,
    private val error: String
) : () -> Unit {
    override fun invoke() {
        imageUploadErrors.value = imageUploadErrors.value.filter { it != error }
    }
}
