/*
 * Wraps a typed data payload with a success flag, message, nullable error text and timestamp, each
 * mapped by Gson from its JSON key.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class ApiResponse<T>(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String,
    @SerializedName("data")
    val data: T,
    @SerializedName("error")
    val error: String?,
    @SerializedName("timestamp")
    val timestamp: String
)
