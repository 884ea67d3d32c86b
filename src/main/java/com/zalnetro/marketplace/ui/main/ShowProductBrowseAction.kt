package com.zalnetro.marketplace.ui.main

/**
 * 切换产品浏览页面动作
 */
class ShowProductBrowseAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Sets showProductBrowse. No other NavigationState field is written here.
     */
    override fun invoke() {
        navigationState.showProductBrowse = true
    }
}
