/*
 * Closes the unit menu when invoked by setting the shared expanded state to false.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState

/** Named callback for collapseUnitMenu. */
class CollapseUnitMenu internal constructor(
    private val unitExpanded: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        unitExpanded.value = false
    }
}
