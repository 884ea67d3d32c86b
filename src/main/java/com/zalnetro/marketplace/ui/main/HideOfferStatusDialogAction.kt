package com.zalnetro.marketplace.ui.main

/**
 * 隐藏报价状态对话框动作
 */
class HideOfferStatusDialogAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Leaves hiding to NavigationState instead of writing a flag directly.
     */
    override fun invoke() {
        navigationState.hideOfferStatusDialog()
    }
}
