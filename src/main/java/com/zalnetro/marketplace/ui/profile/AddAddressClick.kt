/*
 * Packages the address form's submit action as a no-argument function object for use as a click
 * handler. It holds the form's text and flag states, the preferences, the view model and the
 * address list, and forwards them unchanged to submitAddress on each call.
 */
package com.zalnetro.marketplace.ui.profile

import android.util.Log
import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.CoroutineScope

/**
 * Each MutableState is kept by reference, so submitAddress reads what the fields hold at click
 * time, not at construction.
 */
internal class AddAddressClick(
    private val coroutineScope: CoroutineScope,
    private val addressName: MutableState<String>,
    private val detailedAddress: MutableState<String>,
    private val isSubmitting: MutableState<Boolean>,
    private val userPreferences: UserPreferences,
    private val viewModel: ProfileViewModel,
    private val editingAddress: MutableState<DeliveryAddress?>,
    private val village: MutableState<String>,
    private val district: MutableState<String>,
    private val phoneNumber: MutableState<String>,
    private val isDefault: MutableState<Boolean>,
    private val addresses: MutableState<List<DeliveryAddress>>,
    private val showAddForm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Logged on every invocation, before submitAddress runs.
        Log.d("DeliveryAddress", "Add button clicked!")
        submitAddress(
            coroutineScope = coroutineScope,
            addressName = addressName,
            detailedAddress = detailedAddress,
            isSubmitting = isSubmitting,
            userPreferences = userPreferences,
            viewModel = viewModel,
            editingAddress = editingAddress,
            village = village,
            district = district,
            phoneNumber = phoneNumber,
            isDefault = isDefault,
            addresses = addresses,
            showAddForm = showAddForm
        )
    }
}
