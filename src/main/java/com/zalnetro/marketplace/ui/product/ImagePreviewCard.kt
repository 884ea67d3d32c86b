/*
 * Draws one selected product image as a cropped, rounded thumbnail with a small remove button over
 * its top-right corner. The caller passes the image's URI and the shared list of selected URIs.
 * Pressing the button writes a filtered list back to that state, so every composable reading it
 * recomposes without this image.
 */
package com.zalnetro.marketplace.ui.product

import android.net.Uri

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import coil.compose.rememberAsyncImagePainter

/** Content lambda implementation for ImagePreviewCard. */
class ImagePreviewCard internal constructor(
    private val imageUri: Uri,
    private val selectedImages: MutableState<List<Uri>>
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: ColumnScope) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // Crop scales the picture to cover the whole box and cuts off the overflow; the clip
            // rounds its corners at 8 dp.
            Image(
                painter = rememberAsyncImagePainter(imageUri),
                contentDescription = "Product Image",
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop,
            )
            // Filtering by equality drops every entry equal to this URI, so duplicates vanish
            // together; an absent URI leaves the contents unchanged.
            IconButton(
                onClick = { selectedImages.value = selectedImages.value.filter { it != imageUri } },
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(24.dp),
                content = CreateOfferScreenSingletons.removeImageIcon
            )
        }
    }
}
