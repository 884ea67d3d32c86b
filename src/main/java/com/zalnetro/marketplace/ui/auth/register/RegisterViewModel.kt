/*
 * Drives the registration screen through one shared state flow. Each update method copies one
 * field in, clears any error, then revalidates so isFormValid follows the inputs. register refuses
 * an invalid form; otherwise it calls the repository in a coroutine, stores the returned session
 * on success, and reports any failure as an error message.
 */
package com.zalnetro.marketplace.ui.auth.register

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
import timber.log.Timber

@HiltViewModel
class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {
    
    private val _uiState = MutableStateFlow(RegisterUiState())
    /**
     * The screen reads this read-only view; only this class writes _uiState.
     */
    val uiState: StateFlow<RegisterUiState> = _uiState.asStateFlow()
    
    fun updateFirstName(firstName: String) {
        // Editing any field dismisses an earlier error. validateForm must run after this write
        // because it reads _uiState.value.
        _uiState.value = _uiState.value.copy(firstName = firstName, errorMessage = null)
        validateForm()
    }
    
    fun updateLastName(lastName: String) {
        _uiState.value = _uiState.value.copy(lastName = lastName, errorMessage = null)
        validateForm()
    }
    
    fun updateEmailOrPhone(emailOrPhone: String) {
        _uiState.value = _uiState.value.copy(emailOrPhone = emailOrPhone, errorMessage = null)
        validateForm()
    }
    
    fun updatePassword(password: String) {
        _uiState.value = _uiState.value.copy(password = password, errorMessage = null)
        validateForm()
    }
    
    fun updateConfirmPassword(confirmPassword: String) {
        _uiState.value = _uiState.value.copy(confirmPassword = confirmPassword, errorMessage = null)
        validateForm()
    }
    
    fun updateUserType(userType: String) {
        _uiState.value = _uiState.value.copy(userType = userType, errorMessage = null)
        validateForm()
    }
    
    fun updateVillage(village: String) {
        _uiState.value = _uiState.value.copy(village = village, errorMessage = null)
        validateForm()
    }
    
    fun updateDistrict(district: String) {
        _uiState.value = _uiState.value.copy(district = district, errorMessage = null)
        validateForm()
    }
    
    private fun validateForm() {
        val state = _uiState.value
        // lastName, village, district and userType are optional here. For example, password
        // "secret" with confirmation "secreT" fails whatever the length, and an all-space password
        // fails isNotBlank.
        val isValid = state.firstName.isNotBlank() &&
                state.emailOrPhone.isNotBlank() &&
                state.password.isNotBlank() &&
                state.confirmPassword == state.password &&
                state.password.length >= Constants.MIN_PASSWORD_LENGTH
        
        // Copies from the state read above, so isFormValid is the only field this changes.
        _uiState.value = state.copy(isFormValid = isValid)
    }
    
    fun register() {
        val state = _uiState.value
        
        // Stops before any coroutine starts, so an invalid form never reaches the repository.
        if (!state.isFormValid) {
            _uiState.value = state.copy(
                errorMessage = "Vă rugăm să completați toate câmpurile obligatorii"
            )
            return
        }
        
        viewModelScope.launch {
            // Every write in this coroutine copies from state, the snapshot taken when register
            // was called. The result therefore carries the form values from that moment.
            _uiState.value = state.copy(isLoading = true, errorMessage = null)
            
            try {
                // Determine if input is email or phone
                val isEmail = state.emailOrPhone.contains("@")
                // Input with "@" anywhere is sent as email with a null phone; input without one is
                // sent as phone with a null email.
                val email = if (isEmail) state.emailOrPhone else null
                val phone = if (!isEmail) state.emailOrPhone else null
                
                // Blank optional fields are sent as null rather than as empty strings.
                when (val result = authRepository.register(
                    phone,
                    email,
                    state.firstName,
                    state.lastName.ifBlank { null },
                    state.password,
                    state.userType,
                    state.village.ifBlank { null },
                    state.district.ifBlank { null }
                )) {
                    is NetworkResult.Success -> {
                        Timber.d("Registration successful: ${result.data.user.userId}")
                        
                        // Save user session
                        userPreferences.saveUserSession(
                            result.data.accessToken,
                            result.data.user.userId,
                            result.data.user.firstName,
                            result.data.user.phoneNumber,
                            result.data.user.email,
                            if (result.data.user.userType == "farmer") 
                                Constants.UserRole.FARMER 
                            else 
                                Constants.UserRole.CUSTOMER
                        )
                        
                        // isRegistrationSuccessful is set only after the session has been saved.
                        _uiState.value = state.copy(
                            isLoading = false,
                            isRegistrationSuccessful = true,
                            errorMessage = null
                        )
                    }
                    is NetworkResult.Error -> {
                        Timber.e("Registration failed: ${result.message}")
                        // The repository's message is shown as it is.
                        _uiState.value = state.copy(
                            isLoading = false,
                            errorMessage = result.message
                        )
                    }
                    is NetworkResult.Loading -> {
                        // Loading state was already set before the request
                        Timber.d("Registration in progress...")
                    }
                }
            } catch (e: Exception) {
                Timber.e(e, "Registration error")
                // This also catches exceptions thrown by saveUserSession after a successful
                // response. In that case the same connection message is shown and no success is
                // flagged.
                _uiState.value = state.copy(
                    isLoading = false,
                    errorMessage = "Eroare de conexiune. Vă rugăm să încercați din nou."
                )
            }
        }
    }
    
    fun clearError() {
        // Only the message is cleared; isFormValid and the other fields stay as they are.
        _uiState.value = _uiState.value.copy(errorMessage = null)
    }
}
