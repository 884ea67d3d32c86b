package com.zalnetro.marketplace.ui.main

/**
 * 切换订单列表页面动作
 */
class ShowOrderListFromMenuAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Sets the same showOrderList flag as ShowOrderListAction does.
     */
    override fun invoke() {
        navigationState.showOrderList = true
    }
}
