/*
 * Flips the shared dropdown flag each time it runs.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState


/**
 * Toggles the filter dropdown.
 */
class OrderListScreenExpandToggle(private val expandedState: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(expanded: Boolean) {
        // Ignores the passed value, so only the stored flag decides the result.
        expandedState.value = !expandedState.value
    }
}
