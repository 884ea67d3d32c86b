package com.zalnetro.marketplace.ui.main

/**
 * Switches to the favorites page.
 */
class ShowFavoritesAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Sets showFavorites to true. Calling it again leaves the state unchanged.
     */
    override fun invoke() {
        navigationState.showFavorites = true
    }
}
