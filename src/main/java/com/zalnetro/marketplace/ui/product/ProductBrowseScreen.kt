package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.di.RepositoryProvider
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The customer's catalogue: active offers from the server, narrowed by the search text, each with
 * a favourite heart.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductBrowseScreen(
    onProductClick: (ProductOffer) -> Unit,
    onBack: () -> Unit = ProductBrowseNoOp,
    onCreateDemandRequest: () -> Unit = ProductBrowseNoOp
) {
    val context = LocalContext.current
    val userPreferences = remember { UserPreferences(context) }
    val productRepository = remember { RepositoryProvider.getProductRepository(userPreferences) }
    val coroutineScope = rememberCoroutineScope()
    val products = remember { mutableStateOf<List<ProductOffer>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val searchQuery = remember { mutableStateOf("") }
    val favoriteIds = remember { mutableStateOf(userPreferences.getFavoriteOfferIds(), neverEqualPolicy()) }
    val isFavoriteLoading = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        when (val result = productRepository.getProducts()) {
            is NetworkResult.Success -> products.value = result.data
            is NetworkResult.Error -> setErrorMessage(errorMessage, result.message)
            is NetworkResult.Loading -> Unit
        }
        isLoading.value = false
    }

    val query = searchQuery.value.trim()
    val filteredProducts = products.value.filter { offer ->
        query.isEmpty() || listOfNotNull(offer.productName, offer.variety, offer.description)
            .any { it.contains(query, ignoreCase = true) }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Produse") },
                navigationIcon = { ProductBrowseBackButton(onBack)() },
                actions = { TextButton(onClick = onCreateDemandRequest) { Text("Cerere nouă") } }
            )
        }
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            OutlinedTextField(
                value = searchQuery.value,
                onValueChange = SearchQueryChange(searchQuery),
                label = { Text("Caută produse") },
                leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
                singleLine = true,
                modifier = Modifier.fillMaxWidth().padding(16.dp)
            )
            errorMessage.value?.let { message ->
                Text(message, color = MaterialTheme.colorScheme.error, modifier = Modifier.padding(horizontal = 16.dp))
                TextButton(onClick = ClearErrorMessage(errorMessage)) { Text("OK") }
            }
            when {
                isLoading.value -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
                filteredProducts.isEmpty() -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text("Nu s-au găsit produse")
                }
                else -> LazyColumn(
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = ProductBrowseListContent(
                        filteredProducts, onProductClick, coroutineScope, productRepository,
                        userPreferences, isFavoriteLoading, favoriteIds
                    )
                )
            }
        }
    }
}

internal fun setSearchQuery(searchQuery: MutableState<String>, query: String) {
    searchQuery.value = query
}

internal fun setErrorMessage(errorMessage: MutableState<String?>, value: String?) {
    errorMessage.value = value
}

internal fun currentFavoriteIds(favoriteIds: MutableState<List<Int>>): List<Int> = favoriteIds.value

/**
 * List heart: toggles through ProductRepository.toggleFavorite and keeps [favoriteIds] and the
 * offer's own flag in step with the state it reports. One toggle at a time runs for the whole list.
 */
internal fun toggleFavorite(
    coroutineScope: CoroutineScope,
    productRepository: ProductRepository,
    userPreferences: UserPreferences,
    isFavoriteLoading: MutableState<Boolean>,
    favoriteIds: MutableState<List<Int>>,
    productOffer: ProductOffer
) = launchFavoriteToggle(productOffer, coroutineScope, productRepository, userPreferences, isFavoriteLoading) { offerId, favorite ->
    productOffer.isFavorite = favorite
    favoriteIds.value = if (favorite) favoriteIds.value + offerId else favoriteIds.value - offerId
}

/**
 * Detail heart: the same toggle for one offer, kept in [isFavorite].
 */
internal fun toggleFavorite(
    product: ProductOffer,
    coroutineScope: CoroutineScope,
    productRepository: ProductRepository,
    userPreferences: UserPreferences,
    isFavoriteLoading: MutableState<Boolean>,
    isFavorite: MutableState<Boolean>
) = launchFavoriteToggle(product, coroutineScope, productRepository, userPreferences, isFavoriteLoading) { _, favorite ->
    isFavorite.value = favorite
}

/**
 * Runs ProductRepository.toggleFavorite unless a toggle is already in flight, and hands the state
 * it reports to [onToggled].
 */
private fun launchFavoriteToggle(
    offer: ProductOffer,
    coroutineScope: CoroutineScope,
    productRepository: ProductRepository,
    userPreferences: UserPreferences,
    isFavoriteLoading: MutableState<Boolean>,
    onToggled: (offerId: Int, isFavorite: Boolean) -> Unit
) {
    val offerId = offer.offerId ?: return
    if (isFavoriteLoading.value) return
    isFavoriteLoading.value = true
    coroutineScope.launch {
        val result = productRepository.toggleFavorite(offerId, userPreferences)
        if (result is NetworkResult.Success) onToggled(offerId, result.data)
        isFavoriteLoading.value = false
    }
}
