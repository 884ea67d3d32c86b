package com.zalnetro.marketplace.ui.main

/**
 * Switches to the product browse page.
 */
class ShowProductBrowseAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Sets showProductBrowse. No other NavigationState field is written here.
     */
    override fun invoke() {
        navigationState.showProductBrowse = true
    }
}
