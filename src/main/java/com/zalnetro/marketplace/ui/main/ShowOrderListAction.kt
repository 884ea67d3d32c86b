package com.zalnetro.marketplace.ui.main

/**
 * Switches to the order list page.
 */
class ShowOrderListAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Only sets the flag to true, so repeated calls change nothing.
     */
    override fun invoke() {
        navigationState.showOrderList = true
    }
}
