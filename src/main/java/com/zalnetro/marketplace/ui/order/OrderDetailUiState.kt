package com.zalnetro.marketplace.ui.order

import com.zalnetro.marketplace.data.models.OrderMessage

/**
 * UI State pentru detaliile comenzii
 */
data class OrderDetailUiState(
    val messages: List<OrderMessage> = emptyList(),
    val isLoading: Boolean = false,
    val isSending: Boolean = false,
    val error: String? = null,
    val isRefreshing: Boolean = false
)
