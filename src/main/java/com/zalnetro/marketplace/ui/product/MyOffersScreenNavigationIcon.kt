/*
 * Draws a back-arrow icon button, described as "Back", that calls the supplied callback when
 * tapped.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Composable
internal fun MyOffersScreenNavigationIcon(onNavigateBack: () -> Unit) {
  IconButton(onClick = onNavigateBack) {
    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
  }
}
