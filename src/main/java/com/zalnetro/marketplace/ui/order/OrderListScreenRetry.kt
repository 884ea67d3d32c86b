package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState


/**
 * Clears the error and bumps the refresh key to load again.
 */
class OrderListScreenRetry(private val errorMessageState: MutableState<String?>, private val refreshKeyState: MutableState<Int>) : () -> Unit {
    /**
     * Clears the error first, then raises the key, e.g. 3 to 4, so anything keyed on it sees a new
     * value.
     */
    override fun invoke() {
        errorMessageState.value = null
        refreshKeyState.value = refreshKeyState.value + 1
    }
}
