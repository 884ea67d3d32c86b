/*
 * Dismiss handler for the success dialog: it hides the message flag, then always runs the
 * order-created callback.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState

internal class SuccessDismissAction(
    private val onOrderCreated: () -> Unit,
    private val showSuccessMessage: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSuccessMessage.value = false
        onOrderCreated()
    }
}
