package com.zalnetro.marketplace.ui.product

import com.zalnetro.marketplace.data.models.ProductOffer

/**
 * Click handler for the delete button.
 * Invokes the onDeleteOffer callback with the current offer when clicked.
 */
internal fun DeleteOfferClick(
    onDeleteOffer: ((ProductOffer) -> Unit)?,
    product: ProductOffer
) {
    // A null callback makes the click a no-op.
    onDeleteOffer?.invoke(product)
}
