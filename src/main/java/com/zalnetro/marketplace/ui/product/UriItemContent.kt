/*
 * Renders one entry of a lazy list of chosen images as a 100dp card whose body is drawn by
 * UriCardContent, which receives the image and the shared selected-images state.
 */
package com.zalnetro.marketplace.ui.product

import android.net.Uri
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * One entry of the chosen images list: the image at the given index in a 100dp card.
 */
internal class UriItemContent(
    private val items: List<Uri>,
    private val selectedImages: MutableState<List<Uri>>,
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The image comes from items, not from selectedImages.value, and the index must be below
        // items.size or the lookup throws.
        val uri = items[index]
        // The card's size and elevation are fixed, so every entry is the same size.
        Card(
            modifier = Modifier.size(100.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 2.dp,
            ),
            content = { UriCardContent(uri, selectedImages) },
        )
    }
}
