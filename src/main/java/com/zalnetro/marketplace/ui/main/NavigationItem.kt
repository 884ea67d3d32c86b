/*
 * Pairs a navigation entry's title with its Compose vector icon.
 */
package com.zalnetro.marketplace.ui.main

import androidx.compose.ui.graphics.vector.ImageVector

data class NavigationItem(
    val title: String,
    val icon: ImageVector
)
