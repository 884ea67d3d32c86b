/*
 * Clears the shared error message when called, which dismisses the error display.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState

private class ErrorMessageDismiss(
    private val errorMessage: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        errorMessage.value = null
    }
}
