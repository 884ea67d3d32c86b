/*
 * Draws the content of an order button from the shared isPlacingOrder flag: while it is true, a
 * small spinner in the button's on-primary color comes before a progress message, and otherwise
 * only the plain call to action shows.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

@Composable
private fun RowScope.PlaceOrderButtonContent(isPlacingOrder: MutableState<Boolean>) {
    // Reading isPlacingOrder.value during composition subscribes this content, so flipping the
    // flag recomposes the label without other triggers.
    if (isPlacingOrder.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = MaterialTheme.colorScheme.onPrimary
        )
        // The spacer is added only with the spinner, so the idle label starts flush with no
        // leading gap.
        Spacer(modifier = Modifier.width(8.dp))
    }

    Text(
        text = if (isPlacingOrder.value) {
            "Se plasează comanda..."
        } else {
            "Plasează comanda"
        },
        style = MaterialTheme.typography.labelLarge.copy(fontWeight = FontWeight.Bold)
    )
}
