/*
 * Reloads one product by offer id and replaces the shown product only on a successful, non-null
 * result; the loading flag is cleared in every case.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository

internal suspend fun refreshProduct(
    productRepository: ProductRepository,
    offerId: Int,
    refreshedProduct: MutableState<ProductOffer?>,
    isLoadingFreshData: MutableState<Boolean>
) {
    try {
        // The Int offer id is widened to Long for the repository call.
        when (val result = productRepository.getProductById(offerId.toLong())) {
            is NetworkResult.Success -> result.data?.let { refreshedProduct.value = it }
            is NetworkResult.Error -> {}
            is NetworkResult.Loading -> {}
        }
    } catch (e: Exception) {
        // On failure the previously shown product is kept
    } finally {
        isLoadingFreshData.value = false
    }
}
