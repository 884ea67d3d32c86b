/*
 * Gson-mapped body for ordering a quantity from one offer under snake_case keys; it has no
 * defaults, so each nullable parameter, including both address forms, must be passed.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class CreateOrderRequest(
    @SerializedName("offer_id")
    val offerId: Int,

    @SerializedName("quantity_ordered")
    val quantityOrdered: Double,

    @SerializedName("delivery_address_id")
    val deliveryAddressId: Int?,

    @SerializedName("custom_delivery_address")
    val customDeliveryAddress: String?,

    @SerializedName("delivery_date")
    val deliveryDate: String?,

    @SerializedName("notes")
    val notes: String?
)
