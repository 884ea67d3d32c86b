/*
 * Wraps the error-message state in a no-argument callback that clears it by setting it to null.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState

internal class ClearErrorMessage(
    private val errorMessage: MutableState<String?>,
) : () -> Unit {

    override fun invoke() {
        setErrorMessage(errorMessage, null)
    }
}
