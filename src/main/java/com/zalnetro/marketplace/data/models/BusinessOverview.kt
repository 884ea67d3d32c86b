/*
 * Aggregates order counts by status, this week's orders and total revenue, mapped by Gson from
 * snake_case JSON keys.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

/**
 * Revenue is a bare Double paired with a currency symbol that defaults to a dollar sign.
 */
data class BusinessOverview(
    @SerializedName("total_orders")
    val totalOrders: Int,

    @SerializedName("delivered_orders")
    val deliveredOrders: Int,

    @SerializedName("pending_orders")
    val pendingOrders: Int,

    @SerializedName("preparing_orders")
    val preparingOrders: Int,

    @SerializedName("this_week_orders")
    val thisWeekOrders: Int,

    @SerializedName("total_revenue")
    val totalRevenue: Double,

    @SerializedName("currency")
    val currency: String = "$"
)
