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
 * Same content as FarmerOrderListScreenLambda6 but a separate value, so editing one leaves the
 * other unchanged.
 */
internal val FarmerOrderListScreenLambda8: @Composable RowScope.() -> Unit = {
    Icon(Icons.Default.Message, null, Modifier.Companion.size(16.dp))
    Spacer(Modifier.Companion.width(4.dp))
    Text("Mesaj")
}
