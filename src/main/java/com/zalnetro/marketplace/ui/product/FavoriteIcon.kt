/*
 * Draws the favorite control's content from two shared state holders: a small spinner while a
 * favorite request is pending, otherwise a heart icon whose shape, tint and spoken description all
 * follow the favorite flag.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun FavoriteIcon(
    isFavoriteLoading: MutableState<Boolean>,
    isFavorite: MutableState<Boolean>
) {
    // Loading takes precedence, so while it is true the favorite flag is not read and no heart is
    // shown.
    if (isFavoriteLoading.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            imageVector = if (isFavorite.value) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
            contentDescription = if (isFavorite.value) "Elimin\u0103 din Favorite" else "Adaug\u0103 la Favorite",
            tint = if (isFavorite.value) {
                // The filled heart uses the error color; the empty outline below uses the muted
                // onSurfaceVariant color.
                MaterialTheme.colorScheme.error
            } else {
                MaterialTheme.colorScheme.onSurfaceVariant
            },
        )
    }
}
