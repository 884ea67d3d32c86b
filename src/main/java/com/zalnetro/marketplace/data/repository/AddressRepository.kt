/*
 * Wraps the delivery-address endpoints of ApiService in NetworkResult values and mirrors confirmed
 * results into a UserPreferences cache that the caller may pass in. Each method makes one API call
 * and counts it as a success only when the HTTP status is successful and the body's success flag
 * is true; reading, creating and updating also need non-null data. Only reading falls back to the
 * cached list, and writes change the cache only after the server confirms them.
 */
package com.zalnetro.marketplace.data.repository

import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Holds no state beyond the API service, since the cache is supplied on each call.
 */
@Singleton
class AddressRepository @Inject constructor(
    private val apiService: ApiService
) {
    
    /**
     * Returns the server's addresses when it can, otherwise the cached ones. With userPreferences
     * null the fallback is an empty list, so any failure becomes an Error. Example: a 500 reply
     * with two cached addresses gives Success of those two, and with none cached it gives Error
     * "Network error: 500".
     */
    suspend fun getDeliveryAddresses(userId: Long, userPreferences: UserPreferences? = null): NetworkResult<List<DeliveryAddress>> {
        return try {
            val response = apiService.getDeliveryAddresses(userId = userId)
            if (response.isSuccessful) {
                val body = response.body()
                val addresses = body?.data
                // An empty but non-null list still passes this check and is handed to
                // saveDeliveryAddresses.
                if (body?.success == true && addresses != null) {
                    // Save to preferences
                    userPreferences?.saveDeliveryAddresses(addresses)
                    NetworkResult.Success(addresses)
                } else {
                    // Try local storage
                    val localAddresses = userPreferences?.getDeliveryAddresses() ?: emptyList()
                    if (localAddresses.isNotEmpty()) {
                        NetworkResult.Success(localAddresses)
                    } else {
                        // The server's message wins, and the fixed text is used only when the body
                        // or its message is null.
                        NetworkResult.Error(body?.message ?: "Failed to fetch delivery addresses")
                    }
                }
            } else {
                // Try local storage
                val localAddresses = userPreferences?.getDeliveryAddresses() ?: emptyList()
                if (localAddresses.isNotEmpty()) {
                    NetworkResult.Success(localAddresses)
                } else {
                    NetworkResult.Error("Network error: ${response.code()}")
                }
            }
        } catch (e: Exception) {
            // Try local storage
            val localAddresses = userPreferences?.getDeliveryAddresses() ?: emptyList()
            // Thrown failures of the call land here, and a null exception message yields
            // "Exception: null".
            if (localAddresses.isNotEmpty()) {
                NetworkResult.Success(localAddresses)
            } else {
                NetworkResult.Error("Exception: ${e.message}")
            }
        }
    }
    
    /**
     * The copy the server returns is cached, not the address that was sent, and there is no cache
     * fallback on failure.
     */
    suspend fun createDeliveryAddress(userId: Long, address: DeliveryAddress, userPreferences: UserPreferences? = null): NetworkResult<DeliveryAddress> {
        return try {
            val response = apiService.createDeliveryAddress(userId = userId, address = address)
            if (response.isSuccessful) {
                val body = response.body()
                val createdAddress = body?.data
                if (body?.success == true && createdAddress != null) {
                    // Save to preferences
                    userPreferences?.addDeliveryAddress(createdAddress)
                    NetworkResult.Success(createdAddress)
                } else {
                    NetworkResult.Error(body?.message ?: "Failed to create delivery address")
                }
            } else {
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Exception: ${e.message}")
        }
    }
    
    /**
     * The cache is updated only with the returned address, and every failure leaves it unchanged.
     */
    suspend fun updateDeliveryAddress(userId: Long, id: Int, address: DeliveryAddress, userPreferences: UserPreferences? = null): NetworkResult<DeliveryAddress> {
        return try {
            val response = apiService.updateDeliveryAddress(userId = userId, addressId = id, address = address)
            if (response.isSuccessful) {
                val body = response.body()
                val updatedAddress = body?.data
                if (body?.success == true && updatedAddress != null) {
                    // Update in preferences
                    userPreferences?.updateDeliveryAddress(updatedAddress)
                    NetworkResult.Success(updatedAddress)
                } else {
                    NetworkResult.Error(body?.message ?: "Failed to update delivery address")
                }
            } else {
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Exception: ${e.message}")
        }
    }
    
    /**
     * The reply carries no data, so only the success flag is checked before the cached entry with
     * the same id is removed.
     */
    suspend fun deleteDeliveryAddress(userId: Long, id: Int, userPreferences: UserPreferences? = null): NetworkResult<Unit> {
        return try {
            val response = apiService.deleteDeliveryAddress(userId = userId, addressId = id)
            if (response.isSuccessful) {
                val body = response.body()
                if (body?.success == true) {
                    // Remove from preferences
                    userPreferences?.removeDeliveryAddress(id)
                    NetworkResult.Success(Unit)
                } else {
                    NetworkResult.Error(body?.message ?: "Failed to delete delivery address")
                }
            } else {
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            NetworkResult.Error("Exception: ${e.message}")
        }
    }
}
