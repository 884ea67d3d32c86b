/*
 * Builds a keyboard Done action that hides the soft keyboard, then calls onLocationUpdate with
 * village and district only when both are non-blank.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.foundation.text.KeyboardActionScope

internal fun locationDoneAction(
    keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    village: androidx.compose.runtime.MutableState<String>,
    district: androidx.compose.runtime.MutableState<String>,
    onLocationUpdate: (String, String) -> Unit
): KeyboardActionScope.() -> Unit = {
    keyboardController?.hide()
    if (village.value.isNotBlank() && district.value.isNotBlank()) {
        onLocationUpdate(village.value, district.value)
    }
}
