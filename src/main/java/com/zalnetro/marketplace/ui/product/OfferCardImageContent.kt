/*
 * Draws an offer's primary image, loaded with Coil from the full URL built from its stored path,
 * so that it fills the card it sits in.
 */
package com.zalnetro.marketplace.ui.product

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.zalnetro.marketplace.data.models.ProductImage
import com.zalnetro.marketplace.utils.Constants

internal class OfferCardImageContent(
    private val primaryImage: ProductImage,
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        // The Coil request builder needs an Android Context, which is taken from the current
        // composition.
        val context: Context = LocalContext.current
        // Size.ORIGINAL loads the image at its source dimensions rather than at the view's size,
        // crossfade fades it in once loaded, and ContentScale.Crop scales it to cover the whole
        // area, trimming the overflow while keeping the aspect ratio.
        Image(
            rememberAsyncImagePainter(
                ImageRequest
                    .Builder(context)
                    .data(Constants.getFullImageUrl(primaryImage.imageUrl))
                    .size(Size.ORIGINAL)
                    .crossfade(true)
                    .build(),
            ),
            contentDescription = "Product image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}
