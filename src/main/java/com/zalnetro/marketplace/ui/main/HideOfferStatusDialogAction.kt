package com.zalnetro.marketplace.ui.main

/**
 * Hides the offer status dialog.
 */
class HideOfferStatusDialogAction(private val navigationState: NavigationState) : () -> Unit {
    /**
     * Leaves hiding to NavigationState instead of writing a flag directly.
     */
    override fun invoke() {
        navigationState.hideOfferStatusDialog()
    }
}
