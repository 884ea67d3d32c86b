/*
 * Clears the shown error when invoked, then fires the creation callback only if the error text
 * contains the local-save marker.
 */
package com.zalnetro.marketplace.ui.demand

class ClearErrorAndCallback(
    private val error: String,
    private val onDemandCreated: () -> Unit,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        errorMessage.value = null
        if (error.contains("✅ Demand request saved locally!")) {
            onDemandCreated()
        }
    }
}
