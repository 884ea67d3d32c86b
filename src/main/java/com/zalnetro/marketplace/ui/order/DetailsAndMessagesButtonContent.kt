/*
 * Holds the inside of a button as one shared lambda, a 16dp message icon, a 4dp gap, then a fixed
 * label. Its RowScope receiver fits Row-based slots such as a Material3 Button's content.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Message
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * A null icon description keeps screen readers on the text alone, so the label is what users hear.
 */
internal val DetailsAndMessagesButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Message, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Vezi Detalii & Mesaje")
}
