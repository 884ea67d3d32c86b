package com.zalnetro.marketplace.ui.main

/**
 * 切换收藏页面动作
 */
class ShowFavoritesAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Sets showFavorites to true. Calling it again leaves the state unchanged.
     */
    override fun invoke() {
        navigationState.showFavorites = true
    }
}
