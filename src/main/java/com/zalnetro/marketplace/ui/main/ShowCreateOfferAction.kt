package com.zalnetro.marketplace.ui.main

/**
 * Switches to the create offer page.
 */
class ShowCreateOfferAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Only raises showCreateOffer. This action never sets it back to false.
     */
    override fun invoke() {
        navigationState.showCreateOffer = true
    }
}
