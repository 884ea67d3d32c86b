/*
 * Sets the shared error text to a fixed permission-failure message, overwriting whatever error was
 * shown before.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.runtime.MutableState

internal class PermissionFailureReporter(private val errorMessage: MutableState<String>) {
    operator fun invoke() {
        errorMessage.value = "Eroare de permisiune: Verificați conexiunea la internet"
    }
}
