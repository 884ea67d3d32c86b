/*
 * Turns the API service's demand endpoints (create, list own, browse, update, delete) into
 * NetworkResult values, so callers get a Success or an Error instead of exceptions or raw HTTP
 * responses. Each public method makes one apiService call and returns Success only when the HTTP
 * status is successful and the response body reports success true. Most methods also require
 * non-null data; delete needs only the success flag. Any other outcome becomes an Error carrying a
 * message. createDemand adds local validation and maps server text and HTTP codes to user-facing
 * messages. browseDemands sends some exceptions to a private fallback. The only state is the
 * injected service, so the methods can be called in any order.
 */
package com.zalnetro.marketplace.data.repository

import android.util.Log
import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateDemandRequest
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.models.PaginatedResponse
import java.net.ConnectException
import java.net.SocketTimeoutException
import timber.log.Timber

/**
 * The repository holds no cache or mutable fields; every call goes straight to apiService.
 */
class DemandRepository(private val apiService: ApiService) {

    /**
     * Results come from four places: local validation, the response body's success flag, the HTTP
     * status code, or a caught exception. A request is sent to the server only if all four field
     * checks pass.
     */
    suspend fun createDemand(request: CreateDemandRequest): NetworkResult<DemandRequest> {
        return try {
            Log.d("DemandRepository", "=== CREATING DEMAND REQUEST ===")
            Log.d("DemandRepository", "Product: ${request.productName}")
            Log.d("DemandRepository", "Quantity: ${request.quantityNeeded} ${request.unit}")
            Log.d("DemandRepository", "Location: ${request.deliveryLocation}")
            Log.d("DemandRepository", "Max Price: ${request.maxPricePerUnit}")
            Log.d("DemandRepository", "Needed By: ${request.neededByDate}")
            // The description is cut to its first 50 characters for the log; a null description
            // logs as "null...".
            Log.d("DemandRepository", "Description: ${request.description?.take(50)}...")

            // Validate request before sending
            if (request.productName.isBlank()) {
                // These early returns leave the function from inside the try, so an invalid
                // request returns an Error without any network call.
                return NetworkResult.Error("Product name cannot be empty")
            }
            // Zero and negative quantities both fail here; for example, a quantity of 0 never
            // reaches the server.
            if (request.quantityNeeded <= 0) {
                return NetworkResult.Error("Quantity must be greater than 0")
            }
            if (request.unit.isBlank()) {
                return NetworkResult.Error("Unit cannot be empty")
            }
            // This check uses isNullOrBlank, so a null location fails as well as an empty or
            // whitespace-only one.
            if (request.deliveryLocation.isNullOrBlank()) {
                return NetworkResult.Error("Delivery location cannot be empty")
            }

            Log.d("DemandRepository", "✅ Request validation passed, making API call...")

            val response = apiService.createDemand(demand = request)

            Log.d("DemandRepository", "API Response: code=${response.code()}, successful=${response.isSuccessful}")

            // A 2xx status alone is not enough; the body's own success flag and data decide the
            // result.
            if (response.isSuccessful) {
                val body = response.body()
                Log.d("DemandRepository", "Response body received: ${body != null}")
                Log.d("DemandRepository", "Response success: ${body?.success}")
                Log.d("DemandRepository", "Response message: ${body?.message}")

                // Both conditions must hold, so a body with success true but null data still falls
                // into the error branch.
                if (body?.success == true && body.data != null) {
                    Log.d("DemandRepository", "✅ Demand created successfully!")
                    Log.d("DemandRepository", "Demand ID: ${body.data.demandId}")
                    Log.d("DemandRepository", "Customer ID: ${body.data.customerId}")
                    Log.d("DemandRepository", "Status: ${body.data.requestStatus}")
                    NetworkResult.Success(body.data)
                } else {
                    // A missing body or a missing message becomes "Unknown server error", which
                    // then matches no keyword and ends as "Server error: Unknown server error".
                    val errorMsg = body?.message ?: "Unknown server error"
                    Log.e("DemandRepository", "❌ Server returned error: $errorMsg")

                    // Provide more specific error messages
                    when {
                        errorMsg.contains("Authentication", ignoreCase = true) ->
                            NetworkResult.Error("Authentication failed. Please log in again.")
                        errorMsg.contains("required", ignoreCase = true) ->
                            NetworkResult.Error("Missing required information: $errorMsg")
                        errorMsg.contains("foreign key", ignoreCase = true) ->
                            NetworkResult.Error("User account issue. Please log out and log in again.")
                        else -> NetworkResult.Error("Server error: $errorMsg")
                    }
                }
            } else {
                // The error body stream is read once here and reused for both the log and the
                // returned message.
                val errorBody = response.errorBody()?.string()
                Log.e("DemandRepository", "❌ HTTP Error ${response.code()}")
                Log.e("DemandRepository", "Error body: $errorBody")

                // Codes not listed fall to the generic text; for example, 422 gives "Network error
                // (422). Please check your connection.".
                val userFriendlyError = when (response.code()) {
                    400 -> "Invalid request data. Please check all fields."
                    401 -> "Authentication failed. Please log in again."
                    403 -> "Access denied. You may not have permission to create demands."
                    404 -> "Service not found. Please try again later."
                    500 -> "Server error. Please try again later."
                    else -> "Network error (${response.code()}). Please check your connection."
                }

                // The friendly text and the raw server error body are joined with a blank line
                // into one message.
                NetworkResult.Error("$userFriendlyError\n\nTechnical details: $errorBody")
            }
        } catch (e: ConnectException) {
            // The connection and timeout catches come before the general Exception catch, so these
            // two failures get their own messages.
            Log.e("DemandRepository", "❌ Connection failed", e)
            NetworkResult.Error("Cannot connect to server. Please check your internet connection.")
        } catch (e: SocketTimeoutException) {
            Log.e("DemandRepository", "❌ Request timeout", e)
            NetworkResult.Error("Request timeout. Please try again.")
        } catch (e: Exception) {
            Log.e("DemandRepository", "❌ Unexpected error creating demand request", e)
            // An exception with no message is reported as "Unexpected error: Unknown error".
            NetworkResult.Error("Unexpected error: ${e.message ?: "Unknown error"}")
        }
    }

    /**
     * page and perPage are passed to the service unchanged, with defaults of page 1 and 20 items
     * per page.
     */
    suspend fun getMyDemands(
        page: Int = 1,
        perPage: Int = 20
    ): NetworkResult<PaginatedResponse<DemandRequest>> {
        return try {
            Timber.d("Fetching my demands - page: $page")

            val response = apiService.getMyDemands(
                page = page,
                perPage = perPage
            )

            if (response.isSuccessful) {
                val body = response.body()
                // The same rule as createDemand applies: HTTP success, body success true and
                // non-null data are all needed for Success.
                if (body?.success == true && body.data != null) {
                    NetworkResult.Success(body.data)
                } else {
                    NetworkResult.Error(body?.message ?: "Failed to fetch demands")
                }
            } else {
                // Unlike createDemand, the error body is not read here; only the status code goes
                // into the message.
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error fetching my demands")
            NetworkResult.Error("Error fetching demands: ${e.message}")
        }
    }

    /**
     * Only productName, district, page and perPage are passed to the service call; categoryName is
     * logged and passed on to the fallback.
     */
    suspend fun browseDemands(
        categoryName: String? = null,
        productName: String? = null,
        district: String? = null,
        page: Int = 1,
        perPage: Int = 20
    ): NetworkResult<PaginatedResponse<DemandRequest>> {
        return try {
            Log.d("DemandRepository", "🌐 browseDemands called with:")
            Log.d("DemandRepository", "   categoryName: $categoryName")
            Log.d("DemandRepository", "   productName: $productName")
            Log.d("DemandRepository", "   district: $district")
            Log.d("DemandRepository", "   page: $page, perPage: $perPage")
            Timber.d("Browsing demands - product: $productName, district: $district")

            Log.d("DemandRepository", "📞 Calling apiService.browseDemands...")
            
            // Try the regular JSON approach first
            try {
                // This inner try lets the outer catch handle any exception that is not sent to the
                // fallback.
                val response = apiService.browseDemands(
                    productName = productName,
                    district = district,
                    page = page,
                    perPage = perPage
                )

                Log.d("DemandRepository", "📞 Response received:")
                Log.d("DemandRepository", "   isSuccessful: ${response.isSuccessful}")
                Log.d("DemandRepository", "   code: ${response.code()}")
                Log.d("DemandRepository", "   message: ${response.message()}")

                if (response.isSuccessful) {
                    val body = response.body()
                    Log.d("DemandRepository", "📦 API Response body:")
                    Log.d("DemandRepository", "   success: ${body?.success}")
                    Log.d("DemandRepository", "   message: ${body?.message}")
                    Log.d("DemandRepository", "   data: ${body?.data != null}")

                    // The item count logged here comes from the page returned by the server, not
                    // from a separate total.
                    if (body?.success == true && body.data != null) {
                        Log.d("DemandRepository", "✅ Success! Items count: ${body.data.items.size}")
                        NetworkResult.Success(body.data)
                    } else {
                        val errorMsg = body?.message ?: "Failed to browse demands"
                        Log.e("DemandRepository", "❌ API Success=false: $errorMsg")
                        NetworkResult.Error(errorMsg)
                    }
                } else {
                    val errorBody = response.errorBody()?.string()
                    Log.e("DemandRepository", "❌ HTTP Error ${response.code()}: ${response.message()}")
                    Log.e("DemandRepository", "❌ Error body: $errorBody")
                    // The error body is logged but left out of the returned message, which carries
                    // only the status code.
                    NetworkResult.Error("Network error: ${response.code()}")
                }
            } catch (e: Exception) {
                // On a serialization problem, try the fallback; otherwise rethrow
                if (e.message?.contains("ParameterizedType") == true || 
                    e.message?.contains("cast") == true) {
                    // This branch runs only when the exception message contains
                    // "ParameterizedType" or "cast"; the fallback's result then becomes
                    // browseDemands' result.
                    Log.w("DemandRepository", "Serialization issue detected, trying fallback method")
                    Timber.w("Serialization issue in browseDemands, trying string fallback: ${e.message}")
                    browseDemandsFallback(categoryName, productName, district, page, perPage)
                } else {
                    // Rethrown exceptions leave the inner try and are turned into an Error by the
                    // outer catch below.
                    throw e
                }
            }
        } catch (e: Exception) {
            // This also catches exceptions thrown by the fallback call, so browseDemands never
            // throws to its caller.
            Log.e("DemandRepository", "💥 Exception in browseDemands", e)
            Timber.e(e, "Error browsing demands")
            NetworkResult.Error("Error browsing demands: ${e.message}")
        }
    }

    /**
     * The update sends the same request type used for creation, but none of createDemand's local
     * field checks run here.
     */
    suspend fun updateDemand(
        demandId: Int,
        request: CreateDemandRequest
    ): NetworkResult<DemandRequest> {
        return try {
            Timber.d("Updating demand request: $demandId")

            val response = apiService.updateDemand(
                id = demandId,
                demand = request
            )

            if (response.isSuccessful) {
                val body = response.body()
                // As with the other methods, success true with null data is reported as an Error.
                if (body?.success == true && body.data != null) {
                    NetworkResult.Success(body.data)
                } else {
                    NetworkResult.Error(body?.message ?: "Failed to update demand")
                }
            } else {
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error updating demand")
            NetworkResult.Error("Error updating demand: ${e.message}")
        }
    }

    /**
     * The result type is Unit because a successful delete has no data to return.
     */
    suspend fun deleteDemand(demandId: Int): NetworkResult<Unit> {
        return try {
            Timber.d("Deleting demand request: $demandId")

            val response = apiService.deleteDemand(id = demandId)

            if (response.isSuccessful) {
                val body = response.body()
                // Only the success flag is checked here; data is not required, unlike the other
                // methods.
                if (body?.success == true) {
                    NetworkResult.Success(Unit)
                } else {
                    NetworkResult.Error(body?.message ?: "Failed to delete demand")
                }
            } else {
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error deleting demand")
            NetworkResult.Error("Error deleting demand: ${e.message}")
        }
    }
    
    // Fallback method for browseDemands in case of serialization issues
    private suspend fun browseDemandsFallback(
        categoryName: String? = null,
        productName: String? = null,
        district: String? = null,
        page: Int = 1,
        perPage: Int = 20
    ): NetworkResult<PaginatedResponse<DemandRequest>> {
        // The result built here is returned unchanged through browseDemands to its caller.
        return try {
            Log.d("DemandRepository", "Using string response fallback method for browseDemands")
            
            // Manual parsing is not implemented; report it as an error
            NetworkResult.Error("Manual parsing fallback needed for browseDemands endpoint")
        } catch (e: Exception) {
            Log.e("DemandRepository", "Exception in browseDemandsFallback", e)
            NetworkResult.Error("Fallback method failed: ${e.message}")
        }
    }
}
