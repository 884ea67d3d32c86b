/*
 * A () -> Unit that flips the confirm-password visibility flag, so calling it twice restores the
 * flag.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.runtime.MutableState

internal class ToggleConfirmPasswordVisible(private val confirmPasswordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        confirmPasswordVisible.value = !confirmPasswordVisible.value
    }
}
