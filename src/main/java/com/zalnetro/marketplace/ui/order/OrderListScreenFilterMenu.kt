package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt

import kotlin.jvm.internal.Lambda

/**
 * Entries of the filter dropdown.
 */
class OrderListScreenFilterMenu(private val filters: List<String>, private val selectedFilterState: MutableState<String>, private val expandedState: MutableState<Boolean>) : Lambda<Unit>(3), (ColumnScope, Composer, Int) -> Unit {
    /**
     * Adds one menu item per filter, in list order. An empty list gives an empty dropdown.
     */
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        if (changed and 0x51 != 0x10 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-98710858, changed, -1, "com.zalnetro.marketplace.ui.order.OrderListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OrderListScreen.kt:186)")
            }
            val iterator = filters.iterator()
            while (iterator.hasNext()) {
                val name = iterator.next()
                // Key 1711789110 matches the trace key inside OrderListScreenFilterText.
                val text = ComposableLambdaKt.composableLambda(composer, 1711789110, true, OrderListScreenFilterText(name))
                // Every loop pass opens a group with the same key, so remembered callbacks are
                // matched by position in the list.
                composer.startReplaceableGroup(259797821)
                val invalid = composer.changed(name)
                var rememberedValue = composer.rememberedValue()
                // A new callback is built when the name at this position changes or nothing is
                // stored yet. The state holders are not compared.
                if (invalid || rememberedValue === Composer.Empty) {
                    rememberedValue = OrderListScreenFilterSelect(name, selectedFilterState, expandedState)
                    composer.updateRememberedValue(rememberedValue)
                }
                val onClick = rememberedValue as () -> Unit
                composer.endReplaceableGroup()
                AndroidMenu_androidKt.DropdownMenuItem(text, onClick, null, null, null, false, null, null, null, composer, 6, 508)
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
                return
            }
            return
        }
        composer.skipToGroupEnd()
    }
}
