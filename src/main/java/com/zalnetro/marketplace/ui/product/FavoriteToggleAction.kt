/*
 * Bundles everything toggleFavorite needs into one callable object, so the favorite toggle can be
 * passed anywhere a plain () -> Unit click handler is expected.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.CoroutineScope

internal class FavoriteToggleAction(
    private val product: ProductOffer,
    private val coroutineScope: CoroutineScope,
    private val productRepository: ProductRepository,
    private val userPreferences: UserPreferences,
    private val isFavoriteLoading: MutableState<Boolean>,
    private val isFavorite: MutableState<Boolean>
) : () -> Unit {
    /**
     * Every call forwards the same captured product, scope, repository, preferences and holder
     * objects, whose current values may have changed since this object was built.
     */
    override fun invoke() {
        toggleFavorite(
            product = product,
            coroutineScope = coroutineScope,
            productRepository = productRepository,
            userPreferences = userPreferences,
            isFavoriteLoading = isFavoriteLoading,
            isFavorite = isFavorite
        )
    }
}
