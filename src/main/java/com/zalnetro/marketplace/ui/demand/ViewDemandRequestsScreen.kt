package com.zalnetro.marketplace.ui.demand

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalnetro.marketplace.data.models.DemandRequest

/**
 * The farmer's view of the customers' active demand requests; answering one opens the offer form
 * filled from it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ViewDemandRequestsScreen(
    onBack: () -> Unit = NoOpAction,
    onCreateOffer: (DemandRequest) -> Unit = NoOpDemandAction,
    viewModel: ViewDemandRequestsViewModel = hiltViewModel()
) {
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val allDemands = remember { mutableStateOf<List<DemandRequest>>(emptyList()) }
    val selectedDemand = remember { mutableStateOf<DemandRequest?>(null) }
    val showRespondDialog = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) { loadDemands(viewModel, isLoading, errorMessage, allDemands) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cereri de produse") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") } }
            )
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            val demands = allDemands.value
            when {
                isLoading.value -> CircularProgressIndicator()
                errorMessage.value != null -> Text(errorMessage.value!!, color = MaterialTheme.colorScheme.error)
                demands.isEmpty() -> Text("Nu există cereri active")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(demands.size, itemKeyLookup({ it.demandId ?: 0 }, demands), itemContentTypeLookup(NullContentType, demands)) { index ->
                        DemandRequestItem(demands, index, selectedDemand, showRespondDialog)
                    }
                }
            }
        }
    }

    val demand = selectedDemand.value
    if (showRespondDialog.value && demand != null) {
        AlertDialog(
            onDismissRequest = respondDialogDismissAction(showRespondDialog, selectedDemand),
            title = { Text("Răspunde la cerere") },
            text = { Text("Creați o ofertă pentru ${demand.quantityNeeded} ${demand.unit} de ${demand.productName}?") },
            confirmButton = {
                TextButton(onClick = respondDialogConfirmAction(selectedDemand, onCreateOffer, showRespondDialog)) { Text("Creează ofertă") }
            },
            dismissButton = {
                TextButton(onClick = respondDialogDismissAction(showRespondDialog, selectedDemand)) { Text("Anulează") }
            }
        )
    }
}
