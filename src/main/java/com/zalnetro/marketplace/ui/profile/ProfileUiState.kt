package com.zalnetro.marketplace.ui.profile

/**
 * Which of the profile screen's dialogs are open; ProfileViewModel's show/hide functions set them.
 */
data class ProfileUiState(
    val showEmailDialog: Boolean = false,
    val showPhoneDialog: Boolean = false,
    val showLocationDialog: Boolean = false,
    val showNameDialog: Boolean = false,
    val showHelpSupportDialog: Boolean = false,
    val showAboutDialog: Boolean = false,
    val showDeliveryAddressesDialog: Boolean = false
)
