package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

/**
 * One chat message of an order; messageType is "text" or "status_update".
 */
data class OrderMessage(
    @SerializedName("message_id")
    val id: Int?,
    @SerializedName("order_id")
    val orderId: Int,
    @SerializedName("sender_id")
    val senderId: Long,
    @SerializedName("sender_name")
    val senderName: String,
    @SerializedName("sender_type")
    val senderType: String,
    @SerializedName("message_text")
    val messageText: String,
    @SerializedName("message_type")
    val messageType: String,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("is_read")
    val isRead: Boolean
)
