/*
 * Shows the orders placed for the farmer's offers and lets the farmer move each one to its next
 * status. A LaunchedEffect keyed on refreshKey loads the orders through the view model's
 * repository and sorts them newest first. setStatus launches the status update in the screen's
 * coroutine scope. On success it increments refreshKey, which restarts the effect and reloads the
 * whole list; on failure it stores the error. All state lives in remembered values inside this
 * composable, so it is lost when the screen leaves composition.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.launch

/**
 * The orders placed for the farmer's offers, newest first, with a button for each next step of
 * an order (accept or reject, start preparing, mark ready) and a way to its messages.
 */
@OptIn(ExperimentalMaterial3Api::class, androidx.compose.foundation.layout.ExperimentalLayoutApi::class)
@Composable
fun FarmerOrderListScreen(
    onOrderClick: (Order) -> Unit,
    onBack: () -> Unit = OrderListScreenNoOp,
    viewModel: FarmerOrderListViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    // Created once per composition and used only for its userId in the load request.
    val userPreferences = remember { UserPreferences(context) }
    val coroutineScope = rememberCoroutineScope()
    val orders = remember { mutableStateOf<List<Order>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    // A counter whose changes restart the load effect; its value carries no other meaning.
    val refreshKey = remember { mutableStateOf(0) }

    // A new key cancels any running load and starts another. isLoading is never set back to true
    // here, so the old list stays visible during a reload. errorMessage is not cleared either, so
    // an earlier error still shows above the list after a later success.
    LaunchedEffect(refreshKey.value) {
        when (val result = viewModel.orderRepository.getFarmerOrders(userPreferences.userId)) {
            is NetworkResult.Success -> orders.value = result.data.sortedWith(OrderByCreatedAtDesc())
            is NetworkResult.Error -> errorMessage.value = result.message
            is NetworkResult.Loading -> Unit
        }
        // Runs after every branch, Loading included, so the spinner goes away whatever the result.
        isLoading.value = false
    }

    // Runs the update without waiting for it. The list only changes when the refreshed load comes
    // back.
    fun setStatus(order: Order, status: String) {
        coroutineScope.launch {
            // An order without an id is sent as id 0.
            when (val result = viewModel.orderRepository.updateOrderStatus(order.orderId ?: 0, status)) {
                is NetworkResult.Success -> refreshKey.value++
                is NetworkResult.Error -> errorMessage.value = result.message
                is NetworkResult.Loading -> Unit
            }
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Comenzi primite") },
                navigationIcon = { IconButton(onClick = onBack, content = BackArrowIcon) }
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            // Branch order matters. A full-screen error appears only when no orders are loaded.
            // With orders present, the error becomes the first row of the list.
            when {
                isLoading.value -> CircularProgressIndicator()
                orders.value.isEmpty() && errorMessage.value != null ->
                    Text(errorMessage.value!!, color = MaterialTheme.colorScheme.error)
                orders.value.isEmpty() -> Text("Nu aveți comenzi încă")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    // Keeps the list usable after a failed status change while still showing the
                    // message.
                    errorMessage.value?.let { message -> item { Text(message, color = MaterialTheme.colorScheme.error) } }
                    items(orders.value) { order ->
                        OrderCard(order, onClick = { onOrderClick(order) }) {
                            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                                // The status picks the buttons. pending can go to confirmed or be
                                // cancelled, confirmed goes to preparing, and preparing goes to
                                // ready. Any other status, including ready, delivered, cancelled
                                // or an unknown value, gets only the details button.
                                when (order.orderStatus) {
                                    "pending" -> {
                                        // Accepting moves a pending order to confirmed and then
                                        // reloads the list on success.
                                        Button(onClick = { setStatus(order, "confirmed") }, content = AcceptButtonContent)
                                        // Rejecting sends cancelled, the status that the else
                                        // branch then treats as finished.
                                        Button(
                                            onClick = { setStatus(order, "cancelled") },
                                            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
                                            content = RejectButtonContent
                                        )
                                        // Calls onOrderClick, the same callback as tapping the
                                        // card, so this opens the order screen where the messages
                                        // are.
                                        OutlinedButton(onClick = { onOrderClick(order) }, content = MessageButtonContent)
                                    }
                                    "confirmed" -> {
                                        // A confirmed order's only next step here is preparing.
                                        Button(onClick = { setStatus(order, "preparing") }, content = StartPreparingButtonContent)
                                        OutlinedButton(onClick = { onOrderClick(order) }, content = MessageButtonContent)
                                    }
                                    "preparing" -> {
                                        // After ready, the order falls into the else branch and
                                        // offers no more status buttons.
                                        Button(onClick = { setStatus(order, "ready") }, content = MarkReadyButtonContent)
                                        OutlinedButton(onClick = { onOrderClick(order) }, content = MessageButtonContent)
                                    }
                                    else -> OutlinedButton(onClick = { onOrderClick(order) }, content = DetailsAndMessagesButtonContent)
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
