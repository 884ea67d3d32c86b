/*
 * Describes one activity entry: identity, display text, timestamp, category and Compose icon.
 */
package com.zalnetro.marketplace.ui.main

import androidx.compose.ui.graphics.vector.ImageVector

data class ActivityItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val timestamp: Long,
    val type: ActivityType,
    val icon: ImageVector
)
