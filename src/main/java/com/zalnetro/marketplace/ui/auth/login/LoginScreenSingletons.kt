/*
 * Holds the login screen's fixed pieces of UI as composable lambdas kept in an object, so each
 * lambda is built once and the same instance is handed out on every recomposition. The header and
 * footer take a ColumnScope receiver and the register link text takes a RowScope receiver, so they
 * can only be invoked inside a column or row content slot.
 */
package com.zalnetro.marketplace.ui.auth.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

object LoginScreenSingletons {

    /**
     * Header of the login card: the app's name and greeting.
     */
    internal val header: @Composable ColumnScope.() -> Unit = {
        Text("Piața Agricolă", style = MaterialTheme.typography.headlineMedium, color = MaterialTheme.colorScheme.primary)
        Text("Bine ați revenit!", style = MaterialTheme.typography.bodyLarge)
    }

    internal val emailOrPhoneLabel: @Composable () -> Unit = { Text("E-mail sau telefon") }

    /**
     * With a null contentDescription, accessibility services treat the icon as decoration and rely
     * on the field's text label instead.
     */
    internal val emailIcon: @Composable () -> Unit = { Icon(Icons.Default.Email, contentDescription = null) }

    internal val passwordLabel: @Composable () -> Unit = { Text("Parolă") }

    internal val passwordIcon: @Composable () -> Unit = { Icon(Icons.Default.Lock, contentDescription = null) }

    internal val registerLinkText: @Composable RowScope.() -> Unit = { Text("Nu aveți cont? Înregistrați-vă") }

    internal val footer: @Composable ColumnScope.() -> Unit = {
        Text(
            "Fermierii își publică ofertele, clienții le cumpără direct de la ei.",
            style = MaterialTheme.typography.bodySmall
        )
    }
}
