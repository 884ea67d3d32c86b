package com.zalnetro.marketplace.ui.order

import androidx.compose.material3.IconButtonKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

import kotlin.jvm.internal.Lambda

/**
 * Icon button that calls [onNavigateBack].
 */
class OrderListScreenBackButton(private val onNavigateBack: () -> Unit) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Draws the back icon button. The body is skipped only when the caller reports no changes and
     * the composer allows skipping.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0x0B != 0x02 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                // Each traceEventStart is paired with the traceEventEnd below before any return.
                ComposerKt.traceEventStart(823926630, changed, -1, "com.zalnetro.marketplace.ui.order.OrderListScreen.<anonymous>.<anonymous> (OrderListScreen.kt:135)")
            }
            // onNavigateBack is passed straight through, so every tap calls it.
            IconButtonKt.IconButton(
                onNavigateBack,
                null,
                false,
                null,
                null,
                `ComposableSingletons$OrderListScreenKt`.INSTANCE.`getLambda_2$app_release`(),
                composer,
                196608,
                30
            )
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
