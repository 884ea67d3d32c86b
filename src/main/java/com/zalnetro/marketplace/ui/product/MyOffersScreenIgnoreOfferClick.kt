/*
 * A click handler that accepts an offer and does nothing with it.
 */
package com.zalnetro.marketplace.ui.product

import com.zalnetro.marketplace.data.models.ProductOffer

private object MyOffersScreenIgnoreOfferClick : (ProductOffer) -> Unit {
  override fun invoke(offer: ProductOffer) = Unit
}
