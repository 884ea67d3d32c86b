/*
 * Builds a callback that writes each new village string into state.
 */
package com.zalnetro.marketplace.ui.profile

internal fun villageChangedHandler(village: androidx.compose.runtime.MutableState<String>): (String) -> Unit {
    return { newVillage ->
        village.value = newVillage
    }
}
