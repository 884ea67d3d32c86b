package com.zalnetro.marketplace.ui.main

/**
 * 切换农户端订单列表页面动作
 */
class ShowFarmerOrderListAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Raises only showFarmerOrderList and leaves the other flags untouched.
     */
    override fun invoke() {
        navigationState.showFarmerOrderList = true
    }
}
