/*
 * Turns a per-request content type function into an index-based one by looking up the request at
 * that index, so an out-of-range index throws.
 */
package com.zalnetro.marketplace.ui.demand

import com.zalnetro.marketplace.data.models.DemandRequest

/** ContentType function for demandRequests items. */
internal class DemandRequestContentType(
    private val contentType: (DemandRequest) -> Any?,
    private val demandRequests: List<DemandRequest>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType.invoke(demandRequests[index])
}
