package com.zalnetro.marketplace.ui.order

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState

import kotlin.jvm.internal.Lambda

/**
 * Dropdown arrow of the filter field.
 */
class OrderListScreenTrailingIcon(private val expandedState: MutableState<Boolean>) : Lambda<Unit>(2), (Composer, Int) -> Unit {
    /**
     * Skips redrawing when the caller reports no changes and the composer allows it.
     */
    override fun invoke(composer: Composer, changed: Int) {
        if (changed and 0x0B != 0x02 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(724779228, changed, -1, "com.zalnetro.marketplace.ui.order.OrderListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OrderListScreen.kt:180)")
            }

            // Reads expandedState, so the arrow follows the open or closed state on recomposition.
            ExposedDropdownMenuDefaults.INSTANCE.TrailingIcon(expandedState.value, composer, ExposedDropdownMenuDefaults.`$stable` shl 3);
            // This must match the traceEventStart above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
