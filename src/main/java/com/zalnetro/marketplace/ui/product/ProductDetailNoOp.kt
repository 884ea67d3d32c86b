/*
 * Shared click handler that does nothing when invoked.
 */
package com.zalnetro.marketplace.ui.product

internal object ProductDetailNoOp : () -> Unit {
    override fun invoke() {
    }
}
