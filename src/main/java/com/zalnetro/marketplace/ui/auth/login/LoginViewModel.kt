/*
 * Holds the login form as one immutable LoginUiState behind a StateFlow and replaces it by copy on
 * every change. login() validates the input, marks loading and calls AuthRepository.login in
 * viewModelScope. On success it writes the session and the refresh token to UserPreferences before
 * setting isLoggedIn, which LoginScreen watches.
 */
package com.zalnetro.marketplace.ui.auth.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.repository.AuthRepository
import com.zalnetro.marketplace.utils.Constants
import com.zalnetro.marketplace.utils.UserPreferences
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

data class LoginUiState(
    val emailOrPhone: String = "",
    val password: String = "",
    val isLoading: Boolean = false,
    val isLoggedIn: Boolean = false,
    val errorMessage: String? = null
)

/**
 * Signs in with an e-mail (or phone number) and password through AuthRepository.login and, on
 * success, stores the session the way RegisterViewModel does.
 */
@HiltViewModel
class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {

    private val _uiState = MutableStateFlow(LoginUiState())
    val uiState: StateFlow<LoginUiState> = _uiState.asStateFlow()

    fun updateEmailOrPhone(value: String) {
        // Editing a field clears any error that is shown.
        _uiState.value = _uiState.value.copy(emailOrPhone = value, errorMessage = null)
    }

    fun updatePassword(value: String) {
        _uiState.value = _uiState.value.copy(password = value, errorMessage = null)
    }

    fun login() {
        val state = _uiState.value
        // Whitespace-only input counts as blank, and no request is sent in that case.
        if (state.emailOrPhone.isBlank() || state.password.isBlank()) {
            _uiState.value = state.copy(errorMessage = "Introduceți e-mailul (sau telefonul) și parola")
            return
        }
        // Set before launching so that the button is disabled at once.
        _uiState.value = state.copy(isLoading = true, errorMessage = null)
        viewModelScope.launch {
            val isEmail = state.emailOrPhone.contains("@")
            val result = authRepository.login(
                if (isEmail) null else state.emailOrPhone.trim(),
                if (isEmail) state.emailOrPhone.trim() else null,
                state.password
            )
            // Built from the current _uiState.value rather than the captured state, so text typed
            // during the request is kept.
            _uiState.value = when (result) {
                is NetworkResult.Success -> {
                    val user = result.data.user
                    // The display name joins the non-null names with a space: "Ion" and null give
                    // "Ion", while "Ion" and "Popa" give "Ion Popa". Any userType other than
                    // "farmer" becomes CUSTOMER.
                    userPreferences.saveUserSession(
                        result.data.accessToken,
                        user.userId,
                        listOfNotNull(user.firstName, user.lastName).joinToString(" "),
                        user.phoneNumber,
                        user.email,
                        if (user.userType == "farmer") Constants.UserRole.FARMER else Constants.UserRole.CUSTOMER
                    )
                    userPreferences.refreshToken = result.data.refreshToken
                    _uiState.value.copy(isLoading = false, isLoggedIn = true)
                }
                is NetworkResult.Error -> _uiState.value.copy(isLoading = false, errorMessage = result.message)
                is NetworkResult.Loading -> _uiState.value
            }
        }
    }
}
