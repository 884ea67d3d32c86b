/*
 * Fills each lazy list row with a DemandRequestCard for the request at that index and sends the
 * card's click to the given callback.
 */
package com.zalnetro.marketplace.ui.demand

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalnetro.marketplace.data.models.DemandRequest

/** Item content composable for demandRequests items. */
internal class DemandRequestItemContent(
    private val demandRequests: List<DemandRequest>,
    private val onRequestClick: (DemandRequest) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The request is read once, so the click lambda reports the same request the card shows.
        val demandRequest = demandRequests[index]
        DemandRequestCard(
            demandRequest = demandRequest,
            onClick = { onRequestClick(demandRequest) },
        )
    }
}
