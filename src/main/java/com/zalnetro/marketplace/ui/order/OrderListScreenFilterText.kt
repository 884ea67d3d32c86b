package com.zalnetro.marketplace.ui.order

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of one filter entry.
 */
class OrderListScreenFilterText(
    private val filter: String
) {
    /**
     * Draws the captured filter name.
     */
    @Composable
    operator fun invoke() {
        // The text is the filter string fixed at construction.
        Text(filter)
    }
}
