/*
 * Backs the profile screen. At construction it shows the cached user, then replaces it with the
 * server copy. It exposes the user, the login status, busy flags, messages and dialog visibility
 * as read-only StateFlows backed by private mutable ones. Each edit (email, phone, location, name)
 * and each help request is checked on the caller's thread first. It then runs in viewModelScope,
 * where it raises isUpdating and clears the old error. On success the returned User goes through
 * updateUserProfileAndCache, so memory and cache stay in step. Delivery-address calls bypass the
 * flows and hand back repository results to the suspending caller.
 */
package com.zalnetro.marketplace.ui.profile

import android.util.Patterns
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.models.HelpSupportRequest
import com.zalnetro.marketplace.data.models.UpdateEmailRequest
import com.zalnetro.marketplace.data.models.UpdateLocationRequest
import com.zalnetro.marketplace.data.models.UpdateNameRequest
import com.zalnetro.marketplace.data.models.UpdatePhoneRequest
import com.zalnetro.marketplace.data.models.User
import com.zalnetro.marketplace.data.repository.AddressRepository
import com.zalnetro.marketplace.data.repository.AuthRepository
import com.zalnetro.marketplace.utils.Constants
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class ProfileViewModel(
    private val authRepository: AuthRepository,
    private val addressRepository: AddressRepository,
    private val userPreferences: UserPreferences
) : ViewModel() {

    // Profile UI state
    private val _uiState = MutableStateFlow(ProfileUiState())
    /**
     * Holds only dialog visibility flags. Each show/hide method and each successful edit replaces
     * it with a copy, so flags it does not touch keep their current values.
     */
    val uiState: StateFlow<ProfileUiState> = _uiState.asStateFlow()

    // User data state
    private val _user = MutableStateFlow<User?>(null)
    /**
     * Null means no profile is known yet or the user has logged out. It is filled from the cache
     * or the server, and submitHelpRequest reads it to describe the sender.
     */
    val user: StateFlow<User?> = _user.asStateFlow()

    // Authentication status
    private val _isLoggedIn = MutableStateFlow(false)
    /**
     * Becomes true as soon as any profile is loaded, whether cached or fresh. It turns false only
     * when a load fails while _user is still null, or on logout.
     */
    val isLoggedIn: StateFlow<Boolean> = _isLoggedIn.asStateFlow()

    // Loading states
    private val _isLoading = MutableStateFlow(false)
    /**
     * Tracks loadUserProfile alone. Edits and help requests use _isUpdating, so the screen can
     * tell a profile refresh from a pending change.
     */
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    /**
     * Shared by all four edit flows and the help request. Each one sets it true on launch and
     * false in its finally block.
     */
    private val _isUpdating = MutableStateFlow(false)
    val isUpdating: StateFlow<Boolean> = _isUpdating.asStateFlow()

    // Error and success messages
    private val _errorMessage = MutableStateFlow<String?>(null)
    /**
     * Validation failures set this at once, before any coroutine starts. Network failures set it
     * from the result or exception inside the coroutine. It stays until clearErrorMessage, logout,
     * or the start of the next operation.
     */
    val errorMessage: StateFlow<String?> = _errorMessage.asStateFlow()

    private val _successMessage = MutableStateFlow<String?>(null)
    /**
     * Starting a new operation does not clear this. It stays until clearSuccessMessage or logout.
     */
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    /**
     * Starts the cache-then-server load during construction, so the first collected user value can
     * already be filled without the UI asking.
     */
    init {
        Timber.d("ProfileViewModel initialized")
        loadUserProfile()
    }

    /**
     * Load user profile data - try cache first, then fetch from server
     */
    fun loadUserProfile() {
        // Sets loading and clears the error, then shows any cached user at once. Next it asks the
        // server and overwrites with fresh data. Failures show an error only when nothing is on
        // screen to fall back on.
        viewModelScope.launch {
            _isLoading.value = true
            _errorMessage.value = null

            try {
                // Try to get cached data first for immediate UI response
                val cachedUser = userPreferences.getCachedUser()
                // A cached user alone marks the session as logged in before the server has
                // answered.
                if (cachedUser != null) {
                    _user.value = cachedUser
                    _isLoggedIn.value = true
                    Timber.d("Loaded cached profile data for user: ${cachedUser.firstName}")
                }

                // Then try to fetch fresh data from server
                when (val result = authRepository.getUserProfile()) {
                    is NetworkResult.Success -> {
                        // A Success with null data changes nothing. Whatever the cache supplied
                        // stays, and the error is already null from the start of the call.
                        result.data?.let { userData ->
                            _user.value = userData
                            _isLoggedIn.value = true
                            // Cache the fresh data for offline access
                            userPreferences.cacheUser(userData)
                            Timber.d("Profile loaded successfully and cached for user: ${userData.firstName}")
                            _errorMessage.value = null // Clear any previous errors
                        }
                    }
                    is NetworkResult.Error -> {
                        Timber.e("Failed to load profile from server: ${result.message}")

                        // If we have cached data, keep showing it without an error
                        if (_user.value != null) {
                            // _user may be set from this call's cache read or from an earlier
                            // load. The error is suppressed so that profile stays usable, and
                            // isLoggedIn is left as it was.
                            _errorMessage.value = null
                            Timber.d("Using cached profile data due to server error")
                        } else {
                            // No cached data available, show error
                            _errorMessage.value = result.message
                            // Reached only when neither the cache nor an earlier load produced a
                            // user, so the session is treated as logged out.
                            _isLoggedIn.value = false
                        }
                    }
                    is NetworkResult.Loading -> {
                    }
                }
            } catch (e: Exception) {
                // Mirrors the Error branch, but builds the message from the exception text with a
                // prefix.
                Timber.e(e, "Error loading user profile")

                // If we have cached data, continue showing it
                if (_user.value != null) {
                    _errorMessage.value = null
                    Timber.d("Using cached profile data due to exception")
                } else {
                    _errorMessage.value = "Failed to load profile: ${e.message}"
                    _isLoggedIn.value = false
                }
            } finally {
                // Runs on every path, including the exception path, so the loading flag is never
                // left raised.
                _isLoading.value = false
            }
        }
    }

    /**
     * Update user email address
     */
    fun updateEmail(newEmail: String) {
        // Rejecting here means no coroutine starts and isUpdating never changes. Input without an
        // at-sign, such as "user.example", fails the pattern and returns at once.
        if (!isValidEmail(newEmail)) {
            _errorMessage.value = "Please enter a valid email address"
            return
        }

        viewModelScope.launch {
            _isUpdating.value = true
            // Clears any earlier failure so the screen does not show a stale message while this
            // request runs.
            _errorMessage.value = null

            try {
                when (val result = authRepository.updateEmail(UpdateEmailRequest(newEmail))) {
                    is NetworkResult.Success -> {
                        // Stores the returned user before hiding the dialog. The dialog closes
                        // only on success; on failure it stays open with the error, so the user
                        // can retry.
                        updateUserProfileAndCache(result.data)
                        _successMessage.value = "Email updated successfully"
                        hideEmailDialog()
                        Timber.d("Email updated successfully")
                    }
                    is NetworkResult.Error -> {
                        // The profile and cache are left untouched, and the email dialog stays
                        // open.
                        _errorMessage.value = result.message
                        Timber.e("Failed to update email: ${result.message}")
                    }
                    is NetworkResult.Loading -> {
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "Failed to update email: ${e.message}"
                Timber.e(e, "Error updating email")
            } finally {
                // Resets the shared busy flag whatever the outcome.
                _isUpdating.value = false
            }
        }
    }

    /**
     * Update user phone number
     */
    fun updatePhoneNumber(newPhone: String) {
        // Only a blank check and a minimum length from Constants are applied. Spaces and symbols
        // count toward the length, and the number is sent untrimmed.
        if (!isValidPhoneNumber(newPhone)) {
            _errorMessage.value = "Please enter a valid phone number"
            return
        }

        viewModelScope.launch {
            _isUpdating.value = true
            _errorMessage.value = null

            try {
                // Same flow as updateEmail: on success it stores the user, sets the message and
                // closes the phone dialog.
                when (val result = authRepository.updatePhoneNumber(UpdatePhoneRequest(newPhone))) {
                    is NetworkResult.Success -> {
                        updateUserProfileAndCache(result.data)
                        _successMessage.value = "Phone number updated successfully"
                        hidePhoneDialog()
                        Timber.d("Phone number updated successfully")
                    }
                    is NetworkResult.Error -> {
                        _errorMessage.value = result.message
                        Timber.e("Failed to update phone: ${result.message}")
                    }
                    is NetworkResult.Loading -> {
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "Failed to update phone: ${e.message}"
                Timber.e(e, "Error updating phone")
            } finally {
                _isUpdating.value = false
            }
        }
    }

    /**
     * Update user location (village and district)
     */
    fun updateLocation(newVillage: String, newDistrict: String) {
        // The blank check runs on the raw text, while the request gets trimmed values. "  " is
        // rejected, and " North " is sent as "North".
        if (newVillage.isBlank() || newDistrict.isBlank()) {
            _errorMessage.value = "Village and district cannot be empty"
            return
        }

        viewModelScope.launch {
            _isUpdating.value = true
            _errorMessage.value = null

            try {
                // Both parts go in one request, so village and district change together.
                when (val result = authRepository.updateLocation(
                    UpdateLocationRequest(newVillage.trim(), newDistrict.trim())
                )) {
                    is NetworkResult.Success -> {
                        updateUserProfileAndCache(result.data)
                        _successMessage.value = "Location updated successfully"
                        hideLocationDialog()
                        Timber.d("Location updated successfully")
                    }
                    is NetworkResult.Error -> {
                        _errorMessage.value = result.message
                        Timber.e("Failed to update location: ${result.message}")
                    }
                    is NetworkResult.Loading -> {
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "Failed to update location: ${e.message}"
                Timber.e(e, "Error updating location")
            } finally {
                _isUpdating.value = false
            }
        }
    }

    /**
     * Update user name
     */
    fun updateName(newFirstName: String, newLastName: String?) {
        // Only the first name is required. The last name passes through trimmed: null stays null,
        // and "  " becomes an empty string.
        if (newFirstName.isBlank()) {
            _errorMessage.value = "First name cannot be empty"
            return
        }

        viewModelScope.launch {
            _isUpdating.value = true
            _errorMessage.value = null

            try {
                // On success the server's User replaces the local one, so the name shown is
                // whatever the server returns.
                when (val result = authRepository.updateName(
                    UpdateNameRequest(newFirstName.trim(), newLastName?.trim())
                )) {
                    is NetworkResult.Success -> {
                        updateUserProfileAndCache(result.data)
                        _successMessage.value = "Name updated successfully"
                        hideNameDialog()
                        Timber.d("Name updated successfully")
                    }
                    is NetworkResult.Error -> {
                        _errorMessage.value = result.message
                        Timber.e("Failed to update name: ${result.message}")
                    }
                    is NetworkResult.Loading -> {
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "Failed to update name: ${e.message}"
                Timber.e(e, "Error updating name")
            } finally {
                _isUpdating.value = false
            }
        }
    }

    /**
     * Submit help and support request
     */
    fun submitHelpRequest(message: String) {
        // A blank message stops here. Otherwise the trimmed text is sent together with whatever
        // profile details are loaded.
        if (message.isBlank()) {
            _errorMessage.value = "Please enter your message"
            return
        }

        viewModelScope.launch {
            _isUpdating.value = true
            _errorMessage.value = null

            try {
                // With no loaded user, the id falls back to 0, the name becomes an empty string,
                // and email and phone are null. With first name "Asha" and no last name, the name
                // is "Asha".
                when (val result = authRepository.submitHelpRequest(
                    HelpSupportRequest(
                        message = message.trim(),
                        userId = _user.value?.userId?.toInt() ?: 0,
                        userName = listOfNotNull(_user.value?.firstName, _user.value?.lastName).joinToString(" ").trim(),
                        userEmail = _user.value?.email,
                        userPhone = _user.value?.phoneNumber
                    )
                )) {
                    is NetworkResult.Success -> {
                        // A help request changes neither the user nor the cache. It only reports
                        // success and closes its dialog.
                        _successMessage.value = "Your message has been sent. We'll get back to you soon!"
                        hideHelpSupportDialog()
                        Timber.d("Help request submitted successfully")
                    }
                    is NetworkResult.Error -> {
                        _errorMessage.value = result.message
                        Timber.e("Failed to submit help request: ${result.message}")
                    }
                    is NetworkResult.Loading -> {
                    }
                }
            } catch (e: Exception) {
                _errorMessage.value = "Failed to send message: ${e.message}"
                Timber.e(e, "Error submitting help request")
            } finally {
                // Shares the busy flag with the profile edits.
                _isUpdating.value = false
            }
        }
    }

    /**
     * Helper function to update user profile and cache the data
     */
    private fun updateUserProfileAndCache(updatedUser: User) {
        // The common success step for all four edits. It swaps the in-memory user first, so
        // collectors update, then writes the same object to the cache for the next cache-first
        // load.
        _user.value = updatedUser
        // Update cache with the new user data
        userPreferences.cacheUser(updatedUser)
        Timber.d("Profile updated and cached for user: ${updatedUser.firstName}")
    }

    /**
     * Logout user and clear all data
     */
    fun logout() {
        // Clears in-memory state before preferences, so observers see the logged-out state even if
        // clearing storage throws. Such a throw is only logged. Dialog flags in uiState are left
        // as they are.
        viewModelScope.launch {
            try {
                // Clear in-memory state first
                _user.value = null
                _isLoggedIn.value = false
                _errorMessage.value = null
                _successMessage.value = null

                // Clear all cached data (profile + session)
                userPreferences.clearCachedUser()
                userPreferences.clearSession()

                Timber.d("User logged out successfully")
            } catch (e: Exception) {
                Timber.e(e, "Error during logout")
            }
        }
    }

    // Dialog and UI state management functions
    fun showEmailDialog() {
        // Each toggle copies the current state and changes one flag. Several dialogs can be marked
        // visible at once.
        _uiState.value = _uiState.value.copy(showEmailDialog = true)
    }

    fun hideEmailDialog() {
        _uiState.value = _uiState.value.copy(showEmailDialog = false)
    }

    fun showPhoneDialog() {
        _uiState.value = _uiState.value.copy(showPhoneDialog = true)
    }

    fun hidePhoneDialog() {
        _uiState.value = _uiState.value.copy(showPhoneDialog = false)
    }

    fun showLocationDialog() {
        _uiState.value = _uiState.value.copy(showLocationDialog = true)
    }

    fun hideLocationDialog() {
        _uiState.value = _uiState.value.copy(showLocationDialog = false)
    }

    fun showNameDialog() {
        _uiState.value = _uiState.value.copy(showNameDialog = true)
    }

    fun hideNameDialog() {
        _uiState.value = _uiState.value.copy(showNameDialog = false)
    }

    fun showHelpSupportDialog() {
        _uiState.value = _uiState.value.copy(showHelpSupportDialog = true)
    }

    fun hideHelpSupportDialog() {
        _uiState.value = _uiState.value.copy(showHelpSupportDialog = false)
    }

    fun showAboutDialog() {
        _uiState.value = _uiState.value.copy(showAboutDialog = true)
    }

    fun hideAboutDialog() {
        _uiState.value = _uiState.value.copy(showAboutDialog = false)
    }

    fun showDeliveryAddressesDialog() {
        _uiState.value = _uiState.value.copy(showDeliveryAddressesDialog = true)
    }

    fun hideDeliveryAddressesDialog() {
        _uiState.value = _uiState.value.copy(showDeliveryAddressesDialog = false)
    }

    /**
     * Clear error and success messages
     */
    fun clearErrorMessage() {
        // Lets the UI dismiss a shown error without affecting the success message.
        _errorMessage.value = null
    }

    fun clearSuccessMessage() {
        _successMessage.value = null
    }

    /**
     * Email validation helper
     */
    private fun isValidEmail(email: String): Boolean {
        // matches() requires the whole string to fit the platform email pattern, not just part of
        // it.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Phone number validation helper
     */
    private fun isValidPhoneNumber(phone: String): Boolean {
        // Simple validation - at least 10 characters
        return phone.isNotBlank() && phone.length >= Constants.MIN_PHONE_LENGTH
    }

    // Delivery address delegation methods
    suspend fun createDeliveryAddress(address: DeliveryAddress): NetworkResult<DeliveryAddress> =
        addressRepository.createDeliveryAddress(userPreferences.getUserId(), address, userPreferences)

    /**
     * These suspend functions return the repository result directly and touch no StateFlow, so the
     * caller owns the coroutine and the error handling. The user id is read from preferences on
     * every call, not from _user.
     */
    suspend fun updateDeliveryAddress(id: Int, address: DeliveryAddress): NetworkResult<DeliveryAddress> =
        addressRepository.updateDeliveryAddress(userPreferences.getUserId(), id, address, userPreferences)

    /**
     * Returns the repository's Unit result as is; nothing local is refreshed after a delete.
     */
    suspend fun deleteDeliveryAddress(id: Int): NetworkResult<Unit> =
        addressRepository.deleteDeliveryAddress(userPreferences.getUserId(), id, userPreferences)

    /**
     * Fetches the list on each call; no copy is kept in this class.
     */
    suspend fun getDeliveryAddresses(): NetworkResult<List<DeliveryAddress>> =
        addressRepository.getDeliveryAddresses(userPreferences.getUserId(), userPreferences)
}
