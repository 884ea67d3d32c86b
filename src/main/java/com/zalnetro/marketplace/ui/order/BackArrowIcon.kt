/*
 * Holds a back-arrow icon as a shared lambda with no receiver, so it fits any composable slot.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * The icon stands alone, so its "Back" description is its only accessible label.
 */
internal val BackArrowIcon: @Composable () -> Unit = {
    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
}
