package com.zalnetro.marketplace.ui.product

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddAPhoto
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The fixed contents of the offer form's image cards, shared by every card.
 */
internal object CreateOfferScreenSingletons {
    /** Inside of the "add photo" card. */
    val addPhotoContent: @Composable ColumnScope.() -> Unit = {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(Icons.Default.AddAPhoto, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Text("Adaugă foto", style = MaterialTheme.typography.labelSmall)
        }
    }

    /** Icon of the remove button on a chosen image. */
    val removeImageIcon: @Composable () -> Unit = {
        Icon(Icons.Default.Close, contentDescription = "Elimină imaginea", tint = MaterialTheme.colorScheme.error)
    }
}

/**
 * A chosen image in its card: the same preview with a remove button as ImagePreviewCard.
 */
@Composable
internal fun ColumnScope.UriCardContent(uri: Uri, selectedImages: MutableState<List<Uri>>) {
    ImagePreviewCard(uri, selectedImages).invoke(this)
}
