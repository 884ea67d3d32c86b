/*
 * Dismisses the offer success notice by hiding it and clearing its status text, then calls
 * onOfferCreated as the last step.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState

private class OfferCreatedDismiss(
    private val onOfferCreated: () -> Unit,
    private val showSuccessMessage: MutableState<Boolean>,
    private val successSyncStatus: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        showSuccessMessage.value = false
        successSyncStatus.value = null
        onOfferCreated()
    }
}
