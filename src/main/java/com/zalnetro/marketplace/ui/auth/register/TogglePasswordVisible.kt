/*
 * A () -> Unit that flips the password visibility flag, so calling it twice restores the flag.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.runtime.MutableState

internal class TogglePasswordVisible(private val passwordVisible: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        passwordVisible.value = !passwordVisible.value
    }
}
