package com.zalnetro.marketplace.ui.main

/**
 * Switches to the my demand requests page.
 */
class ShowMyDemandRequestsAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Only raises showMyDemandRequests and never sets it back to false.
     */
    override fun invoke() {
        navigationState.showMyDemandRequests = true
    }
}
