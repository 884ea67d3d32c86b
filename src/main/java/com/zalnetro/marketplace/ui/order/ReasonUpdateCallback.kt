package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState

/**
 * Writes the entered reason text back into the reason state of the status update dialog.
 */
internal class ReasonUpdateCallback(
    private val reason: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Stores the text unchanged, so empty input clears the reason.
        reason.value = value
    }
}
