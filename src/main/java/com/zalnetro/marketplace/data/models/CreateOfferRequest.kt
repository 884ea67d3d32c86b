/*
 * Describes the body of a request that creates a produce offer. It is a Gson-mapped data class,
 * and each property is written under the snake_case JSON key given by its @SerializedName.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

/**
 * Quantities and prices are Double, and dates are plain strings with no format check here. Only
 * imageUrls and demandRequestId have defaults, so every other argument, even a nullable one, must
 * be passed when constructing it.
 */
data class CreateOfferRequest(
    @SerializedName("farmer_id")
    val farmerId: Long?,

    @SerializedName("product_name")
    val productName: String,

    @SerializedName("variety")
    val variety: String?,

    @SerializedName("total_quantity")
    val totalQuantity: Double,

    @SerializedName("unit")
    val unit: String,

    @SerializedName("price_per_unit")
    val pricePerUnit: Double,

    @SerializedName("price_range_min")
    val priceRangeMin: Double?,

    @SerializedName("price_range_max")
    val priceRangeMax: Double?,

    @SerializedName("currency")
    val currency: String,

    @SerializedName("packaging_info")
    val packagingInfo: String?,

    @SerializedName("minimum_order")
    val minimumOrder: Double?,

    @SerializedName("available_from")
    val availableFrom: String,

    @SerializedName("available_until")
    val availableUntil: String,

    @SerializedName("delivery_options")
    val deliveryOptions: String?,

    @SerializedName("description")
    val description: String?,

    @SerializedName("image_urls")
    val imageUrls: List<String>? = null,

    @SerializedName("demand_request_id")
    val demandRequestId: Int? = null
)
