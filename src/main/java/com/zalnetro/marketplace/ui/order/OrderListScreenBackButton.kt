package com.zalnetro.marketplace.ui.order

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

/**
 * Icon button that calls [onNavigateBack].
 */
class OrderListScreenBackButton(private val onNavigateBack: () -> Unit) {
    /**
     * Draws the back icon button.
     */
    @Composable
    operator fun invoke() {
        // onNavigateBack is passed straight through, so every tap calls it.
        IconButton(onClick = onNavigateBack, content = BackArrowIcon)
    }
}
