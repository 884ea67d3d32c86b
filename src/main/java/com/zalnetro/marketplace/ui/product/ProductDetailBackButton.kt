/*
 * Renders a back-arrow icon button that calls the supplied callback on click; the auto-mirrored
 * arrow flips in right-to-left layouts, and its label comes from a string resource.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.zalnetro.marketplace.R

@Composable
internal fun ProductDetailBackButton(onNavigateBack: () -> Unit) {
    IconButton(onClick = onNavigateBack) {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = stringResource(R.string.cd_back),
        )
    }
}
