package com.zalnetro.marketplace.ui.main

/**
 * 切换我的需求页面动作
 */
class ShowMyDemandRequestsAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Only raises showMyDemandRequests and never sets it back to false.
     */
    override fun invoke() {
        navigationState.showMyDemandRequests = true
    }
}
