/*
 * Packages the form reset as a no-argument function object. It holds the same form states the
 * fields use and forwards them to resetForm on each call.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.models.DeliveryAddress

/**
 * Takes only the field states and the two mode flags; unlike the submit action it needs no scope,
 * preferences, view model or address list.
 */
internal class ResetAddressForm(
    private val addressName: MutableState<String>,
    private val detailedAddress: MutableState<String>,
    private val village: MutableState<String>,
    private val district: MutableState<String>,
    private val phoneNumber: MutableState<String>,
    private val isDefault: MutableState<Boolean>,
    private val editingAddress: MutableState<DeliveryAddress?>,
    private val showAddForm: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        resetForm(
            addressName = addressName,
            detailedAddress = detailedAddress,
            village = village,
            district = district,
            phoneNumber = phoneNumber,
            isDefault = isDefault,
            editingAddress = editingAddress,
            showAddForm = showAddForm
        )
    }
}
