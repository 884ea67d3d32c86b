/*
 * Writes false into the shared expanded flag, which hides the dropdown on the next recomposition.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState


/**
 * Closes the filter dropdown.
 */
class OrderListScreenCloseMenu(private val expandedState: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        expandedState.value = false
    }
}
