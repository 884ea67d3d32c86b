/*
 * Shows the demand at index as a card whose response callback records that demand and opens the
 * respond dialog.
 */
package com.zalnetro.marketplace.ui.demand

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.zalnetro.marketplace.data.models.DemandRequest

@Composable
internal fun LazyItemScope.DemandRequestItem(
    items: List<DemandRequest>,
    index: Int,
    selectedDemand: MutableState<DemandRequest?>,
    showRespondDialog: MutableState<Boolean>
) {
    val demand = items[index]
    // The handler is built once per item and kept across recompositions, because remember has no
    // keys.
    val onResponseClick = remember {
        demandSelectHandler(selectedDemand, showRespondDialog)
    }
    DemandRequestCard(demand, onResponseClick)
}
