package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState

/** Selects the given unit and closes the unit menu. */
class SelectUnit internal constructor(
    private val selectedUnit: MutableState<String>,
    private val unitExpanded: MutableState<Boolean>,
    private val unit: String
) : () -> Unit {
    /**
     * Writes the choice and closes the menu in one call, so picking an item never leaves the menu
     * open.
     */
    override fun invoke() {
        selectedUnit.value = unit
        unitExpanded.value = false
    }
}
