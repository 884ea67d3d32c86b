/*
 * Gson request body that posts a message on an order, with the message type defaulting to text.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class SendMessageRequest(
    @SerializedName("order_id")
    val orderId: Int,
    
    @SerializedName("message_text")
    val messageText: String,
    
    @SerializedName("message_type")
    val messageType: String = "text"
)
