/*
 * Renders the order card for one product offer: a quantity field, a notes field, a
 * delivery-address picker, an order summary and the order button. Inputs arrive as MutableState
 * holders, and every edit is written straight back into them. The validity flag, the parsed
 * quantity and the total price come in as plain values fixed for the life of the instance, so the
 * caller must build a new instance for them to follow the typed quantity. Clicking the button sets
 * the busy flag, clears the message and hands product, quantity, notes and address to
 * onPlaceOrder. Nothing here sets the busy flag back to false or fills in the message; both are
 * left to the code behind onPlaceOrder.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.models.ProductOffer

/**
 * Content of the order card: quantity, notes, delivery address, order summary and the order button.
 */
internal class ProductDetailScreenContent(
    private val isValidQuantity: Boolean,
    private val quantity: MutableState<String>,
    private val product: ProductOffer,
    private val minOrder: Double,
    private val notes: MutableState<String>,
    private val showAddressDropdown: MutableState<Boolean>,
    private val selectedDeliveryAddress: MutableState<DeliveryAddress?>,
    private val isLoadingAddresses: MutableState<Boolean>,
    private val deliveryAddresses: MutableState<List<DeliveryAddress>>,
    private val quantityValue: Double,
    private val totalPrice: Double,
    private val onPlaceOrder: (ProductOffer, Double, String?, DeliveryAddress?) -> Unit,
    private val isPlacingOrder: MutableState<Boolean>,
    private val orderMessage: MutableState<String?>
) {

    /**
     * Makes an instance callable like a composable function. It reads each state holder's value
     * during composition, so any write to one of them re-runs this body with the new value.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(
        columnScope: ColumnScope
    ) {
        // Everything is stacked in one padded column, in this order: title, inputs, optional
        // summary, button, optional message, optional address hint.
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Fixed Romanian heading, drawn in the on-primary-container color so it reads on the
            // container surface supplied by the caller.
            Text(
                text = "Plasează Comandă",
                style = MaterialTheme.typography.titleLarge.copy(
                    fontWeight = FontWeight.Bold
                ),
                color = MaterialTheme.colorScheme.onPrimaryContainer
            )

            Spacer(modifier = Modifier.height(16.dp))
            // Each keystroke is stored unfiltered; the decimal keyboard limits what is offered but
            // does not validate. The error state needs both an invalid flag and non-blank text, so
            // an empty field is never shown as an error. Example: minOrder 5.0 and unit "kg" give
            // the message suffix "5.0kg", because a Double is interpolated with its decimal part
            // and no space.
            OutlinedTextField(
                value = quantity.value,
                onValueChange = { value ->
                    quantity.value = value

                },
                label = { Text("Cantitate (${product.unit})") },
                supportingText = {
                    if (!isValidQuantity && quantity.value.isNotBlank())  {
                        Text(
                            text = "Cantitatea minimă pentru ${product.productName} este ${minOrder}${product.unit}",
                            color = MaterialTheme.colorScheme.error
                        )
                    }
                },
                isError = !isValidQuantity && quantity.value.isNotBlank(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.fillMaxWidth(),
                singleLine = true
            )

            Spacer(modifier = Modifier.height(12.dp))
            // Free text up to three visible lines. Its value goes to onPlaceOrder as it stands, so
            // an untouched field is sent as an empty string rather than null.
            OutlinedTextField(
                value = notes.value,
                onValueChange = { newValue ->
                    notes.value = newValue

                },
                label = { Text("Note") },
                placeholder = { Text("alergii, instrucțiuni speciale, seu ceva important") },
                modifier = Modifier.fillMaxWidth(),
                maxLines = 3
            )

            Spacer(modifier = Modifier.height(12.dp))
            // The open or closed state of the menu lives in showAddressDropdown, so the menu below
            // and this field's trailing arrow always agree.
            ExposedDropdownMenuBox(
                expanded = showAddressDropdown.value,
                onExpandedChange = { value -> showAddressDropdown.value = value }
            ) {
                // The displayed text is picked in order: the selected address in short form, then
                // a loading notice while addresses are loading, then a prompt to choose. The field
                // stays read-only and is disabled while loading or when the list is empty.
                OutlinedTextField(
                    value = selectedDeliveryAddress.value?.getShortAddress()
                        ?: if (isLoadingAddresses.value) "Se încarcă adresele..."
                        else "Selectează adresa de livrare",
                    onValueChange = { },
                    readOnly = true,
                    trailingIcon = {
                        ExposedDropdownMenuDefaults.TrailingIcon(expanded = showAddressDropdown.value)
                    },
                    modifier = Modifier
                        .menuAnchor()
                        .fillMaxWidth(),
                    enabled = !isLoadingAddresses.value && deliveryAddresses.value.isNotEmpty()
                )

                // Dismissing the menu, for example by tapping outside it, only closes it and keeps
                // the current selection.
                ExposedDropdownMenu(
                    expanded = showAddressDropdown.value,
                    onDismissRequest = { showAddressDropdown.value = false }
                ) {
                    // This branch runs only when loading has finished with no addresses. While
                    // loading with an empty list, control goes to the else branch, which lists
                    // nothing and shows only the divider and the add button.
                    if (deliveryAddresses.value.isEmpty() && !isLoadingAddresses.value) {
                        DropdownMenuItem(
                            text = { Text("Nu s-au găsit adrese de livrare") },
                            onClick = { },
                            enabled = false
                        )

                        // The divider separates the disabled "none found" row from the add-address
                        // button.
                        HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
                        // Tapping this button sets showAddressDropdown to false, which closes the
                        // menu; it writes no other state.
                        TextButton(
                            onClick = { showAddressDropdown.value = false  },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Text("Adaugă adresă nouă (în profil)")
                        }
                    } else {
                        // Rows are matched to the selection by addressId rather than by object
                        // identity. A reloaded list holding new objects therefore still shows the
                        // chosen row in bold with a checked radio icon.
                        deliveryAddresses.value.forEachIndexed { index, address ->
                            DropdownMenuItem(
                                text = {
                                    Column {
                                        Text(
                                            text = address.getFormattedAddress(),
                                            style = MaterialTheme.typography.bodyMedium,
                                            fontWeight = if (selectedDeliveryAddress.value?.addressId == address.addressId) FontWeight.Bold else FontWeight.Normal
                                        )

                                        // Only addresses flagged as default get the small
                                        // "(Implicit)" label under the full address.
                                        if (address.isDefault) {
                                            Text(
                                                "(Implicit)",
                                                style = MaterialTheme.typography.labelSmall,
                                                color = MaterialTheme.colorScheme.primary
                                            )
                                        }
                                    }
                                },
                                onClick = {
                                    selectedDeliveryAddress.value = address
                                    showAddressDropdown.value = false
                                },
                                leadingIcon = {
                                    Icon(
                                        if (selectedDeliveryAddress.value?.addressId == address.addressId)
                                            Icons.Default.RadioButtonChecked
                                        else
                                            Icons.Default.RadioButtonUnchecked,
                                        contentDescription = null,
                                        tint = MaterialTheme.colorScheme.primary
                                    )
                                }
                            )

                            // Dividers go only between rows. With three addresses, they follow
                            // indexes 0 and 1, and none follows the last row.
                            if (index < deliveryAddresses.value.size - 1) {
                                HorizontalDivider()
                            }
                        }

                        // The add-address button comes after the last row whatever the list size,
                        // including a list that is empty while addresses are still loading.
                        HorizontalDivider(modifier = Modifier.padding(vertical = 4.dp))
                        TextButton(
                            onClick = { showAddressDropdown.value = false  },
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            Icon(
                                Icons.Default.Add,
                                contentDescription = null,
                                modifier = Modifier.size(16.dp)
                            )
                            Spacer(modifier = Modifier.width(8.dp))
                            Text("Adaugă adresă nouă (în profil)")
                        }
                    }
                }
            }

            Spacer(modifier = Modifier.height(16.dp))
            // The summary appears only for a valid quantity, so an invalid or blank entry never
            // shows a price. The spacer that follows it is inside the same branch, so the button
            // moves up when the summary is hidden.
            if (isValidQuantity) {
                Surface(
                    color = MaterialTheme.colorScheme.surface,
                    shape = MaterialTheme.shapes.medium
                ) {
                    Column(
                        modifier = Modifier.padding(16.dp)
                    ) {
                        Text(
                            text = "Rezumat Comanda",
                            style = MaterialTheme.typography.titleSmall,
                            color = MaterialTheme.colorScheme.onPrimaryContainer
                        )

                        Spacer(modifier = Modifier.height(8.dp))
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = "Cantitate:",
                                style = MaterialTheme.typography.bodyMedium
                            )

                            // quantityValue is shown as a Double, so 2 appears as "2.0 kg" and 2.5
                            // as "2.5 kg".
                            Text(
                                text = "${quantityValue} ${product.unit}",
                                style = MaterialTheme.typography.bodyMedium,
                                fontWeight = FontWeight.Medium
                            )
                        }

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        )
                        {
                            Text(
                                text = "Preț unitar:",
                                style = MaterialTheme.typography.bodyMedium
                            )

                            // The unit price appears exactly as priceInBani holds it, with no
                            // conversion or rounding here.
                            Text(
                                text = "${product.priceInBani} Bani/${product.unit}",
                                style = MaterialTheme.typography.bodyMedium
                            )
                        }

                        HorizontalDivider(
                            modifier = Modifier.padding(vertical = 4.dp),
                            color = MaterialTheme.colorScheme.primary.copy(alpha = 0.3f)
                        )

                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween
                        ) {
                            Text(
                                text = "Total:",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.onPrimaryContainer
                            )

                            // The total is shown as passed in; this class does not multiply
                            // quantity by price itself.
                            Text(
                                "${totalPrice} Bani",
                                style = MaterialTheme.typography.titleMedium,
                                fontWeight = FontWeight.Bold,
                                color = MaterialTheme.colorScheme.onPrimaryContainer
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(16.dp))
            }

            // The check inside onClick repeats two of the conditions in enabled. The enabled
            // condition also requires that no order is in progress, so a second tap during a
            // request has no effect.
            Button(
                onClick = {
                    if (isValidQuantity && selectedDeliveryAddress.value != null) {
                        // Set loading true BEFORE making the call
                        isPlacingOrder.value = true
                        // Clearing the previous message before the call keeps an earlier result
                        // from showing beside the new request's progress.
                        orderMessage.value = null

                        // The selected address is read again here rather than captured earlier, so
                        // the address sent is the one selected when the button is clicked.
                        onPlaceOrder(
                            product,
                            quantityValue,
                            notes.value,
                            selectedDeliveryAddress.value
                        )
                    }
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = isValidQuantity && selectedDeliveryAddress.value != null && !isPlacingOrder.value
            ) {
                // While the busy flag is true, the button shows a 20 dp spinner and a progress
                // label. It returns to its normal label only once the flag is reset elsewhere.
                if (isPlacingOrder.value) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        color = MaterialTheme.colorScheme.onPrimary
                    )
                    Spacer(modifier = Modifier.width(8.dp))
                    Text("Se plasează comanda...")
                } else {
                    Text("Plasează Comanda")
                }
            }

            // Any non-null message is shown in the primary color. Success and failure text look
            // the same here.
            orderMessage.value?.let { message ->
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = message,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.primary
                )
            }

            // This hint shows only when addresses exist but none is selected. During loading
            // neither hint appears, and once an address is chosen both are hidden.
            if (selectedDeliveryAddress.value == null &&
                !isLoadingAddresses.value &&
                deliveryAddresses.value.isNotEmpty()) {

                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Te rugăm să selectezi o adresă de livrare pentru a continua",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error
                )
            } else if (deliveryAddresses.value.isEmpty() && !isLoadingAddresses.value) {

                // This branch is the empty-list case after loading has finished. It repeats, below
                // the button, the hint to add an address in the profile.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = "Nu s-au găsit adrese de livrare. Te rugăm să adaugi una în profilul tău mai întâi.",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.error
                )
            }
        }
    }
}
