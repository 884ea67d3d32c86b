package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
) : Function1<LazyListScope, Unit> {
    /**
     * The null key makes items keyed by position, so reordering `filteredProducts` rebinds cards
     * by index rather than by offer.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(
            filteredProducts.size,
            null,
            { null },
            composableLambdaInstance(-632812321, true) { scope: LazyItemScope, index: Int, composer: Composer, changed: Int ->
                sourceInformation(composer, "C148@6730L22:LazyDsl.kt#428nma")
                var dirty = changed

                // Mark scope and index as changed or unchanged when the caller did not
                if ((dirty and 0xE) == 0) {
                    dirty = dirty or if (composer.changed(scope)) 4 else 2
                }
                if ((dirty and 0x70) == 0) {
                    dirty = dirty or if (composer.changed(index)) 32 else 16
                }
                // Skips the item only when both scope and index are known to be unchanged and
                // skipping is allowed.
                if ((dirty and 0x2DB) == 146 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return@composableLambdaInstance
                }

                if (isTraceInProgress()) {
                    traceEventStart(
                        -632812321,
                        dirty,
                        -1,
                        "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:148)",
                    )
                }
                // The index is always below `filteredProducts.size`, because the item count above
                // comes from the same list.
                val offer = filteredProducts[index]
                composer.startReplaceableGroup(1470351955)
                // A card shows as favourite if its id is in `favoriteIds` or `offer.isFavorite` is
                // true. Removing an id from `favoriteIds` alone does not clear a true
                // `isFavorite`. Toggles from every card share one `isFavoriteLoading` flag.
                ProductCard(
                    offer,
                    onProductClick,
                    null,
                    { productOffer ->
                        toggleFavorite(coroutineScope, productRepository, userPreferences, isFavoriteLoading, favoriteIds, productOffer)
                    },
                    currentFavoriteIds(favoriteIds).contains(offer.offerId) || offer.isFavorite,
                    true,
                    composer,
                    196616,
                    4,
                )
                composer.endReplaceableGroup()
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            },
        )
    }
}
