package com.zalnetro.marketplace.ui.order


/**
 * Callback that does nothing.
 */
object OrderListScreenNoOp : () -> Unit {
    /**
     * Takes no argument and has no effect. One shared instance serves every caller.
     */
    override fun invoke() {}
}
