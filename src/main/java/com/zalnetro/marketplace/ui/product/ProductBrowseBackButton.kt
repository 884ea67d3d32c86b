package com.zalnetro.marketplace.ui.product

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.zalnetro.marketplace.ui.order.BackArrowIcon

internal class ProductBrowseBackButton(
    private val onNavigateBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The icon is the shared back-arrow content, and a click goes straight to
        // `onNavigateBack`.
        IconButton(onClick = onNavigateBack, content = BackArrowIcon)
    }
}
