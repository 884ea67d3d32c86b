/*
 * Holds the Romanian label of each order status key and draws one order as a clickable card. The
 * label map keeps insertion order, and that order is reused as the order of the status filter and
 * of the status chips on other screens. The card lays out the order's fields in a column and then
 * runs the caller's actions slot at the bottom of that same column.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.data.models.Order

/** Romanian names of the order statuses the app knows. */
internal val orderStatusNames = linkedMapOf(
    "pending" to "În așteptare",
    "confirmed" to "Confirmată",
    "preparing" to "În pregătire",
    "ready" to "Gata de livrare",
    "in_transit" to "În livrare",
    "delivered" to "Livrată",
    "cancelled" to "Anulată"
)

/**
 * One order of a list: product, quantity, total, status and the other party, then [actions].
 */
@Composable
internal fun OrderCard(order: Order, onClick: () -> Unit, actions: @Composable ColumnScope.() -> Unit = {}) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // With no product name the title falls back to the order number.
            Text(order.productName ?: "Comanda #${order.orderId}", style = MaterialTheme.typography.titleMedium)
            // A null unit prints as an empty string, so only the quantity and total show.
            Text("Cantitate: ${order.quantityOrdered} ${order.unit.orEmpty()} · Total: ${order.totalAmount}")
            // A status missing from orderStatusNames shows its raw key instead of a label.
            Text("Status: ${orderStatusNames[order.orderStatus] ?: order.orderStatus}", color = MaterialTheme.colorScheme.primary)
            // The client and farmer lines appear only when their names are present, so a card can
            // show either, both or neither.
            order.customerName?.let { Text("Client: $it", style = MaterialTheme.typography.bodySmall) }
            order.farmerName?.let { Text("Fermier: $it", style = MaterialTheme.typography.bodySmall) }
            Text(order.createdAt, style = MaterialTheme.typography.bodySmall)
            // Runs last, in the card's ColumnScope, so the action buttons sit below the order
            // details.
            actions()
        }
    }
}
