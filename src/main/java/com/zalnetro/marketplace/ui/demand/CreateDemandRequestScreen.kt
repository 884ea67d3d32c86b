package com.zalnetro.marketplace.ui.demand

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.zalnetro.marketplace.ui.common.components.SmartDateField
import com.zalnetro.marketplace.ui.common.components.getSmartDateValue
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.launch

/**
 * The customer's form for a new demand request; submitDemandRequest keeps a local copy and sends
 * it through CreateDemandRequestViewModel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateDemandRequestScreen(
    onBack: () -> Unit = NoOpAction,
    onRequestCreated: () -> Unit = NoOpAction,
    viewModel: CreateDemandRequestViewModel = hiltViewModel()
) {
    val context = LocalContext.current
    val prefs = remember { UserPreferences(context) }
    val coroutineScope = rememberCoroutineScope()
    val productName = remember { mutableStateOf("") }
    val quantity = remember { mutableStateOf("") }
    val unit = remember { mutableStateOf("kg") }
    val budgetMax = remember { mutableStateOf("") }
    val neededBy = remember { mutableStateOf("") }
    val location = remember { mutableStateOf("") }
    val qualityRequirements = remember { mutableStateOf("") }
    val additionalNotes = remember { mutableStateOf("") }
    val isCreating = remember { mutableStateOf(false) }
    val showSuccessMessage = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cerere nouă") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") } }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            DemandField(productName, "Produs *")
            DemandField(quantity, "Cantitate *")
            DemandField(unit, "Unitate *")
            DemandField(budgetMax, "Preț maxim pe unitate (${prefs.preferredCurrency.code})")
            SmartDateField(
                value = neededBy.value,
                onValueChange = { neededBy.value = it },
                label = "Necesar până la",
                modifier = Modifier.fillMaxWidth()
            )
            DemandField(location, "Locație de livrare *")
            DemandField(qualityRequirements, "Cerințe de calitate")
            DemandField(additionalNotes, "Note")
            Button(
                onClick = {
                    isCreating.value = true
                    coroutineScope.launch {
                        submitDemandRequest(
                            prefs.preferredCurrency.code, getSmartDateValue(neededBy.value), coroutineScope,
                            productName, quantity, unit, budgetMax, location, qualityRequirements, additionalNotes,
                            prefs, viewModel, isCreating, showSuccessMessage, errorMessage
                        )
                    }
                },
                enabled = !isCreating.value,
                modifier = Modifier.fillMaxWidth()
            ) { Text(if (isCreating.value) "Se trimite..." else "Trimite cererea") }
        }
    }

    if (showSuccessMessage.value) {
        AlertDialog(
            onDismissRequest = HideSuccessAndDismiss(onRequestCreated, showSuccessMessage),
            title = { Text("Cerere creată") },
            text = { Text("Cererea dumneavoastră a fost publicată. Fermierii vă pot trimite oferte.") },
            confirmButton = { TextButton(onClick = HideSuccessAndDismiss(onRequestCreated, showSuccessMessage)) { Text("OK") } }
        )
    }
    errorMessage.value?.let { error ->
        AlertDialog(
            onDismissRequest = ClearErrorAndCallback(error, onRequestCreated, errorMessage),
            title = { Text("Eroare", color = MaterialTheme.colorScheme.error) },
            text = { Text(error) },
            confirmButton = { TextButton(onClick = ClearErrorAndCallback(error, onRequestCreated, errorMessage)) { Text("OK") } }
        )
    }
}

@Composable
private fun DemandField(state: MutableState<String>, label: String) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        modifier = Modifier.fillMaxWidth()
    )
}
