/*
 * Bundles three dashboard sections, each read by Gson from its own JSON key, into one stats
 * object.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class FarmerDashboardStats(
    @SerializedName("business_overview")
    val businessOverview: BusinessOverview,

    @SerializedName("inventory_overview")
    val inventoryOverview: InventoryOverview,

    @SerializedName("activity_stats")
    val activityStats: ActivityStats
)
