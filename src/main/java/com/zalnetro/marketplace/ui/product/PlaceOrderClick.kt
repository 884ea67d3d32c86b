/*
 * Acts as an order button's click handler. It is a function object built with the quantity and its
 * validity fixed at construction, while notes and the delivery address are read from Compose state
 * at click time. On a valid click it raises isPlacingOrder and passes product, quantity, notes and
 * address to onPlaceOrder.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.models.ProductOffer

private class PlaceOrderClick(
    private val isValidQuantity: Boolean,
    private val onPlaceOrder: (ProductOffer, Double, String, DeliveryAddress) -> Unit,
    private val product: ProductOffer,
    private val quantityValue: Double,
    private val selectedDeliveryAddress: MutableState<DeliveryAddress?>,
    private val isPlacingOrder: MutableState<Boolean>,
    private val notes: MutableState<String>,
    private val orderMessage: MutableState<String>
) : () -> Unit {

    override fun invoke() {
        // When either check fails the click does nothing, and isPlacingOrder keeps its previous
        // value.
        if (isValidQuantity && selectedDeliveryAddress.value != null) {
            // The flag is raised before the callback runs, so the spinner is already requested
            // even if onPlaceOrder returns immediately.
            isPlacingOrder.value = true
            onPlaceOrder.invoke(
                product,
                quantityValue,
                notes.value,
                selectedDeliveryAddress.value!!
            )
            // onPlaceOrder may answer later: whoever owns isPlacingOrder and orderMessage reports
            // the outcome and clears the flag once the order is answered.
        }

    }
}
