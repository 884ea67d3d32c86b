/*
 * Turns a per-request key function into an index-based one that returns the key of the request at
 * the given index.
 */
package com.zalnetro.marketplace.ui.demand

import com.zalnetro.marketplace.data.models.DemandRequest

/** Key function for demandRequests items. */
internal class DemandRequestKey(
    private val key: (DemandRequest) -> Any,
    private val demandRequests: List<DemandRequest>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key.invoke(demandRequests[index])
}
