/*
 * Sends locally saved offers, orders and demands to the server and records the server's copies
 * back in UserPreferences. syncAllUnsyncedData starts a background coroutine that holds a mutex
 * and runs three passes in a fixed order: offers, then orders, then demands. Each pass reads its
 * unsynced list from prefs and builds one create request per item. When the server succeeds and
 * returns a body, the pass updates the local record with the server's copy and marks it synced.
 * Failed items are logged and left for a later run. getSyncStatus counts the items still pending
 * and reports the time last stored by markSyncAttempt, which callers must invoke themselves.
 */
package com.zalnetro.marketplace.utils

import android.content.Context

import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateDemandRequest
import com.zalnetro.marketplace.data.models.CreateOfferRequest
import com.zalnetro.marketplace.data.models.CreateOrderRequest
import com.zalnetro.marketplace.data.repository.DemandRepository
import com.zalnetro.marketplace.data.repository.OrderRepository
import com.zalnetro.marketplace.data.repository.ProductRepository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

class SyncManager(
    private val context: Context,
    private val apiService: ApiService
) {

    private val prefs = UserPreferences(context)
    /**
     * SupervisorJob keeps the scope usable after one launched run fails, so later
     * syncAllUnsyncedData calls can still launch new runs.
     */
    private val syncScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    /** Held by one run at a time, so a second run reads the unsynced lists the first has left. */
    private val syncMutex = Mutex()

    // Repositories
    private val productRepository = ProductRepository(apiService)
    private val orderRepository = OrderRepository(apiService)
    private val demandRepository = DemandRepository(apiService)

    /**
     * Start sync operation for all unsynced data
     */
    fun syncAllUnsyncedData() {
        // Each call launches a separate coroutine and returns at once; the runs take turns.
        syncScope.launch {
            // The lock is taken before the try, so the finally block only ever unlocks a lock this
            // run holds.
            syncMutex.lock()
            try {
                // Sync offers first
                syncUnsyncedOffers()

                // Sync orders
                syncUnsyncedOrders()

                // Sync demands
                syncUnsyncedDemands()

                // Per-item failures are caught inside each pass, so this line prints even when
                // some items stayed unsynced.
                println("SyncManager: All data sync completed")
            } catch (e: Exception) {
                // Only exceptions that escape a whole pass reach here, such as a failure while
                // reading an unsynced list. The passes after the failing one are then skipped for
                // this run.
                println("SyncManager: Error during sync: ${e.message}")
            } finally {
                syncMutex.unlock()
            }
        }
    }

    /**
     * Sync unsynced offers to server
     */
    private suspend fun syncUnsyncedOffers() {
        // The list is read once, so offers saved while this loop runs wait for the next sync.
        val unsyncedOffers = prefs.getUnsyncedOffers()

        for (offer in unsyncedOffers) {
            // Each item has its own try, so one bad offer does not stop the rest from being sent.
            try {
                val request = CreateOfferRequest(
                    farmerId = prefs.userId,
                    productName = offer.productName,
                    variety = offer.variety,
                    totalQuantity = offer.totalQuantity,
                    unit = offer.unit,
                    pricePerUnit = offer.pricePerUnit,
                    priceRangeMin = offer.priceRangeMin,
                    priceRangeMax = offer.priceRangeMax,
                    currency = offer.currency,
                    packagingInfo = offer.packagingInfo,
                    minimumOrder = offer.minimumOrder,
                    availableFrom = offer.availableFrom,
                    availableUntil = offer.availableUntil,
                    deliveryOptions = offer.deliveryOptions,
                    description = offer.description
                )

                val result = productRepository.createOffer(request)
                when (result) {
                    is NetworkResult.Success -> {
                        // The local record changes only when the server returns a body; a success
                        // with null data leaves the offer unsynced.
                        result.data?.let { serverOffer ->
                            // Update local storage with server response
                            prefs.updateOfferWithServerId(offer.offerId, serverOffer)
                            // The offer is marked synced using the server's offerId, not the local
                            // one, so this call comes after the update that stores the server
                            // response.
                            prefs.markOfferAsSynced(serverOffer.offerId)
                        }
                        println("SyncManager: Offer '${offer.productName}' synced successfully")
                    }
                    is NetworkResult.Error -> {
                        println("SyncManager: Failed to sync offer '${offer.productName}': ${result.message}")
                        // Keep offer in unsynced list for next retry
                    }
                    else -> {
                        // Other results are ignored
                    }
                }
            } catch (e: Exception) {
                println("SyncManager: Error syncing offer '${offer.productName}': ${e.message}")
            }
        }
    }

    /**
     * Sync unsynced orders to server
     */
    private suspend fun syncUnsyncedOrders() {
        val unsyncedOrders = prefs.getUnsyncedOrders()

        for (order in unsyncedOrders) {
            try {
                // This request carries no user ID; the user goes to createOrder as a separate
                // argument instead, unlike offers, which put prefs.userId into the request as
                // farmerId.
                val request = CreateOrderRequest(
                    offerId = order.offerId,
                    quantityOrdered = order.quantityOrdered,
                    deliveryAddressId = order.deliveryAddressId,
                    customDeliveryAddress = order.customDeliveryAddress,
                    deliveryDate = order.deliveryDate ?: "",
                    notes = order.notes
                )

                val result = orderRepository.createOrder(prefs.userId, request)
                when (result) {
                    is NetworkResult.Success -> {
                        val serverOrder = result.data
                        // As with offers, only a non-null server order updates local storage and
                        // marks the order synced under the server's orderId.
                        if (serverOrder != null) {
                            // Update local storage with server response
                            prefs.updateOrderWithServerId(order.orderId, serverOrder)
                            prefs.markOrderAsSynced(serverOrder.orderId)
                        }
                        println("SyncManager: Order ${order.orderId} synced successfully")
                    }
                    is NetworkResult.Error -> {
                        println("SyncManager: Failed to sync order ${order.orderId}: ${result.message}")
                        // Keep order in unsynced list for next retry
                    }
                    else -> {
                        // Other results are ignored
                    }
                }
            } catch (e: Exception) {
                println("SyncManager: Error syncing order ${order.orderId}: ${e.message}")
            }
        }
    }

    /**
     * Sync unsynced demands to server
     */
    private suspend fun syncUnsyncedDemands() {
        val unsyncedDemands = prefs.getUnsyncedDemands()

        for (demand in unsyncedDemands) {
            try {
                // The demand request sends no user ID at all; the repository receives only the
                // request.
                val request = CreateDemandRequest(
                    productName = demand.productName,
                    variety = demand.variety,
                    quantityNeeded = demand.quantityNeeded,
                    unit = demand.unit,
                    maxPricePerUnit = demand.maxPricePerUnit,
                    currency = demand.currency,
                    neededByDate = demand.neededByDate,
                    deliveryLocation = demand.deliveryLocation,
                    preferredDistricts = demand.preferredDistricts,
                    description = demand.description
                )

                val result = demandRepository.createDemand(request)
                when (result) {
                    is NetworkResult.Success -> {
                        // The local demand is updated first and then marked synced under the
                        // server's demandId; with a null body, nothing local changes.
                        result.data?.let { serverDemand ->
                            // Update local storage with server response
                            prefs.updateDemandWithServerId(demand.demandId, serverDemand)
                            prefs.markDemandAsSynced(serverDemand.demandId)
                        }
                        println("SyncManager: Demand '${demand.productName}' synced successfully")
                    }
                    is NetworkResult.Error -> {
                        println("SyncManager: Failed to sync demand '${demand.productName}': ${result.message}")
                        // Keep demand in unsynced list for next retry
                    }
                    else -> {
                        // Other results are ignored
                    }
                }
            } catch (e: Exception) {
                println("SyncManager: Error syncing demand '${demand.productName}': ${e.message}")
            }
        }
    }

    /**
     * Get sync status
     */
    fun getSyncStatus(): SyncStatus {
        // Counts come from the unsynced records the sync loops read, so they are what a next sync sends.
        val unsyncedOffers = prefs.getUnsyncedOffers()
        val unsyncedOrders = prefs.getUnsyncedOrders()
        val unsyncedDemands = prefs.getUnsyncedDemands()

        // totalUnsynced is the sum of the three counts. For example, 2 offers, 1 order and 0
        // demands give 3.
        return SyncStatus(
            totalUnsynced = unsyncedOffers.size + unsyncedOrders.size + unsyncedDemands.size,
            unsyncedOffers = unsyncedOffers.size,
            unsyncedOrders = unsyncedOrders.size,
            unsyncedDemands = unsyncedDemands.size,
            lastSyncAttempt = getLastSyncAttempt()
        )
    }

    /**
     * Mark sync attempt time
     */
    fun markSyncAttempt() {
        // syncAllUnsyncedData does not record a time itself, so this method is the only place here
        // that changes the value getSyncStatus reports. The file name and key must match those in
        // getLastSyncAttempt.
        val prefs = context.getSharedPreferences("agricultural_marketplace_prefs", Context.MODE_PRIVATE)
        // apply() writes in the background, so a read made immediately afterwards in another
        // process may still see the old time.
        prefs.edit().putLong("LAST_SYNC_ATTEMPT", System.currentTimeMillis()).apply()
    }

    /**
     * Get last sync attempt time
     */
    private fun getLastSyncAttempt(): Long {
        val prefs = context.getSharedPreferences("agricultural_marketplace_prefs", Context.MODE_PRIVATE)
        // Returns 0 when markSyncAttempt has never been called.
        return prefs.getLong("LAST_SYNC_ATTEMPT", 0)
    }
}
