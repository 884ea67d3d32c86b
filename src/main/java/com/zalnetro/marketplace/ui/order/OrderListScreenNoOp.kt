package com.zalnetro.marketplace.ui.order

import kotlin.jvm.internal.Lambda

/**
 * Callback that does nothing.
 */
object OrderListScreenNoOp : Lambda<Unit>(0), () -> Unit {
    /**
     * Takes no argument and has no effect. One shared instance serves every caller.
     */
    override fun invoke() {}
}
