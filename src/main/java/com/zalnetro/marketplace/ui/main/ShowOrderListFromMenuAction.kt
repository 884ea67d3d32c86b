package com.zalnetro.marketplace.ui.main

/**
 * Switches to the order list page.
 */
class ShowOrderListFromMenuAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Sets the same showOrderList flag as ShowOrderListAction does.
     */
    override fun invoke() {
        navigationState.showOrderList = true
    }
}
