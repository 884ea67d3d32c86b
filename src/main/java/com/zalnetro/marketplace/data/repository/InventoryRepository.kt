/*
 * Wraps the remote offer and order endpoints and turns every HTTP response or thrown exception
 * into a NetworkResult Success or Error, logging each step through Timber. The validation, status,
 * breakdown and sync methods share one path: they fetch the offer's orders through
 * getOrdersForOffer, then pass that list to InventoryManager for the arithmetic.
 * getBulkInventoryStatus builds on getInventoryStatus for each offer in turn. Commit and release
 * requests go to the same availability endpoint and differ only in the transaction_type value. The
 * repository keeps no state between calls, so each call makes fresh network requests and needs no
 * call order.
 */
package com.zalnetro.marketplace.data.repository

import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.utils.InventoryManager
import com.zalnetro.marketplace.utils.InventoryStatus
import com.zalnetro.marketplace.utils.QuantityBreakdown
import com.zalnetro.marketplace.utils.ValidationResult
import timber.log.Timber

/**
 * Holds only the injected apiService, with no cache, so repeated calls for the same offer each
 * reach the network again.
 */
class InventoryRepository(private val apiService: ApiService) {

    /**
     * Get orders for a specific offer
     */
    suspend fun getOrdersForOffer(offerId: Int): NetworkResult<List<Order>> {
        // A Success needs both an HTTP 2xx status and a body whose success flag is true; a null
        // body or a false flag becomes an Error carrying the server message or a default text.
        return try {
            Timber.d("Fetching orders for offer ID: $offerId")

            val response = apiService.getOrdersForOffer(offerId = offerId)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    // A missing data object or items list becomes an empty list, so the result is
                    // still a Success, with zero orders.
                    val orders = apiResponse.data?.items ?: emptyList()
                    Timber.d("Successfully loaded ${orders.size} orders for offer $offerId")
                    NetworkResult.Success(orders)
                } else {
                    val message = apiResponse?.message ?: "Failed to fetch orders for offer"
                    Timber.e("Orders for offer API failed: $message")
                    NetworkResult.Error(message)
                }
            } else {
                // The error body is read once as a string; when it is null, string interpolation
                // prints it as "null", for example "Network error: 404 - null".
                val errorBody = response.errorBody()?.string()
                Timber.e("Orders for offer API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in getOrdersForOffer")
            NetworkResult.Error("Error fetching orders for offer: ${e.message}")
        }
    }

    /**
     * Validate order quantity against current inventory
     */
    suspend fun validateOrderQuantity(
        offer: ProductOffer,
        requestedQuantity: Double
    ): NetworkResult<ValidationResult> {
        return try {
            Timber.d("Validating order quantity for offer ${offer.offerId}: $requestedQuantity ${offer.unit}")

            // A null offerId is sent to the orders endpoint as 0.
            val ordersResult = getOrdersForOffer(offer.offerId ?: 0)

            // Only a Success carries the orders; an Error is passed on with a prefix, for example
            // "Unable to validate order: Network error: 500 - ...", and any other NetworkResult
            // subtype falls to the else branch.
            when (ordersResult) {
                is NetworkResult.Success -> {
                    val validationResult = InventoryManager.validateOrderQuantity(
                        offer = offer,
                        requestedQuantity = requestedQuantity,
                        existingOrders = ordersResult.data ?: emptyList()
                    )

                    Timber.d("Validation result for offer ${offer.offerId}: ${validationResult.isSuccess}")
                    // The outer Success only means the orders were fetched; whether the requested
                    // quantity passed is carried in validationResult.isSuccess, so a rejected
                    // quantity still comes back as NetworkResult.Success.
                    NetworkResult.Success(validationResult)
                }
                is NetworkResult.Error -> {
                    Timber.e("Failed to get orders for validation: ${ordersResult.message}")
                    NetworkResult.Error("Unable to validate order: ${ordersResult.message}")
                }
                else -> NetworkResult.Error("Still loading orders for validation")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in validateOrderQuantity")
            NetworkResult.Error("Validation error: ${e.message}")
        }
    }

    /**
     * Get inventory status for an offer
     */
    suspend fun getInventoryStatus(offer: ProductOffer): NetworkResult<InventoryStatus> {
        return try {
            Timber.d("Getting inventory status for offer ${offer.offerId}")

            val ordersResult = getOrdersForOffer(offer.offerId ?: 0)

            when (ordersResult) {
                is NetworkResult.Success -> {
                    val orders = ordersResult.data ?: emptyList()
                    // The available amount comes from InventoryManager using the offer and the
                    // fetched orders, not from any field cached on the offer.
                    val availableQuantity = InventoryManager.calculateAvailableQuantity(offer, orders)

                    // The committed amount is looked up by offer id, with the same fallback to 0
                    // for a null id, over the same order list.
                    val committedQuantity = InventoryManager.getCommittedQuantity(offer.offerId ?: 0, orders)

                    val status = InventoryStatus(
                        offerId = offer.offerId ?: 0,
                        isAvailable = availableQuantity > 0 && offer.isActive,
                        availableQuantity = availableQuantity,
                        totalQuantity = offer.totalQuantity,
                        committedQuantity = committedQuantity,
                        unit = offer.unit
                    )

                    Timber.d("Inventory status for offer ${offer.offerId}: available=${availableQuantity}, committed=${committedQuantity}")
                    NetworkResult.Success(status)
                }
                is NetworkResult.Error -> {
                    Timber.e("Failed to get orders for inventory status: ${ordersResult.message}")
                    NetworkResult.Error("Unable to get inventory status: ${ordersResult.message}")
                }
                else -> NetworkResult.Error("Still loading orders for inventory status")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in getInventoryStatus")
            NetworkResult.Error("Error getting inventory status: ${e.message}")
        }
    }

    /**
     * Get quantity breakdown for detailed inventory analysis
     */
    suspend fun getQuantityBreakdown(offer: ProductOffer): NetworkResult<QuantityBreakdown> {
        return try {
            Timber.d("Getting quantity breakdown for offer ${offer.offerId}")

            val ordersResult = getOrdersForOffer(offer.offerId ?: 0)

            when (ordersResult) {
                is NetworkResult.Success -> {
                    // All the arithmetic for total, committed and available is left to
                    // InventoryManager; the repository only logs the three figures and wraps the
                    // result.
                    val breakdown = InventoryManager.getQuantityBreakdown(offer, ordersResult.data ?: emptyList())

                    Timber.d("Quantity breakdown for offer ${offer.offerId}: total=${breakdown.totalQuantity}, committed=${breakdown.committedQuantity}, available=${breakdown.availableQuantity}")
                    NetworkResult.Success(breakdown)
                }
                is NetworkResult.Error -> {
                    Timber.e("Failed to get orders for breakdown: ${ordersResult.message}")
                    NetworkResult.Error("Unable to get quantity breakdown: ${ordersResult.message}")
                }
                else -> NetworkResult.Error("Still loading orders for breakdown")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in getQuantityBreakdown")
            NetworkResult.Error("Error getting quantity breakdown: ${e.message}")
        }
    }

    /**
     * Update offer availability by the given quantity and transaction type
     */
    suspend fun updateOfferAvailability(
        offerId: Int,
        quantityOrdered: Double,
        transactionType: String = "commit"
    ): NetworkResult<Boolean> {
        return try {
            Timber.d("Updating offer $offerId availability: quantity=$quantityOrdered, type=$transactionType")

            // The request body is a plain map; quantity_change is sent exactly as given, and
            // transactionType defaults to "commit" when the caller leaves it out.
            val requestBody = mapOf(
                "quantity_change" to quantityOrdered,
                "transaction_type" to transactionType
            )

            val response = apiService.updateOfferAvailability(
                offerId = offerId,
                updateData = requestBody
            )

            if (response.isSuccessful) {
                val apiResponse = response.body()
                // The endpoint's data payload is ignored; a success flag of true alone yields
                // Success(true).
                if (apiResponse?.success == true) {
                    Timber.d("Successfully updated offer $offerId availability")
                    NetworkResult.Success(true)
                } else {
                    val message = apiResponse?.message ?: "Failed to update offer availability"
                    Timber.e("Update availability failed: $message")
                    NetworkResult.Error(message)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("Update availability API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in updateOfferAvailability")
            NetworkResult.Error("Error updating offer availability: ${e.message}")
        }
    }

    /**
     * Restore offer availability by releasing the given quantity
     */
    suspend fun restoreOfferAvailability(offerId: Int, quantityToRestore: Double): NetworkResult<Boolean> {
        return try {
            Timber.d("Restoring offer $offerId availability: quantity=$quantityToRestore")

            // The body is built the same way as in updateOfferAvailability, with transaction_type
            // fixed to "release", so this call matches updateOfferAvailability(offerId,
            // quantityToRestore, "release") except for its log and error texts.
            val requestBody = mapOf(
                "quantity_change" to quantityToRestore,
                "transaction_type" to "release"
            )

            val response = apiService.updateOfferAvailability(
                offerId = offerId,
                updateData = requestBody
            )

            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    Timber.d("Successfully restored offer $offerId availability")
                    NetworkResult.Success(true)
                } else {
                    val message = apiResponse?.message ?: "Failed to restore offer availability"
                    Timber.e("Restore availability failed: $message")
                    NetworkResult.Error(message)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("Restore availability API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in restoreOfferAvailability")
            NetworkResult.Error("Error restoring offer availability: ${e.message}")
        }
    }

    /**
     * Check if offer quantity is in sync
     */
    suspend fun checkQuantitySync(offer: ProductOffer): NetworkResult<Boolean> {
        return try {
            Timber.d("Checking quantity sync for offer ${offer.offerId}")

            val ordersResult = getOrdersForOffer(offer.offerId ?: 0)

            when (ordersResult) {
                is NetworkResult.Success -> {
                    // InventoryManager decides from the offer and its orders whether the stored
                    // quantities agree; a false result is still a Success.
                    val isInSync = InventoryManager.isQuantityInSync(offer, ordersResult.data ?: emptyList())

                    Timber.d("Quantity sync check for offer ${offer.offerId}: $isInSync")
                    NetworkResult.Success(isInSync)
                }
                is NetworkResult.Error -> {
                    Timber.e("Failed to get orders for sync check: ${ordersResult.message}")
                    NetworkResult.Error("Unable to check quantity sync: ${ordersResult.message}")
                }
                else -> NetworkResult.Error("Still loading orders for sync check")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in checkQuantitySync")
            NetworkResult.Error("Error checking quantity sync: ${e.message}")
        }
    }

    /**
     * Get bulk inventory status for multiple offers
     */
    suspend fun getBulkInventoryStatus(offers: List<ProductOffer>): NetworkResult<Map<Int, InventoryStatus>> {
        return try {
            Timber.d("Getting bulk inventory status for ${offers.size} offers")

            // Keys are offer ids, with null turned into 0, so two offers that share an id, or both
            // lack one, end up in one entry and the later offer overwrites the earlier.
            val inventoryStatuses = mutableMapOf<Int, InventoryStatus>()

            // Offers are handled one after another, and each getInventoryStatus call issues its
            // own orders request, so N offers mean N sequential network calls.
            offers.forEach { offer ->
                val result = getInventoryStatus(offer)
                // A failed offer is only logged and skipped, so the map can hold fewer entries
                // than the input list while the overall result is still Success; an empty input
                // gives Success with an empty map.
                if (result is NetworkResult.Success) {
                    inventoryStatuses[offer.offerId ?: 0] = result.data
                } else {
                    Timber.w("Failed to get inventory status for offer ${offer.offerId}")
                }
            }

            Timber.d("Successfully got inventory status for ${inventoryStatuses.size} offers")
            NetworkResult.Success(inventoryStatuses)
        } catch (e: Exception) {
            Timber.e(e, "Exception in getBulkInventoryStatus")
            NetworkResult.Error("Error getting bulk inventory status: ${e.message}")
        }
    }

    /**
     * Ask the server to recalculate offer availability
     */
    suspend fun recalculateOfferAvailability(offerId: Int): NetworkResult<ProductOffer> {
        return try {
            Timber.d("Recalculating availability for offer $offerId")

            val response = apiService.recalculateOfferAvailability(offerId = offerId)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Unlike the availability updates, this call also requires non-null data, because
                // the Success value is the recalculated offer itself.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Timber.d("Successfully recalculated offer $offerId availability")
                    NetworkResult.Success(apiResponse.data)
                } else {
                    // A success flag with null data lands here too; the server message is used if
                    // present, otherwise the default text.
                    val message = apiResponse?.message ?: "Failed to recalculate offer availability"
                    Timber.e("Recalculate availability failed: $message")
                    NetworkResult.Error(message)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("Recalculate availability API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in recalculateOfferAvailability")
            NetworkResult.Error("Error recalculating offer availability: ${e.message}")
        }
    }
}
