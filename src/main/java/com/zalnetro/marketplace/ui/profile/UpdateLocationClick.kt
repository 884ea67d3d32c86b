/*
 * Builds a click handler that submits village and district only when neither is blank, without
 * hiding the keyboard.
 */
package com.zalnetro.marketplace.ui.profile

internal fun updateLocationClick(
    village: androidx.compose.runtime.MutableState<String>,
    district: androidx.compose.runtime.MutableState<String>,
    onLocationUpdate: (String, String) -> Unit
): () -> Unit {
    return {
        if (village.value.isNotBlank() && district.value.isNotBlank()) {
            onLocationUpdate(village.value, district.value)
        }
    }
}
