/*
 * Models each cart change as a sealed subtype, so an exhaustive when can handle all six; AddItem
 * carries the offer itself, while update and remove cases name an existing item by id.
 */
package com.zalnetro.marketplace.data.models

// Actions that change the cart
sealed class CartAction {
    data class AddItem(
        val productOffer: ProductOffer,
        val quantity: Double,
        val notes: String? = null,
    ) : CartAction()

    data class UpdateQuantity(
        val cartItemId: String,
        val newQuantity: Double,
    ) : CartAction()

    data class UpdateNotes(
        val cartItemId: String,
        val notes: String,
    ) : CartAction()

    data class RemoveItem(
        val cartItemId: String,
    ) : CartAction()

    object ClearCart : CartAction()

    object RefreshPrices : CartAction()
}
