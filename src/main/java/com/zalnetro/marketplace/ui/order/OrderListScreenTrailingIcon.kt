/*
 * Draws the standard dropdown arrow for the filter field, pointing it according to the shared
 * expanded flag.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Dropdown arrow of the filter field.
 */
@OptIn(ExperimentalMaterial3Api::class)
class OrderListScreenTrailingIcon(private val expandedState: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Reading the state here makes the icon recompose whenever the flag changes.
        ExposedDropdownMenuDefaults.TrailingIcon(expanded = expandedState.value)
    }
}
