/*
 * Fills a lazy list with one MyOffersScreenItem row per offer, reading the offers from shared
 * state and passing each row the click callback.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.ProductOffer

internal class OffersLazyListContent(
    private val offers: MutableState<List<ProductOffer>>,
    private val onOfferClick: (ProductOffer) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The state is read once, so the item count and every row lambda use the same list
        // snapshot.
        val list = offers.value

        lazyListScope.items(
            list.size,
            null,
            MyOffersScreenContentType(NoContentType, list),
        ) { index -> MyOffersScreenItem(list, onOfferClick, this, index) }
    }
}
