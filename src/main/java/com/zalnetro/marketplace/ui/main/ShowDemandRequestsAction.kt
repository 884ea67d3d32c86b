package com.zalnetro.marketplace.ui.main

/**
 * Switches to the demand requests list page.
 */
class ShowDemandRequestsAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Only sets showDemandRequests. Other page flags are not changed here.
     */
    override fun invoke() {
        navigationState.showDemandRequests = true
    }
}
