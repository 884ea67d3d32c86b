package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState

import com.zalnetro.marketplace.data.models.Order


/**
 * Passes the order to [onOrderClick] and bumps the refresh key.
 */
class OrderListScreenOrderClick(private val onOrderClick: (Order) -> Unit, private val order: Order, private val refreshKeyState: MutableState<Int>) : (Order) -> Unit {
    /**
     * Uses the captured order and ignores the argument. It then raises refreshKeyState after the
     * callback, e.g. 5 to 6.
     */
    override fun invoke(order: Order) {
        onOrderClick(this.order)
        refreshKeyState.value = refreshKeyState.value + 1
    }
}
