/*
 * Fills a lazy row with one 80 dp thumbnail per product image; clicking a thumbnail writes that
 * image's list position into the shared selected-index state.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalnetro.marketplace.data.models.ProductImage
import com.zalnetro.marketplace.utils.Constants

internal class ProductImageGalleryRowContent(
    private val images: List<ProductImage>,
    private val selectedImageIndex: MutableState<Int>,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // Pairs each image with its position so a click can report it, for example the third image
        // yields 2.
        val indexedImages = images.mapIndexed { index, image -> index to image }

        lazyRow.items(
            items = indexedImages,
        ) { (index, image) ->
            val fullImageUrl = Constants.getFullImageUrl(image.imageUrl)
            // Keyed on index, the same click lambda is reused across recompositions of this item.
            val onClick = remember(index) {
                { selectedImageIndex.value = index }
            }

            OptimizedImageThumbnail(
                imageUrl = fullImageUrl,
                isPrimary = image.isPrimary,
                onClick = onClick,
                modifier = Modifier.size(80.dp),
            )
        }
    }
}
