/*
 * A shared callback that does nothing, for slots that need a no-argument action.
 */
package com.zalnetro.marketplace.ui.product

internal object ProductBrowseNoOp : () -> Unit {
    override fun invoke() {
        // no-op
    }
}
