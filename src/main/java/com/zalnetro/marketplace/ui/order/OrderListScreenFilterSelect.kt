/*
 * Writes the captured filter name into the shared selection, then sets the expanded flag to false
 * so the menu hides after a pick.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState


/**
 * Selects a filter and closes the dropdown.
 */
class OrderListScreenFilterSelect(
    private val filter: String,
    private val selectedFilterState: MutableState<String>,
    private val expandedState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedFilterState.value = filter
        expandedState.value = false
    }
}
