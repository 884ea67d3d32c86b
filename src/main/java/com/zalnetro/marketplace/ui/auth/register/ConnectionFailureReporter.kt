/*
 * Sets the shared error text to a fixed network-failure message, replacing any earlier error.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.runtime.MutableState

internal class ConnectionFailureReporter(private val errorMessage: MutableState<String>) {
    operator fun invoke() {
        errorMessage.value = "Eroare de rețea: Nu se poate conecta la server"
    }
}
