package com.zalnetro.marketplace.ui.main

/**
 * 切换需求列表页面动作
 */
class ShowDemandRequestsAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Only sets showDemandRequests. Other page flags are not changed here.
     */
    override fun invoke() {
        navigationState.showDemandRequests = true
    }
}
