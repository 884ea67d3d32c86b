/*
 * Function object for a toggle's change callback, writing each value into isDefault.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState

internal class SetIsDefault(private val isDefault: MutableState<Boolean>) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        isDefault.value = value
    }
}
