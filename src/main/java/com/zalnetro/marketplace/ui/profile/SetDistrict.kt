/*
 * Function object for a text field's change callback, writing each value into district.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState

internal class SetDistrict(private val district: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        district.value = value
    }
}
