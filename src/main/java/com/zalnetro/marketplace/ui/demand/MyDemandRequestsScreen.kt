package com.zalnetro.marketplace.ui.demand

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.repository.DemandRepository
import com.zalnetro.marketplace.di.ApiServiceProvider
import com.zalnetro.marketplace.utils.UserPreferences

/**
 * The customer's own demand requests from the server (DemandRepository.getMyDemands), newest
 * first, each with its status.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyDemandRequestsScreen(
    onBack: () -> Unit = MyDemandRequestsScreenNoOp,
    onCreateNew: () -> Unit = MyDemandRequestsScreenNoOp,
    onRequestClick: (DemandRequest) -> Unit = MyDemandRequestsScreenNoOpRequest
) {
    val context = LocalContext.current
    val repository = remember { DemandRepository(ApiServiceProvider.createApiService(UserPreferences(context))) }
    val demandRequests = remember { mutableStateOf<List<DemandRequest>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        when (val result = repository.getMyDemands()) {
            is NetworkResult.Success -> demandRequests.value = result.data.items
            is NetworkResult.Error -> errorMessage.value = result.message
            is NetworkResult.Loading -> Unit
        }
        isLoading.value = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Cererile mele") },
                navigationIcon = { IconButton(onClick = onBack) { Icon(Icons.Default.ArrowBack, contentDescription = "Back") } }
            )
        },
        floatingActionButton = {
            FloatingActionButton(onClick = onCreateNew) { Icon(Icons.Default.Add, contentDescription = "Cerere nouă") }
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            val list = demandRequests.value
            when {
                isLoading.value -> CircularProgressIndicator()
                errorMessage.value != null -> Text(errorMessage.value!!, color = MaterialTheme.colorScheme.error)
                list.isEmpty() -> Text("Nu aveți cereri încă")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(
                        list.size,
                        itemKeyLookup({ it.demandId ?: 0 }, list),
                        DemandRequestContentType(DemandRequestNullContentType, list),
                    ) { index -> DemandRequestItemContent(list, onRequestClick)(this, index) }
                }
            }
        }
    }
}
