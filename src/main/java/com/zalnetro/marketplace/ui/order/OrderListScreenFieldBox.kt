package com.zalnetro.marketplace.ui.order

import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Modifier

import kotlin.jvm.internal.Lambda

/**
 * Filter field and its dropdown.
 */
class OrderListScreenFieldBox(private val selectedFilterState: MutableState<String>, private val expandedState: MutableState<Boolean>, private val filters: List<String>) : Lambda<Unit>(3), (ExposedDropdownMenuBoxScope, Composer, Int) -> Unit {
    override fun invoke(scope: ExposedDropdownMenuBoxScope, composer: Composer, changed: Int) {
        var dirty = changed
        // If the caller has not said whether scope changed, the composer is asked: 4 marks it
        // changed, 2 unchanged.
        if (dirty and 0xe == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // The whole body is skipped only when scope is unchanged and the composer allows skipping.
        if (dirty and 0x5b != 0x12 || !composer.skipping) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1910893605, dirty, -1, "com.zalnetro.marketplace.ui.order.OrderListScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (OrderListScreen.kt:175)")
            }

            val selectedFilter = selectedFilterState.value
            // Read-only field that shows selectedFilterState. Edits go to
            // OrderListScreenIgnoreText, and menuAnchor ties the dropdown's position to this
            // field.
            OutlinedTextField(
                selectedFilter,
                OrderListScreenIgnoreText,
                scope.menuAnchor(Modifier.Companion),
                false,
                true,  // Read-only
                null,   // Text style
                null, null,
                null,
                ComposableLambdaKt.composableLambda(
                    composer,
                    724779228,
                    true,
                    OrderListScreenTrailingIcon(expandedState)
                ),
                null,
                null, null,
                false,
                null,
                null, null,
                false,
                0,
                0,
                null,
                null,
                null,
                composer,
                805330992,
                0,
                0,
                8388072
            )

            // Reading the state here means a change of expandedState recomposes this lambda.
            val expanded = expandedState.value
            composer.startReplaceableGroup(386361993)
            var rememberedValue = composer.rememberedValue()
            // Remembered without a key, so the first expandedState holder stays captured for as
            // long as this group lives.
            if (rememberedValue === Composer.Empty) {
                rememberedValue = OrderListScreenCloseMenu(expandedState)
                composer.updateRememberedValue(rememberedValue)
            }
            val closeMenu = rememberedValue as () -> Unit
            composer.endReplaceableGroup()

            // The scope change bits from dirty are carried into this call's flags.
            scope.ExposedDropdownMenu(
                expanded,
                closeMenu,
                null,
                null,
                ComposableLambdaKt.composableLambda(
                    composer,
                    -98710858,
                    true,
                    OrderListScreenFilterMenu(filters, selectedFilterState, expandedState)
                ),
                composer,
                (ExposedDropdownMenuBoxScope.`$stable` shl 15) or 0x6030 or (0x70000 and (dirty shl 15)),
                12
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
