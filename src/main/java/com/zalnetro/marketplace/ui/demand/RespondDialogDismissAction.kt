package com.zalnetro.marketplace.ui.demand

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.DemandRequest

// Closes the dialog and clears the selection
internal fun respondDialogDismissAction(
    showRespondDialog: MutableState<Boolean>,
    selectedDemand: MutableState<DemandRequest?>
): () -> Unit = {
    showRespondDialog.value = false
    selectedDemand.value = null
}
