/*
 * Dismiss handler for an order error dialog: it clears the message, then runs the order-created
 * callback only when the text contains the local-save marker.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState

internal class ErrorDismissAction(
    private val error: String,
    private val onOrderCreated: () -> Unit,
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        errorMessage.value = null
        if (error.contains("✅ Comanda a fost salvată local!")) {
            onOrderCreated()
        }
    }
}
