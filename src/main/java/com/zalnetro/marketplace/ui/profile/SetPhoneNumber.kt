/*
 * Function object for a text field's change callback, writing each value into phoneNumber.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState

internal class SetPhoneNumber(private val phoneNumber: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        phoneNumber.value = value
    }
}
