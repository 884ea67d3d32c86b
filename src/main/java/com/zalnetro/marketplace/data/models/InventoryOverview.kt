/*
 * Counts of all offers and of active offers, parsed by Gson from total_offers and active_offers.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class InventoryOverview(
    @SerializedName("total_offers")
    val totalOffers: Int,

    @SerializedName("active_offers")
    val activeOffers: Int
)
