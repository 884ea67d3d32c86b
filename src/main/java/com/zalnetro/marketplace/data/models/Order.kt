package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

/**
 * One order of a customer for one offer. The same record is kept locally by UserPreferences and
 * returned by orders.php; the delivery fields at the end are those of CreateOrderRequest.
 */
data class Order(
    @SerializedName("order_id")
    val orderId: Int?,
    @SerializedName("customer_id")
    val customerId: Long,
    @SerializedName("farmer_id")
    val farmerId: Long,
    @SerializedName("offer_id")
    val offerId: Int,
    @SerializedName("quantity_ordered")
    val quantityOrdered: Double,
    @SerializedName("unit_price_at_order")
    val unitPriceAtOrder: Double,
    @SerializedName("total_amount")
    val totalAmount: Double,
    @SerializedName("delivery_address")
    val deliveryAddress: String?,
    @SerializedName("order_status")
    val orderStatus: String,
    @SerializedName("payment_status")
    val paymentStatus: String,
    @SerializedName("expected_delivery_date")
    val expectedDeliveryDate: String?,
    @SerializedName("notes")
    val notes: String?,
    @SerializedName("created_at")
    val createdAt: String,
    @SerializedName("updated_at")
    val updatedAt: String?,
    @SerializedName("delivered_at")
    val deliveredAt: String?,
    @SerializedName("product_name")
    val productName: String?,
    @SerializedName("farmer_name")
    val farmerName: String?,
    @SerializedName("customer_name")
    val customerName: String?,
    @SerializedName("unit")
    val unit: String? = null,
    @SerializedName("delivery_address_id")
    val deliveryAddressId: Int? = null,
    @SerializedName("custom_delivery_address")
    val customDeliveryAddress: String? = null,
    @SerializedName("delivery_date")
    val deliveryDate: String? = null
)
