package com.zalnetro.marketplace.ui.common.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material3.Card
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.utils.Constants

/**
 * One offer of the product list: primary image, name, price, quantity and the farmer's place,
 * with a heart when [showFavoriteButton] is set.
 */
@Composable
fun ProductCard(
    offer: ProductOffer,
    onClick: (ProductOffer) -> Unit,
    modifier: Modifier = Modifier,
    onFavoriteClick: (ProductOffer) -> Unit = {},
    isFavorite: Boolean = false,
    showFavoriteButton: Boolean = false
) {
    Card(modifier = modifier.fillMaxWidth().clickable { onClick(offer) }) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            val image = offer.images?.firstOrNull { it.isPrimary } ?: offer.images?.firstOrNull()
            if (image != null) {
                AsyncImage(
                    model = Constants.getFullImageUrl(image.imageUrl),
                    contentDescription = offer.productName,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier.size(64.dp).clip(RoundedCornerShape(8.dp))
                )
            }
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                Text(offer.productName, style = MaterialTheme.typography.titleMedium)
                Text("${offer.pricePerUnit} ${offer.currency}/${offer.unit}", color = MaterialTheme.colorScheme.primary)
                Text("Disponibil: ${offer.availableQuantity} ${offer.unit}", style = MaterialTheme.typography.bodySmall)
                listOfNotNull(offer.farmerName, offer.farmerVillage, offer.farmerDistrict).takeIf { it.isNotEmpty() }?.let {
                    Text(it.joinToString(" · "), style = MaterialTheme.typography.bodySmall)
                }
            }
            if (showFavoriteButton) {
                IconButton(onClick = { onFavoriteClick(offer) }) {
                    Icon(
                        if (isFavorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                        contentDescription = if (isFavorite) "Elimină din Favorite" else "Adaugă la Favorite",
                        tint = if (isFavorite) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant
                    )
                }
            }
        }
    }
}
