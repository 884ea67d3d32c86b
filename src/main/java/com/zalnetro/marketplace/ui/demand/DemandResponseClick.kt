package com.zalnetro.marketplace.ui.demand

import com.zalnetro.marketplace.data.models.DemandRequest

// Click handler that forwards the card's demand to the response callback
internal fun demandResponseClick(
    demand: DemandRequest,
    onResponseClick: (DemandRequest) -> Unit
): () -> Unit = {
    onResponseClick(demand)
}
