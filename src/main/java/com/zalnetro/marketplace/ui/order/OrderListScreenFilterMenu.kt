package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Entries of the filter dropdown.
 */
class OrderListScreenFilterMenu(private val filters: List<String>, private val selectedFilterState: MutableState<String>, private val expandedState: MutableState<Boolean>) {
    /**
     * Adds one menu item per filter, in list order. An empty list gives an empty dropdown.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        for (name in filters) {
            // A new callback is built when the name at this position changes. The state holders
            // are not compared.
            val onClick = remember(name) { OrderListScreenFilterSelect(name, selectedFilterState, expandedState) }
            DropdownMenuItem(text = { OrderListScreenFilterText(name)() }, onClick = onClick)
        }
    }
}
