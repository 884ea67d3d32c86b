/*
 * Holds the inside of an accept button as one shared lambda, a 16dp check icon, a 4dp gap, then
 * text. It takes a RowScope receiver, so it fits any Row-based slot, such as a Material3 Button's
 * content.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The icon's description is null, so screen readers skip it and read only the label.
 */
internal val AcceptButtonContent: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Check, null, Modifier.size(16.dp))
    Spacer(Modifier.width(4.dp))
    Text("Accept")
}
