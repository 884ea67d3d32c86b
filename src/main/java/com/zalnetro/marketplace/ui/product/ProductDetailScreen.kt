package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.AddressRepository
import com.zalnetro.marketplace.di.ApiServiceProvider
import com.zalnetro.marketplace.di.RepositoryProvider
import com.zalnetro.marketplace.utils.Constants
import com.zalnetro.marketplace.utils.UserPreferences

/**
 * One offer, refreshed from the server: images, details, the favourite heart and, for someone
 * else's offer, the order card; for the farmer's own offer, edit, pause/resume and delete.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProductDetailScreen(
    product: ProductOffer,
    onBack: () -> Unit,
    onPlaceOrder: (ProductOffer, Double, String, DeliveryAddress?) -> Unit,
    isOwnOffer: Boolean = false,
    onEditOffer: (ProductOffer) -> Unit = {},
    onPauseOffer: (ProductOffer) -> Unit = {},
    onDeleteOffer: (ProductOffer) -> Unit = {}
) {
    val context = LocalContext.current
    val userPreferences = remember { UserPreferences(context) }
    val productRepository = remember { RepositoryProvider.getProductRepository(userPreferences) }
    val addressRepository = remember { AddressRepository(ApiServiceProvider.createApiService(userPreferences)) }
    val coroutineScope = rememberCoroutineScope()
    // A new product (after pause/resume) drops the refreshed copy, so the new state shows.
    val refreshedProduct = remember(product) { mutableStateOf<ProductOffer?>(null) }
    val isLoadingFreshData = remember { mutableStateOf(true) }
    val isFavorite = remember { mutableStateOf(product.isFavorite) }
    val isFavoriteLoading = remember { mutableStateOf(false) }
    val selectedImageIndex = remember { mutableStateOf(0) }
    val quantity = remember { mutableStateOf("") }
    val notes = remember { mutableStateOf("") }
    val showAddressDropdown = remember { mutableStateOf(false) }
    val selectedDeliveryAddress = remember { mutableStateOf<DeliveryAddress?>(null) }
    val isLoadingAddresses = remember { mutableStateOf(true) }
    val deliveryAddresses = remember { mutableStateOf<List<DeliveryAddress>>(emptyList()) }
    val isPlacingOrder = remember { mutableStateOf(false) }
    val orderMessage = remember { mutableStateOf<String?>(null) }
    val isEditLoading = remember { mutableStateOf(false) }

    val offerId = product.offerId ?: 0
    LaunchedEffect(offerId) {
        refreshProduct(productRepository, offerId, refreshedProduct, isLoadingFreshData)
        loadFavoriteStatus(productRepository, offerId, userPreferences, isFavorite)
        if (!isOwnOffer) {
            loadDeliveryAddresses(addressRepository, userPreferences, deliveryAddresses, selectedDeliveryAddress, isLoadingAddresses)
        }
    }

    val shown = refreshedProduct.value ?: product
    val minOrder = shown.minimumOrder ?: 1.0
    val quantityValue = quantity.value.replace(',', '.').toDoubleOrNull() ?: 0.0
    val isValidQuantity = quantityValue > 0 && quantityValue >= minOrder
    val totalPrice = quantityValue * shown.priceInBani

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(shown.productName) },
                navigationIcon = { ProductDetailBackButton(onBack) },
                actions = {
                    IconButton(onClick = FavoriteToggleAction(shown, coroutineScope, productRepository, userPreferences, isFavoriteLoading, isFavorite)) {
                        FavoriteIcon(isFavoriteLoading, isFavorite)
                    }
                }
            )
        }
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            val images = shown.images.orEmpty()
            if (images.isNotEmpty()) {
                AsyncImage(
                    model = Constants.getFullImageUrl(images.getOrNull(selectedImageIndex.value)?.imageUrl),
                    contentDescription = shown.productName,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.fillMaxWidth().height(220.dp).clip(RoundedCornerShape(12.dp))
                )
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = ProductImageGalleryRowContent(images, selectedImageIndex)
                )
            }
            Text("${shown.pricePerUnit} ${shown.currency}/${shown.unit}", style = MaterialTheme.typography.titleLarge)
            Text("Disponibil: ${shown.availableQuantity} din ${shown.totalQuantity} ${shown.unit}")
            Text("Comandă minimă: $minOrder ${shown.unit}")
            shown.variety?.let { Text("Soi: $it") }
            shown.packagingInfo?.let { Text("Ambalare: $it") }
            shown.deliveryOptions?.let { Text("Livrare: $it") }
            Text("Disponibil: ${shown.availableFrom} – ${shown.availableUntil}")
            shown.description?.let { Text(it) }
            listOfNotNull(shown.farmerName, shown.farmerVillage, shown.farmerDistrict).takeIf { it.isNotEmpty() }?.let {
                Text("Fermier: ${it.joinToString(", ")}", style = MaterialTheme.typography.bodyMedium)
            }
            Text(if (shown.isActive) "Ofertă activă" else "Ofertă în pauză", color = MaterialTheme.colorScheme.primary)

            if (isOwnOffer) {
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    OutlinedButton(onClick = { onEditOffer(shown) }) { EditButtonContent(isEditLoading) }
                    OutlinedButton(onClick = { PauseOfferClick(onPauseOffer, shown) }) { PauseOrResumeContent(shown) }
                    Button(
                        onClick = { DeleteOfferClick(onDeleteOffer, shown) },
                        colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
                    ) { Text("Șterge") }
                }
            } else {
                Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.primaryContainer)) {
                    ProductDetailScreenContent(
                        isValidQuantity, quantity, shown, minOrder, notes, showAddressDropdown,
                        selectedDeliveryAddress, isLoadingAddresses, deliveryAddresses, quantityValue, totalPrice,
                        { offer, amount, note, address -> onPlaceOrder(offer, amount, note.orEmpty(), address) },
                        isPlacingOrder, orderMessage
                    )(this)
                }
            }
        }
    }
}

/**
 * A gallery thumbnail; the primary image is framed.
 */
@Composable
internal fun OptimizedImageThumbnail(
    imageUrl: String?,
    isPrimary: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    AsyncImage(
        model = imageUrl,
        contentDescription = if (isPrimary) "Imagine principală" else "Imagine produs",
        contentScale = ContentScale.Crop,
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .then(if (isPrimary) Modifier.border(BorderStroke(2.dp, MaterialTheme.colorScheme.primary), RoundedCornerShape(8.dp)) else Modifier)
            .clickable(onClick = onClick)
    )
}
