package com.zalnetro.marketplace.ui.product

import com.zalnetro.marketplace.data.models.ProductOffer

/**
 * Click handler for the "Pause/Resume" button.
 * Invokes the onPauseOffer callback with the current offer when clicked.
 */
internal fun PauseOfferClick(
    onPauseOffer: ((ProductOffer) -> Unit)?,
    product: ProductOffer
) {
    // A null callback makes the click a no-op.
    onPauseOffer?.invoke(product)
}
