/*
 * Draws a read-only text field showing the selected filter name, with an arrow icon, and the
 * dropdown of filter names attached to it. Both parts share the same two state holders. Picking an
 * entry writes the selected name and closes the menu, and dismissing the menu also closes it.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Filter field and its dropdown.
 */
@OptIn(ExperimentalMaterial3Api::class)
class OrderListScreenFieldBox(private val selectedFilterState: MutableState<String>, private val expandedState: MutableState<Boolean>, private val filters: List<String>) {
    @Composable
    operator fun invoke(scope: ExposedDropdownMenuBoxScope) {
        val selectedFilter = selectedFilterState.value
        // menuAnchor, applied within the box scope, positions the dropdown against this field.
        OutlinedTextField(
            value = selectedFilter,
            onValueChange = OrderListScreenIgnoreText,
            modifier = with(scope) { Modifier.menuAnchor() },
            readOnly = true,
            trailingIcon = { OrderListScreenTrailingIcon(expandedState)() }
        )

        val expanded = expandedState.value
        // Remembered so the same dismiss callback is kept across recompositions.
        val closeMenu = remember { OrderListScreenCloseMenu(expandedState) }

        scope.ExposedDropdownMenu(
            expanded = expanded,
            onDismissRequest = closeMenu,
            content = { OrderListScreenFilterMenu(filters, selectedFilterState, expandedState)(this) }
        )
    }
}
