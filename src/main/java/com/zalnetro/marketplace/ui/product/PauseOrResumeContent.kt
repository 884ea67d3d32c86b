package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.data.models.ProductOffer

/**
 * Content of the "Pause/Resume" button.
 * Shows a Pause icon if the offer is active, a Play icon otherwise, and the matching label.
 */
@Composable
internal fun androidx.compose.foundation.layout.RowScope.PauseOrResumeContent(product: ProductOffer) {
    // Icon, description and label all branch on the same isActive check. Active shows the pause
    // action and inactive shows resume.
    Icon(
        imageVector = if (product.isActive) Icons.Default.Pause else Icons.Default.PlayArrow,
        contentDescription = if (product.isActive) "Pauză" else "Repornire",
        modifier = Modifier.size(18.dp)
    )
    Spacer(modifier = Modifier.width(4.dp))
    // Same strings as the icon's contentDescription, so keep both in sync.
    Text(if (product.isActive) "Pauză" else "Repornire")
}
