/*
 * Builds a callback that writes each new district string into state.
 */
package com.zalnetro.marketplace.ui.profile

internal fun districtChangedHandler(district: androidx.compose.runtime.MutableState<String>): (String) -> Unit {
    return { newDistrict ->
        district.value = newDistrict
    }
}
