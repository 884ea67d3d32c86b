/*
 * Function object for a text field's change callback, writing each value into addressName.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState

internal class SetAddressName(private val addressName: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        addressName.value = value
    }
}
