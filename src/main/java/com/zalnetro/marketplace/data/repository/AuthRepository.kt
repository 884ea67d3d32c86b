/*
 * Wraps each account-related backend call in a suspend function that turns the HTTP response into
 * a NetworkResult: login, registration, profile read and update, token refresh, logout, help
 * requests and farmer dashboard stats. Most methods follow one path: a 2xx status with a body
 * whose success flag is true and whose data is present becomes Success. A body that reports
 * failure becomes Error with the server's message, and a non-2xx status becomes Error built from
 * the status code and reason phrase. Exceptions thrown during a call are caught and returned as
 * Error too. The single-field update methods all go through updateUserProfile, and the dashboard
 * call hands off to a private loader.
 */
package com.zalnetro.marketplace.data.repository

import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.AuthResponse
import com.zalnetro.marketplace.data.models.FarmerDashboardStats
import com.zalnetro.marketplace.data.models.HelpSupportRequest
import com.zalnetro.marketplace.data.models.LoginRequest
import com.zalnetro.marketplace.data.models.RefreshTokenRequest
import com.zalnetro.marketplace.data.models.RegisterRequest
import com.zalnetro.marketplace.data.models.UpdateEmailRequest
import com.zalnetro.marketplace.data.models.UpdateLocationRequest
import com.zalnetro.marketplace.data.models.UpdateNameRequest
import com.zalnetro.marketplace.data.models.UpdatePhoneRequest
import com.zalnetro.marketplace.data.models.UpdateProfileRequest
import com.zalnetro.marketplace.data.models.User
import com.zalnetro.marketplace.utils.Constants

import timber.log.Timber

/**
 * Holds no state besides the injected ApiService, so calls need no order and do not depend on each
 * other's results.
 */
class AuthRepository(
    private val apiService: ApiService
) {

    /**
     * Either phoneNumber or email may be null; both go into the request as given, and nothing here
     * checks that at least one is set. A response with success=true but null data still becomes
     * Error, carrying the server's message.
     */
    suspend fun login(phoneNumber : String?, email: String?, password: String): NetworkResult<AuthResponse>{
        return try {
            Timber.d("=== STARTING LOGIN ATTEMPT ===")
            Timber.d("Phone: $phoneNumber, Email: $email")
            Timber.d("Base URL from Constants: ${Constants.BASE_URL}")
            
            // Log the exact request we're making
            val request = LoginRequest(phoneNumber, email, password)
            Timber.d("Login request object: $request")
            Timber.d("Making API call to login endpoint...")
            
            val response = apiService.login(request)
            
            Timber.d("Response received - Code: ${response.code()}, Success: ${response.isSuccessful}")
            Timber.d("Response headers: ${response.headers()}")
            
            // Both checks are needed: a 2xx response with no body would otherwise reach the
            // non-null assertion on the next line and throw, landing in the generic catch instead
            // of a clear result.
            if (response.isSuccessful && response.body() != null) {
                val apiResponse = response.body()!!
                Timber.d("Response body success: ${apiResponse.success}")
                Timber.d("Response body message: ${apiResponse.message}")
                Timber.d("Response body data: ${apiResponse.data}")
                
                // Checking data for null here is what lets the success branch read data.user and
                // return data without further null handling.
                if (apiResponse.success && apiResponse.data != null) {
                    Timber.d("LOGIN SUCCESS - User ID: ${apiResponse.data.user.userId}")
                    NetworkResult.Success(apiResponse.data)
                } else {
                    Timber.w("LOGIN FAILED - API Error: ${apiResponse.message}")
                    NetworkResult.Error(apiResponse.message)
                }
            } else {
                // The error body is read only for logging; the returned message uses just the
                // status line, so a 401 with reason "Unauthorized" yields "Login failed: 401
                // Unauthorized".
                val errorBody = response.errorBody()?.string()
                val errorMessage = "Login failed: ${response.code()} ${response.message()}"
                Timber.e("HTTP ERROR: $errorMessage")
                Timber.e("Error body: $errorBody")
                NetworkResult.Error(errorMessage)
            }
        } catch (e: Exception) {
            Timber.e(e, "NETWORK EXCEPTION during login")
            Timber.e("Exception type: ${e.javaClass.simpleName}")
            Timber.e("Exception message: ${e.message}")
            // Any exception gets the "Network error" prefix, including failures that are not
            // network-related, such as response parsing; if the exception has no message, the text
            // ends in "null".
            NetworkResult.Error("Network error: ${e.message}")
        }
    }

    suspend fun register(
        phoneNumber: String?,
        email: String?,
        firstName: String,
        lastName: String?,
        password: String,
        userType: String,
        village: String?,
        district: String?
    ): NetworkResult<AuthResponse> {
        return try {
            Timber.d("=== STARTING REGISTRATION ATTEMPT ===")
            Timber.d("Name: $firstName $lastName, Email: $email, Phone: $phoneNumber")
            Timber.d("User Type: $userType, Location: $village, $district")
            
            // Arguments are passed by position, and several share the String type, so a change in
            // RegisterRequest's parameter order would silently put values in the wrong fields.
            val request = RegisterRequest(phoneNumber, email, firstName, lastName, password, userType, village, district)
            Timber.d("Registration request object: $request")
            Timber.d("Making API call to registration endpoint...")
            
            val response = apiService.register(request = request)
            
            Timber.d("Response received - Code: ${response.code()}, Success: ${response.isSuccessful}")
            
            // Same decision as in login: HTTP success plus a non-null body, then the body's own
            // success flag and data, decide between Success and Error.
            if (response.isSuccessful && response.body() != null) {
                val apiResponse = response.body()!!
                Timber.d("Response body success: ${apiResponse.success}")
                Timber.d("Response body message: ${apiResponse.message}")
                
                if (apiResponse.success && apiResponse.data != null) {
                    Timber.d("REGISTRATION SUCCESS - User ID: ${apiResponse.data.user.userId}")
                    NetworkResult.Success(apiResponse.data)
                } else {
                    Timber.w("REGISTRATION FAILED - API Error: ${apiResponse.message}")
                    NetworkResult.Error(apiResponse.message)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                val errorMessage = "Registration failed: ${response.code()} ${response.message()}"
                Timber.e("HTTP ERROR: $errorMessage")
                Timber.e("Error body: $errorBody")
                NetworkResult.Error(errorMessage)
            }
        } catch (e: Exception) {
            Timber.e(e, "NETWORK EXCEPTION during registration")
            NetworkResult.Error("Network error: ${e.message}")
        }
    }

    /**
     * Unlike login, a failure reported in the body falls back to a fixed text when the server's
     * message is null, so the Error always carries readable wording.
     */
    suspend fun getUserProfile(): NetworkResult<User> {
        return try {
            Timber.d("\ud83d\udd0d AuthRepository.getUserProfile() started")
            
            val response = apiService.getUserProfile()
            
            Timber.d("\ud83c\udf10 API Response received:")
            Timber.d("- Response code: ${response.code()}")
            Timber.d("- Response message: ${response.message()}")
            Timber.d("- Response successful: ${response.isSuccessful}")
            
            if (response.isSuccessful && response.body() != null) {
                val apiResponse = response.body()!!
                Timber.d("API response success: ${apiResponse.success}")
                
                if (apiResponse.success && apiResponse.data != null) {
                    val user = apiResponse.data
                    Timber.d("\u2705 Profile fetch successful:")
                    Timber.d("- User ID: ${user.userId}")
                    Timber.d("- Name: ${user.firstName} ${user.lastName}")
                    Timber.d("- Email: ${user.email}")
                    Timber.d("- Phone: ${user.phoneNumber}")
                    Timber.d("- User Type: ${user.userType}")
                    
                    NetworkResult.Success(user)
                } else {
                    val errorMessage = apiResponse.message ?: "Failed to fetch user profile"
                    Timber.e("\u274c Profile fetch failed: $errorMessage")
                    NetworkResult.Error(errorMessage)
                }
            } else {
                val errorMessage = "Profile fetch failed: ${response.code()} ${response.message()}"
                Timber.e("\u274c HTTP Error: $errorMessage")
                NetworkResult.Error(errorMessage)
            }
        } catch (e: Exception) {
            val errorMessage = "Network error during profile fetch: ${e.message}"
            Timber.e(e, "\ud83d\udca5 Exception in getUserProfile(): $errorMessage")
            NetworkResult.Error(errorMessage)
        }
    }

    /**
     * Builds a partial update: only non-null fields are put into the map, so a request with just
     * email set sends one entry, {"email": value}. A request with every field null still makes the
     * call, with an empty map.
     */
    suspend fun updateUserProfile(request: UpdateProfileRequest): NetworkResult<User> {
        return try {
            Timber.d("Updating user profile")
            
            // Convert to snake_case for backend
            val map = mutableMapOf<String, String>()
            // Map keys are the backend's snake_case names, matched by hand to each request field;
            // a new field in UpdateProfileRequest is not sent unless a matching line is added
            // here.
            request.firstName?.let { map["first_name"] = it }
            request.lastName?.let { map["last_name"] = it }
            request.email?.let { map["email"] = it }
            request.phoneNumber?.let { map["phone_number"] = it }
            request.village?.let { map["village"] = it }
            request.district?.let { map["district"] = it }
            
            val response = apiService.updateUserProfile(user = map)
            
            // A successful update returns the User from the response body, not a local copy built
            // from the request.
            if (response.isSuccessful && response.body() != null) {
                val apiResponse = response.body()!!
                
                if (apiResponse.success && apiResponse.data != null) {
                    Timber.d("Profile update successful for user: ${apiResponse.data.userId}")
                    NetworkResult.Success(apiResponse.data)
                } else {
                    Timber.w("Profile update failed: ${apiResponse.message}")
                    NetworkResult.Error(apiResponse.message)
                }
            } else {
                val errorMessage = "Profile update failed: ${response.code()} ${response.message()}"
                Timber.e(errorMessage)
                NetworkResult.Error(errorMessage)
            }
        } catch (e: Exception) {
            Timber.e(e, "Profile update error")
            NetworkResult.Error("Network error: ${e.message}")
        }
    }

    // Individual field update methods using the profile endpoints
    suspend fun updateEmail(request: UpdateEmailRequest): NetworkResult<User> {
        // Only email is passed; the other request fields take their constructor defaults, and any
        // of those that are null are left out of the map.
        return updateUserProfile(UpdateProfileRequest(email = request.email))
    }

    suspend fun updatePhoneNumber(request: UpdatePhoneRequest): NetworkResult<User> {
        // Sends only the phone number through the shared profile update, so failures come back
        // with the "Profile update failed" wording.
        return updateUserProfile(UpdateProfileRequest(phoneNumber = request.phoneNumber))
    }

    /**
     * Village and district travel together, but if one of them is null in the location request,
     * only the other key is sent.
     */
    suspend fun updateLocation(request: UpdateLocationRequest): NetworkResult<User> {
        return updateUserProfile(
            UpdateProfileRequest(
                village = request.village,
                district = request.district
            )
        )
    }

    /**
     * If lastName is null, only first_name is sent.
     */
    suspend fun updateName(request: UpdateNameRequest): NetworkResult<User> {
        return updateUserProfile(
            UpdateProfileRequest(
                firstName = request.firstName,
                lastName = request.lastName
            )
        )
    }

    /**
     * A null token is not rejected here; it is wrapped into the request and the server's answer
     * decides the result.
     */
    suspend fun refreshToken(refreshToken: String?): NetworkResult<AuthResponse> {
        return try {
            Timber.d("Attempting token refresh")
            
            val request = RefreshTokenRequest(refreshToken)
            val response = apiService.refreshToken(request = request)
            
            if (response.isSuccessful && response.body() != null) {
                val apiResponse = response.body()!!
                
                if (apiResponse.success && apiResponse.data != null) {
                    Timber.d("Token refresh successful")
                    NetworkResult.Success(apiResponse.data)
                } else {
                    Timber.w("Token refresh failed: ${apiResponse.message}")
                    NetworkResult.Error(apiResponse.message)
                }
            } else {
                val errorMessage = "Token refresh failed: ${response.code()} ${response.message()}"
                Timber.e(errorMessage)
                NetworkResult.Error(errorMessage)
            }
        } catch (e: Exception) {
            Timber.e(e, "Token refresh error")
            NetworkResult.Error("Network error: ${e.message}")
        }
    }

    /**
     * Success carries the server's message text rather than data, and the body's data field is
     * never checked here.
     */
    suspend fun logout(): NetworkResult<String> {
        return try {
            Timber.d("Attempting logout")
            
            val response = apiService.logout()
            
            if (response.isSuccessful && response.body() != null) {
                val apiResponse = response.body()!!
                
                // Only the body's success flag decides the outcome, with no check on data.
                if (apiResponse.success) {
                    Timber.d("Logout successful")
                    NetworkResult.Success(apiResponse.message)
                } else {
                    Timber.w("Logout failed: ${apiResponse.message}")
                    NetworkResult.Error(apiResponse.message)
                }
            } else {
                val errorMessage = "Logout failed: ${response.code()} ${response.message()}"
                Timber.e(errorMessage)
                NetworkResult.Error(errorMessage)
            }
        } catch (e: Exception) {
            Timber.e(e, "Logout error")
            NetworkResult.Error("Network error: ${e.message}")
        }
    }

    /**
     * Unlike the other methods, a 2xx response with no body is reported as its own Error, "Empty
     * response from server", instead of being folded into the HTTP-error branch.
     */
    suspend fun submitHelpRequest(request: HelpSupportRequest): NetworkResult<Unit> {
        return try {
            // take(50) limits the logged text to the first 50 characters of the message, and
            // returns the whole string when it is shorter.
            Timber.d("Submitting help request: ${request.message.take(50)}...")
            
            val response = apiService.submitHelpRequest(request = request)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                
                if (apiResponse == null) {
                    NetworkResult.Error("Empty response from server")
                } else if (apiResponse.success) {
                    Timber.d("Help request submitted successfully")
                    NetworkResult.Success(Unit)
                } else {
                    Timber.e("Help request failed: ${apiResponse.message}")
                    // Falls back to a fixed text when the server sends success=false without a
                    // message.
                    NetworkResult.Error(apiResponse.message ?: "Failed to submit help request")
                }
            } else {
                // The status is formatted differently from the other methods, for example "HTTP
                // 500: Internal Server Error", with no operation name in front.
                val errorMessage = "HTTP ${response.code()}: ${response.message()}"
                Timber.e("Help request failed: $errorMessage")
                NetworkResult.Error(errorMessage)
            }
            
        } catch (e: Exception) {
            Timber.e(e, "Error submitting help request")
            NetworkResult.Error("Failed to submit help request: ${e.message}")
        }
    }

    /**
     * The loader returns its own Success or Error, which is passed through unchanged; this catch
     * only adds its own wording for an exception that escapes the loader.
     */
    suspend fun getFarmerDashboardStats(): NetworkResult<FarmerDashboardStats> {
        return try {
            Timber.d("\ud83d\udd0d AuthRepository.getFarmerDashboardStats() started")
            
            loadDashboardStats()
            
        } catch (e: Exception) {
            val errorMessage = "Network error during dashboard stats fetch: ${e.message}"
            Timber.e(e, "\ud83d\udca5 Exception in getFarmerDashboardStats(): $errorMessage")
            NetworkResult.Error(errorMessage)
        }
    }
    
    /**
     * Has two layers of handling: the outer catch covers the API call and reading the response,
     * and the inner try covers reading the stats object.
     */
    private suspend fun loadDashboardStats(): NetworkResult<FarmerDashboardStats> {
        return try {
            Timber.d("\ud83d\udd04 Loading dashboard stats")
            
            val response = apiService.getFarmerDashboardStats()
            
            if (response.isSuccessful && response.body() != null) {
                val apiResponse = response.body()!!
                
                Timber.d("\ud83d\udcc4 Dashboard stats response received")
                
                // An exception while reading nested fields such as inventoryOverview or
                // businessOverview for logging is reported as "Failed to parse dashboard data"
                // rather than as a fetch error.
                try {
                    if (apiResponse.success && apiResponse.data != null) {
                        val stats = apiResponse.data
                        Timber.d("\u2705 Dashboard stats parsed successfully:")
                        Timber.d("- Total offers: ${stats.inventoryOverview.totalOffers}")
                        Timber.d("- Active offers: ${stats.inventoryOverview.activeOffers}")
                        Timber.d("- Total orders: ${stats.businessOverview.totalOrders}")
                        NetworkResult.Success(stats)
                    } else {
                        val errorMessage = apiResponse.message ?: "Failed to load dashboard stats"
                        Timber.w("\u26a0\ufe0f API returned success=false: $errorMessage")
                        NetworkResult.Error(errorMessage)
                    }
                } catch (e: Exception) {
                    Timber.e(e, "\ud83d\udca5 Failed to parse dashboard stats")
                    NetworkResult.Error("Failed to parse dashboard data: ${e.message}")
                }
                
            } else {
                // Only the status code is included here, so a 404 gives "Dashboard stats fetch
                // failed: 404" without the reason phrase the other methods add.
                val errorMessage = "Dashboard stats fetch failed: ${response.code()}"
                Timber.e("\u274c HTTP Error: $errorMessage")
                NetworkResult.Error(errorMessage)
            }
        } catch (e: Exception) {
            Timber.e(e, "\ud83d\udca5 Exception in loadDashboardStats")
            NetworkResult.Error("Error fetching dashboard stats: ${e.message}")
        }
    }

}
