/*
 * Fills the unit dropdown with one item per option, in list order, and each item shows the unit's
 * text. Choosing an item stores that unit as the selection and closes the menu.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/** Content lambda implementation for UnitDropdownContent. */
class UnitDropdownContent internal constructor(
    private val unitOptions: List<String>,
    private val selectedUnit: MutableState<String>,
    private val unitExpanded: MutableState<Boolean>
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: ColumnScope) {
        for (unit in unitOptions) {
            // Keyed by unit, so each item's callback is reused across recompositions and is
            // rebuilt only when its unit changes.
            val onSelectUnit = remember(unit) {
                SelectUnit(selectedUnit, unitExpanded, unit)
            }
            DropdownMenuItem(
                text = { Text(unit) },
                onClick = onSelectUnit,
            )
        }
    }
}
