package com.zalnetro.marketplace.ui.demand

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.DemandRequest

// Creates an offer for the selected demand, then closes the dialog and clears the selection
internal fun respondDialogConfirmAction(
    selectedDemand: MutableState<DemandRequest?>,
    onCreateOfferFromDemand: (DemandRequest) -> Unit,
    showRespondDialog: MutableState<Boolean>
): () -> Unit = {
    selectedDemand.value?.let { onCreateOfferFromDemand(it) }
    showRespondDialog.value = false
    selectedDemand.value = null
}
