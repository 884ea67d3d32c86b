package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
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
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.di.RepositoryProvider
import com.zalnetro.marketplace.ui.common.components.ProductCard
import com.zalnetro.marketplace.utils.UserPreferences

/**
 * The user's favourite offers, from the server (ProductRepository.getFavoriteOffers).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesScreen(
    onBack: () -> Unit,
    onProductClick: (ProductOffer) -> Unit
) {
    val context = LocalContext.current
    val userPreferences = remember { UserPreferences(context) }
    val productRepository = remember { RepositoryProvider.getProductRepository(userPreferences) }
    val favorites = remember { mutableStateOf<List<ProductOffer>>(emptyList()) }
    val isLoading = remember { mutableStateOf(true) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        when (val result = productRepository.getFavoriteOffers(userPreferences)) {
            is NetworkResult.Success -> favorites.value = result.data
            is NetworkResult.Error -> errorMessage.value = result.message
            is NetworkResult.Loading -> Unit
        }
        isLoading.value = false
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Favorite") }, navigationIcon = { ProductBrowseBackButton(onBack)() }) }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            when {
                isLoading.value -> CircularProgressIndicator()
                errorMessage.value != null -> Text(errorMessage.value!!, color = MaterialTheme.colorScheme.error)
                favorites.value.isEmpty() -> Text("Nu aveți produse favorite")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(favorites.value) { offer -> ProductCard(offer, onProductClick, isFavorite = true) }
                }
            }
        }
    }
}
