package com.zalnetro.marketplace.ui.main

/**
 * 切换订单列表页面动作
 */
class ShowOrderListAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Only sets the flag to true, so repeated calls change nothing.
     */
    override fun invoke() {
        navigationState.showOrderList = true
    }
}
