/*
 * Clears the shared loading flag, so composables reading it recompose with false.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.runtime.MutableState

internal class LoadingStopper(private val isLoading: MutableState<Boolean>) {
    operator fun invoke() {
        isLoading.value = false
    }
}
