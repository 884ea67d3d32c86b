/*
 * A shared no-argument callback that does nothing when invoked.
 */
package com.zalnetro.marketplace.ui.demand

internal object MyDemandRequestsScreenNoOp : () -> Unit {
    override fun invoke() {}
}
