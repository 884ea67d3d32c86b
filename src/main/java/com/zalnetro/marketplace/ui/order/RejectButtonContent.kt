/*
 * Holds the inside of a reject button as one shared lambda, a 16dp close icon, a 4dp gap, then
 * text. Its RowScope receiver fits Row-based slots such as a Material3 Button's content.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The icon's description is null, so screen readers skip it and read only the label.
 */
internal val RejectButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Close, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Reject")
}
