/*
 * A shared request callback that ignores the request it receives.
 */
package com.zalnetro.marketplace.ui.demand

import com.zalnetro.marketplace.data.models.DemandRequest

internal object MyDemandRequestsScreenNoOpRequest : (DemandRequest) -> Unit {
    override fun invoke(request: DemandRequest) {}
}
