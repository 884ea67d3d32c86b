/*
 * Renders the offer at the given index in the list as an offer card.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.zalnetro.marketplace.data.models.ProductOffer

@Composable
internal fun MyOffersScreenItem(
    items: List<ProductOffer>,
    onOfferClick: (ProductOffer) -> Unit,
    @Suppress("UNUSED_PARAMETER") scope: LazyItemScope,
    index: Int,
) {
  val offer = items[index]
  // The click action captures this offer, so the callback receives exactly the offer shown on this
  // card.
  OfferCard(offer, MyOffersScreenOfferClickAction(onOfferClick, offer))
}
