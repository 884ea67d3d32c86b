package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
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
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.di.RepositoryProvider
import com.zalnetro.marketplace.utils.UserPreferences

/**
 * The farmer's own offers, loaded from the server by loadOffers.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MyOffersScreen(
    onBack: () -> Unit,
    onOfferClick: (ProductOffer) -> Unit
) {
    val context = LocalContext.current
    val userPreferences = remember { UserPreferences(context) }
    val repository = remember { RepositoryProvider.getProductRepository(userPreferences) }
    val coroutineScope = rememberCoroutineScope()
    val isLoading = remember { mutableStateOf(true) }
    val offers = remember { mutableStateOf<List<ProductOffer>>(emptyList()) }
    val errorMessage = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(Unit) {
        MyOffersScreenLoadAction(coroutineScope, userPreferences, repository, isLoading, offers, errorMessage)()
    }

    Scaffold(
        topBar = { TopAppBar(title = { Text("Ofertele mele") }, navigationIcon = { MyOffersScreenNavigationIcon(onBack) }) }
    ) { padding ->
        Box(Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.Center) {
            when {
                isLoading.value -> CircularProgressIndicator()
                errorMessage.value != null -> Text(errorMessage.value!!, color = MaterialTheme.colorScheme.error)
                offers.value.isEmpty() -> Text("Nu aveți oferte încă")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    content = OffersLazyListContent(offers, onOfferClick)
                )
            }
        }
    }
}

/**
 * One of the farmer's offers: its primary image (OfferCardImageContent), name, quantities, price
 * and whether it is active.
 */
@Composable
internal fun OfferCard(offer: ProductOffer, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        val primaryImage = offer.images?.firstOrNull { it.isPrimary } ?: offer.images?.firstOrNull()
        if (primaryImage != null) {
            Card(modifier = Modifier.fillMaxWidth().height(140.dp), content = { OfferCardImageContent(primaryImage)(this) })
        }
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
            Text(offer.productName, style = MaterialTheme.typography.titleMedium)
            Text("${offer.pricePerUnit} ${offer.currency}/${offer.unit}", color = MaterialTheme.colorScheme.primary)
            Text("Disponibil: ${offer.availableQuantity} din ${offer.totalQuantity} ${offer.unit}")
            Text(if (offer.isActive) "Activă" else "În pauză", style = MaterialTheme.typography.bodySmall)
        }
    }
}
