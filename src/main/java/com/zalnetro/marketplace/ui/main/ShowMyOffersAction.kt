package com.zalnetro.marketplace.ui.main

/**
 * Switches to the my offers page.
 */
class ShowMyOffersAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Sets showMyOffers to true. Invoking it twice has the same effect.
     */
    override fun invoke() {
        navigationState.showMyOffers = true
    }
}
