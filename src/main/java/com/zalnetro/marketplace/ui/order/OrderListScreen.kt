/*
 * Shows the customer's orders and lets the user narrow them by status. A LaunchedEffect keyed on
 * refreshKey loads the orders through OrderListViewModel, which already sorts them newest first.
 * Filtering happens in memory on every recomposition, by comparing each order's status label with
 * the label selected in the drop-down. Loading, error, empty and list states are mutually
 * exclusive, and they are checked in that order.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.utils.UserPreferences

/** The status filter's entries: all orders, then one per status. */
internal val orderFilters = listOf("Toate") + orderStatusNames.values

/**
 * The customer's orders, newest first, narrowed by the status drop-down.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderListScreen(
    onOrderClick: (Order) -> Unit,
    onBack: () -> Unit = OrderListScreenNoOp,
    viewModel: OrderListViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val userPreferences = remember { UserPreferences(context) }
    val orders = remember { mutableStateOf<List<Order>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val refreshKey = remember { mutableStateOf(0) }
    // Starts on the first filter entry, the one that matches every order.
    val selectedFilter = remember { mutableStateOf(orderFilters.first()) }
    val expanded = remember { mutableStateOf(false) }

    // Turned on at the start of every run, so a retry shows the spinner again.
    LaunchedEffect(refreshKey.value) {
        isLoading.value = true
        // loadOrders already returns the list sorted, so the result is stored as it is.
        when (val result = viewModel.loadOrders(userPreferences.userId)) {
            is NetworkResult.Success -> orders.value = result.data
            is NetworkResult.Error -> errorMessage.value = result.message
            is NetworkResult.Loading -> Unit
        }
        isLoading.value = false
    }

    // Matching goes through the label, not the status key. For example, an order with status
    // "ready" maps to "Gata de livrare" and shows only under that filter or "Toate". An order with
    // a status missing from the map appears only under "Toate".
    val shown = orders.value.filter {
        selectedFilter.value == orderFilters.first() || orderStatusNames[it.orderStatus] == selectedFilter.value
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Comenzile mele") }, navigationIcon = { OrderListScreenBackButton(onBack)() }) }
    ) { padding ->
        Column(Modifier.fillMaxSize().padding(padding)) {
            ExposedDropdownMenuBox(
                expanded = expanded.value,
                onExpandedChange = OrderListScreenExpandToggle(expanded),
                modifier = Modifier.fillMaxWidth().padding(16.dp),
                content = { OrderListScreenFieldBox(selectedFilter, expanded, orderFilters)(this) }
            )
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                when {
                    isLoading.value -> CircularProgressIndicator()
                    // Any error replaces the whole list area, even if orders were loaded before.
                    errorMessage.value != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(errorMessage.value!!, color = MaterialTheme.colorScheme.error)
                        Button(onClick = OrderListScreenRetry(errorMessage, refreshKey)) { Text("Reîncearcă") }
                    }
                    // Empty either because nothing loaded or because the filter excludes every
                    // order.
                    shown.isEmpty() -> Text("Nu există comenzi")
                    else -> LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp)
                    ) {
                        // The key is null, so items are identified by position.
                        items(shown.size, null, OrderListScreenItemContentType(OrderListScreenNullKey, shown)) { index ->
                            val order = shown[index]
                            val onClick = OrderListScreenOrderClick(onOrderClick, order, refreshKey)
                            OrderCard(order, onClick = { onClick(order) })
                        }
                    }
                }
            }
        }
    }
}
