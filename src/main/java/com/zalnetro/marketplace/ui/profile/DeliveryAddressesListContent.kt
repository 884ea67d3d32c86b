/*
 * Builds the delivery address section of a lazy list: invoking it with a LazyListScope reads the
 * current address list and adds one full-width card per address. Each card's body is delegated to
 * DeliveryAddressCardContent, which receives the address together with all the shared form,
 * visibility and list states, the coroutine scope and the view model.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.zalnetro.marketplace.data.models.DeliveryAddress
import kotlinx.coroutines.CoroutineScope

// Fills the delivery address list with one card per address; the default address is highlighted.
internal class DeliveryAddressesListContent(
    private val addressesState: MutableState<List<DeliveryAddress>>,
    private val editingAddressState: MutableState<DeliveryAddress?>,
    private val addressNameState: MutableState<String>,
    private val detailedAddressState: MutableState<String>,
    private val villageState: MutableState<String>,
    private val districtState: MutableState<String>,
    private val phoneNumberState: MutableState<String>,
    private val isDefaultState: MutableState<Boolean>,
    private val showAddFormState: MutableState<Boolean>,
    private val coroutineScope: CoroutineScope,
    private val viewModel: ProfileViewModel
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // The list is read once per invocation, so the items match whatever list addressesState
        // holds when the lazy list content is built.
        val addresses = addressesState.value
        // No key is supplied, so items are tracked by their position in the list.
        lazyListScope.items(addresses) { address ->
            Card(
                modifier = Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(
                    containerColor = if (address.isDefault) {
                        // The choice is made per address, so if several addresses have isDefault
                        // set, each of them gets this color.
                        MaterialTheme.colorScheme.primaryContainer
                    } else {
                        MaterialTheme.colorScheme.surface
                    }
                )
            ) {
                // The same MutableState objects are passed rather than their current values, so
                // writes made inside a card reach the shared state.
                DeliveryAddressCardContent(
                    address,
                    editingAddressState,
                    addressNameState,
                    detailedAddressState,
                    villageState,
                    districtState,
                    phoneNumberState,
                    isDefaultState,
                    showAddFormState,
                    coroutineScope,
                    viewModel,
                    addressesState
                )
            }
        }
    }
}
