/*
 * Shows one order's summary and its chat, and lets the user change the order's status. Messages,
 * errors and the sending flag come from the view model's uiState flow. The draft message text
 * comes from its newMessageText flow. Loading is started by a LaunchedEffect keyed on the order
 * id. The status dialog keeps its draft status and reason in local state. Saving calls the view
 * model and updates the shown status at once, without waiting for the result.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.utils.UserPreferences

/**
 * One order with its chat: the messages (marked read once loaded), a field to write, and the
 * status change with an optional reason, which also posts a status message to the chat.
 */
@OptIn(ExperimentalMaterial3Api::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun OrderDetailScreen(
    order: Order,
    onBack: () -> Unit,
    viewModel: OrderDetailViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Read once and used only to decide which messages the current user sent.
    val userId = remember { UserPreferences(context).userId }
    val uiState by viewModel.uiState.collectAsState()
    val newMessageText by viewModel.newMessageText.collectAsState()
    // A null order id becomes 0, and that 0 is used for the title, the message load, sending and
    // the status update.
    val orderId = order.orderId ?: 0
    // A local copy of the status. It starts from the order passed in and afterwards changes only
    // when the dialog is saved, never from the server.
    val status = remember { mutableStateOf(order.orderStatus) }
    val showStatusDialog = remember { mutableStateOf(false) }
    // Starts at the current status so the dialog opens with that chip selected. Cancelling does
    // not reset it, so the next opening shows the chip last picked.
    val newStatus = remember { mutableStateOf(order.orderStatus) }
    // Cleared only on save. A reason typed before cancelling is still there when the dialog opens
    // again.
    val reason = remember { mutableStateOf("") }

    // Keyed on the id, so the messages load again only if the screen is shown for a different
    // order.
    LaunchedEffect(orderId) { viewModel.loadMessages(orderId) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Comanda #$orderId") },
                navigationIcon = { IconButton(onClick = onBack, content = BackArrowIcon) }
            )
        }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Card(modifier = Modifier.fillMaxWidth()) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(order.productName ?: "", style = MaterialTheme.typography.titleMedium)
                    Text("Cantitate: ${order.quantityOrdered} ${order.unit.orEmpty()} · Total: ${order.totalAmount}")
                    // Reads the local status, so a saved change shows here even though order
                    // itself is unchanged.
                    Text("Status: ${orderStatusNames[status.value] ?: status.value}", color = MaterialTheme.colorScheme.primary)
                    order.deliveryAddress?.let { Text("Livrare: $it") }
                    order.notes?.let { Text("Note: $it") }
                    OutlinedButton(onClick = { showStatusDialog.value = true }) { Text("Schimbă statusul") }
                }
            }
            // Any view-model error shows between the summary card and the messages.
            uiState.error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            // weight(1f) gives the message list all the height left between the summary card and
            // the input row.
            LazyColumn(Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                items(uiState.messages) { message ->
                    val mine = message.senderId == userId
                    // The current user's messages are aligned to the end and tinted
                    // primaryContainer; everyone else's are aligned to the start on
                    // surfaceVariant.
                    Row(Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
                        Card(
                            colors = CardDefaults.cardColors(
                                containerColor = if (mine) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant
                            )
                        ) {
                            Column(Modifier.padding(8.dp)) {
                                Text(message.senderName, style = MaterialTheme.typography.labelSmall)
                                Text(message.messageText)
                            }
                        }
                    }
                }
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                OutlinedTextField(
                    value = newMessageText,
                    onValueChange = viewModel::updateNewMessageText,
                    label = { Text("Mesaj") },
                    modifier = Modifier.weight(1f)
                )
                // Disabled while a send is in progress or the draft is blank. The text is passed
                // explicitly along with the order id.
                Button(
                    onClick = { viewModel.sendMessage(orderId, newMessageText) },
                    enabled = !uiState.isSending && newMessageText.isNotBlank()
                ) { Text("Trimite") }
            }
        }
    }

    // Composed after the Scaffold, so the dialog draws over the whole screen while it is shown.
    if (showStatusDialog.value) {
        // On save, a blank reason is sent as null. The local status then takes the new value, and
        // the reason is cleared before the dialog closes.
        AlertDialog(
            onDismissRequest = { showStatusDialog.value = false },
            title = { Text("Schimbă statusul") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Offers every known status in map order whatever the current status is.
                        // Unlike the farmer list, nothing here limits which status can follow
                        // which.
                        orderStatusNames.forEach { (key, name) ->
                            FilterChip(selected = newStatus.value == key, onClick = { newStatus.value = key }, label = { Text(name) })
                        }
                    }
                    OutlinedTextField(
                        value = reason.value,
                        onValueChange = ReasonUpdateCallback(reason),
                        label = { Text("Motiv (opțional)") },
                        modifier = Modifier.fillMaxWidth()
                    )
                }
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.updateOrderStatus(orderId, newStatus.value, reason.value.ifBlank { null })
                    status.value = newStatus.value
                    reason.value = ""
                    showStatusDialog.value = false
                }) { Text("Salvează") }
            },
            dismissButton = { TextButton(onClick = { showStatusDialog.value = false }) { Text("Anulează") } }
        )
    }
}
