/*
 * Binds one offer to a click callback, giving a no-argument handler that reports that offer.
 */
package com.zalnetro.marketplace.ui.product

import com.zalnetro.marketplace.data.models.ProductOffer

internal class MyOffersScreenOfferClickAction(
    private val onOfferClick: (ProductOffer) -> Unit,
    private val offer: ProductOffer,
) : () -> Unit {
  override fun invoke() = onOfferClick(offer)
}
