package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

/**
 * Toggles the filter dropdown.
 */
class OrderListScreenExpandToggle(private val expandedState: MutableState<Boolean>) : Lambda<Unit>(1), (Boolean) -> Unit {
    /**
     * Ignores the passed value and flips the stored one: true becomes false, false becomes true.
     */
    override fun invoke(expanded: Boolean) {
        expandedState.value = !expandedState.value
    }
}
