/*
 * Draws the trailing icon for the confirm-password field, picking the open or crossed eye and the
 * matching spoken description from the shared visibility flag each time it recomposes.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ConfirmPasswordVisibilityIcon(private val confirmPasswordVisible: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Reading .value here subscribes this composable, so each flip of the flag redraws it.
        Icon(
            imageVector = if (confirmPasswordVisible.value) Icons.Default.Visibility else Icons.Default.VisibilityOff,
            contentDescription = if (confirmPasswordVisible.value) "Ascunde parolă" else "Arată parolă"
        )
    }
}
