package com.zalnetro.marketplace.ui.demand

/**
 * Callback that does nothing; one shared instance serves every caller.
 */
private object MyDemandRequestsScreenNoOp1 : () -> Unit {
    override fun invoke() {}
}
