/*
 * Carries cart, address and payment IDs for ordering a cart; the last three parameters have
 * defaults.
 */
package com.zalnetro.marketplace.data.models

data class CreateOrderFromCartRequest(
    val cartId: String,
    val deliveryAddressId: String,
    val paymentMethodId: String,
    val deliveryDate: String? = null,
    val specialInstructions: String? = null,
    val useAvailableItemsOnly: Boolean = false
)
