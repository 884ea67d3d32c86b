/*
 * Renders a 100 dp tile that starts picking a new image: tapping it runs an OpenImagePicker
 * callback that calls the picker state's show method. The tile's body comes from a shared content
 * value, and it uses the theme's surface-variant colour with a 2 dp elevation.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.zalnetro.marketplace.utils.camera.ImagePickerState

/** Item composable implementation for ImageUploadCard. */
class ImageUploadCard internal constructor(
    private val imagePickerState: ImagePickerState
) {
    @androidx.compose.runtime.Composable
    operator fun invoke(scope: LazyItemScope) {
        // Keyed on the picker state, this callback object survives recomposition and is rebuilt
        // only when a different state object is passed in.
        val onClick = remember(imagePickerState) { OpenImagePicker(imagePickerState) }
        Card(
            modifier = Modifier
                .size(100.dp)
                .clickable(onClick = onClick),
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.surfaceVariant
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 2.dp),
            content = CreateOfferScreenSingletons.addPhotoContent
        )
    }
}
