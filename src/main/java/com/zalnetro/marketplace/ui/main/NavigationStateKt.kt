@file:JvmName("NavigationStateKt")

package com.zalnetro.marketplace.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberNavigationState(): NavigationState {
    // The same instance survives recomposition but not leaving composition or a configuration
    // change.
    return remember { NavigationState() }
}
