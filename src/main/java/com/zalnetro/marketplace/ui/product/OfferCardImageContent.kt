package com.zalnetro.marketplace.ui.product

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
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
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(
        cardScope: ColumnScope,
        composer: Composer,
        changed: Int,
    ) {
        // Skips the image when the caller reports no parameter changes and the composer allows
        // skipping.
        if ((changed and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                -1317418100,
                changed,
                -1,
                "com.zalnetro.marketplace.ui.product.OfferCard.<anonymous>.<anonymous>.<anonymous> (MyOffersScreen.kt:241)",
            )
        }

        sourceInformationMarkerStart(composer, 2023513938, "CC:CompositionLocal.kt#9igjgp")
        // The image request builder needs a Context, so it is read from `LocalContext` of the
        // surrounding composition.
        val context: Context = composer.consume(LocalContext)
        sourceInformationMarkerEnd(composer)
        // `Size.ORIGINAL` loads the image at full resolution, not at the card's size. `Crop` then
        // fills the card and trims whatever overflows.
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

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
