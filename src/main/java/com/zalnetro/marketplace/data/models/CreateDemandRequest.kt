package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

// ---------------------------------------------------------------------------
// REQUESTS
// ---------------------------------------------------------------------------

data class CreateDemandRequest(
    @SerializedName("product_name") val productName: String,
    @SerializedName("variety") val variety: String?,
    @SerializedName("quantity_needed") val quantityNeeded: Double,
    @SerializedName("unit") val unit: String,
    @SerializedName("max_price_per_unit") val maxPricePerUnit: Double?,
    @SerializedName("currency") val currency: String,
    @SerializedName("needed_by_date") val neededByDate: String?,
    @SerializedName("delivery_location") val deliveryLocation: String?,
    @SerializedName("preferred_districts") val preferredDistricts: List<String>?,
    @SerializedName("description") val description: String?,
)
