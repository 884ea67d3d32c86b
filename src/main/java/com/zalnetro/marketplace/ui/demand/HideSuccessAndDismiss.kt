/*
 * Hides the success message, then runs the creation callback, every time it is invoked.
 */
package com.zalnetro.marketplace.ui.demand

class HideSuccessAndDismiss(
    private val onDemandCreated: () -> Unit,
    private val showSuccessMessage: androidx.compose.runtime.MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showSuccessMessage.value = false
        onDemandCreated()
    }
}
