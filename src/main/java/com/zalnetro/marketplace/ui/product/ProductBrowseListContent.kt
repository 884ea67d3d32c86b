/*
 * Renders the filtered products as ProductCard rows in a lazy list, and sends each card's
 * favourite toggle to toggleFavorite along with the shared scope, repository, preferences and
 * favourite state.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.ui.common.components.ProductCard
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.CoroutineScope

internal class ProductBrowseListContent(
    private val filteredProducts: List<ProductOffer>,
    private val onProductClick: (ProductOffer) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val productRepository: ProductRepository,
    private val userPreferences: UserPreferences,
    private val isFavoriteLoading: MutableState<Boolean>,
    private val favoriteIds: MutableState<List<Int>>,
) : (LazyListScope) -> Unit {
    /**
     * Only the favourite ids and the loading flag come from state. The product list is the one
     * passed in at construction, so a new filter needs a new instance.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        // A null key makes Compose key the rows by position. The content-type lambda gives every
        // row the same null type, so any row can be reused for any other.
        lazyListScope.items(filteredProducts.size, null, { null }) { index ->
            val offer = filteredProducts[index]
            // A card shows as favourite if its id is in `favoriteIds` or `offer.isFavorite` is
            // true; a toggle updates both. Toggles from every card share one `isFavoriteLoading` flag.
            ProductCard(
                offer,
                onProductClick,
                Modifier,
                { productOffer ->
                    toggleFavorite(coroutineScope, productRepository, userPreferences, isFavoriteLoading, favoriteIds, productOffer)
                },
                currentFavoriteIds(favoriteIds).contains(offer.offerId) || offer.isFavorite,
                true,
            )
        }
    }
}
