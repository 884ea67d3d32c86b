/*
 * Function object for a text field's change callback, writing each value into village.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState

internal class SetVillage(private val village: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        village.value = value
    }
}
