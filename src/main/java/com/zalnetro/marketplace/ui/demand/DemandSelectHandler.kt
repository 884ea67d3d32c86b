package com.zalnetro.marketplace.ui.demand

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.DemandRequest

// Remembers the chosen demand and opens the respond dialog
internal fun demandSelectHandler(
    selectedDemand: MutableState<DemandRequest?>,
    showRespondDialog: MutableState<Boolean>
): (DemandRequest) -> Unit = {
    selectedDemand.value = it
    showRespondDialog.value = true
}
