/*
 * One notification with its id, title, message and read flag, parsed by Gson from snake_case keys.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class Notification(
    @SerializedName("notification_id")
    val notificationId: Int,
    @SerializedName("title")
    val title: String,
    @SerializedName("message")
    val message: String,
    @SerializedName("is_read")
    val isRead: Boolean
)
