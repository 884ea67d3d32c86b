/*
 * Draws the trailing icon for the password field: the open eye with its hide label when the shared
 * flag is true, and the crossed eye otherwise.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class PasswordVisibilityIcon(private val passwordVisible: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Reading the state here makes each toggle of the flag redraw this icon.
        Icon(
            imageVector = if (passwordVisible.value) Icons.Default.Visibility else Icons.Default.VisibilityOff,
            contentDescription = if (passwordVisible.value) "Ascunde parolă" else "Arată parolă"
        )
    }
}
