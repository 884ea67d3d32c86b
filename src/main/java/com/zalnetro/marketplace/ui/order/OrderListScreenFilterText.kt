package com.zalnetro.marketplace.ui.order

import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import kotlin.jvm.internal.Lambda

/**
 * Label of one filter entry.
 */
class OrderListScreenFilterText(
    private val filter: String
) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Draws the captured filter name. Skipped when nothing changed and skipping is allowed.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0x0B != 0x02 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                // This key matches the one OrderListScreenFilterMenu passes when it wraps this
                // lambda.
                ComposerKt.traceEventStart(
                    1711789110,
                    changed,
                    -1,
                    "com.zalnetro.marketplace.ui.order.OrderListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OrderListScreen.kt:188)"
                )
            }
            // The text is the filter string fixed at construction.
            TextKt.Text__4IGK_g(filter, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070)
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
