/*
 * Function object for a text field's change callback, writing each value into detailedAddress.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState

internal class SetDetailedAddress(private val detailedAddress: MutableState<String>) : (String) -> Unit {
    override fun invoke(value: String) {
        detailedAddress.value = value
    }
}
