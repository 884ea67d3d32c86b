package com.zalnetro.marketplace.ui.main

/**
 * Switches to the farmer's order list page.
 */
class ShowFarmerOrderListAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Raises only showFarmerOrderList and leaves the other flags untouched.
     */
    override fun invoke() {
        navigationState.showFarmerOrderList = true
    }
}
