/*
 * An empty callback used by rows whose tap does nothing.
 */
package com.zalnetro.marketplace.ui.profile

/**
 * Stateless, so one shared instance serves wherever an empty callback fits.
 */
internal object ProfileScreenNoOp : () -> Unit {
    override fun invoke() {
    }
}
