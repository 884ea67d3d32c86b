package com.zalnetro.marketplace.ui.main

/**
 * 切换我的报价页面动作
 */
class ShowMyOffersAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Sets showMyOffers to true. Invoking it twice has the same effect.
     */
    override fun invoke() {
        navigationState.showMyOffers = true
    }
}
