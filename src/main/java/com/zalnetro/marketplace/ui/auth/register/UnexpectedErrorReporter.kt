/*
 * Shows an exception in the shared error text as a fixed prefix plus its simple class name only,
 * for example IllegalStateException.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.runtime.MutableState

internal class UnexpectedErrorReporter(
    private val exception: Exception,
    private val errorMessage: MutableState<String>
) {
    operator fun invoke() {
        errorMessage.value = "Eroare neașteptată: " + exception.javaClass.simpleName
    }
}
