/*
 * Carries four activity counters that Gson maps from snake_case JSON keys through the
 * SerializedName annotations.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class ActivityStats(
    @SerializedName("total_offers")
    val totalOffers: Int,

    @SerializedName("total_requests")
    val totalRequests: Int,

    @SerializedName("unread_messages")
    val unreadMessages: Int,

    @SerializedName("pending_orders")
    val pendingOrders: Int = 0
)
