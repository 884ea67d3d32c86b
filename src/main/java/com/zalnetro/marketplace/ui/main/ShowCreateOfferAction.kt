package com.zalnetro.marketplace.ui.main

/**
 * 切换创建报价页面动作
 */
class ShowCreateOfferAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Only raises showCreateOffer. This action never sets it back to false.
     */
    override fun invoke() {
        navigationState.showCreateOffer = true
    }
}
