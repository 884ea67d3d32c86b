/*
 * Holds one immutable snapshot of the registration form and its request status; fields start
 * empty, false or null, except userType, which starts as farmer.
 */
package com.zalnetro.marketplace.ui.auth.register

data class RegisterUiState(
    val firstName: String = "",
    val lastName: String = "",
    val emailOrPhone: String = "",
    val password: String = "",
    val confirmPassword: String = "",
    val userType: String = "farmer",
    val village: String = "",
    val district: String = "",
    val isLoading: Boolean = false,
    val isRegistrationSuccessful: Boolean = false,
    val errorMessage: String? = null,
    val isFormValid: Boolean = false
)
