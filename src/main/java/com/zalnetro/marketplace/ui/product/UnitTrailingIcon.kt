/*
 * Draws the unit dropdown's trailing arrow icon. It reads unitExpanded on each composition, so the
 * arrow's open or closed look follows the shared state.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@OptIn(ExperimentalMaterial3Api::class)
private class UnitTrailingIcon(
    private val unitExpanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = unitExpanded.value)
    }
}
