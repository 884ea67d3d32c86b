/*
 * Keeps the signed-in user's session, a cached profile and a local copy of marketplace data in one
 * private SharedPreferences file. The data covers offers, orders, demand requests, order messages,
 * status-change records, favorites and delivery addresses. Single values sit under their own keys.
 * Each collection is one Gson JSON string, changed by reading the whole list, editing a copy and
 * writing the whole list back. Offers, orders and demands also keep separate JSON lists of synced
 * and unsynced ids, and a server copy replaces a local record by matching the local id. Per-user
 * filters and the address key read the stored userId, so it has to be saved before they give
 * per-user results.
 */
package com.zalnetro.marketplace.utils

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.OrderMessage
import com.zalnetro.marketplace.data.models.OrderStatusUpdate
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.models.User
import com.zalnetro.marketplace.utils.Constants.Currency
import com.zalnetro.marketplace.utils.Constants.UserRole
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class UserPreferences(val context: Context) {
    /**
     * Every value this class persists lives in this one file, so clearSessionFull wipes sessions,
     * cached data, favorites and addresses together.
     */
    private val sharedPreferences: SharedPreferences = 
        context.getSharedPreferences("AgriMarketplacePrefs", Context.MODE_PRIVATE)
    
    /**
     * One shared Gson instance serialises every stored list to and from a JSON string.
     */
    private val gson = Gson()
    
    // Authentication
    var userToken: String?
        get() = sharedPreferences.getString("user_token", null)
        set(value) = sharedPreferences.edit().putString("user_token", value).apply()
    
    /**
     * Assigning null here calls putString with null, which SharedPreferences treats as removing
     * the key; clearSessionSmart depends on this to drop both tokens.
     */
    var refreshToken: String?
        get() = sharedPreferences.getString("refresh_token", null)
        set(value) = sharedPreferences.edit().putString("refresh_token", value).apply()
    
    /**
     * -1 is the "no user" value: isLoggedIn and canAutoLogin test for it, and it ends up in the
     * address key ("delivery_addresses_-1") when no user is stored.
     */
    var userId: Long
        get() = sharedPreferences.getLong("user_id", -1L)
        set(value) = sharedPreferences.edit().putLong("user_id", value).apply()
    
    // The stored userId as a function, for callers that read it that way
    @JvmName("getUserIdLong")
    fun getUserId(): Long = userId
    
    var userRole: UserRole
        get() {
            // Roles are stored by enum name; a missing key or a name no UserRole has (for example
            // one written by another build) falls back to CUSTOMER instead of throwing, as valueOf
            // would.
            val roleString = sharedPreferences.getString("user_role", UserRole.CUSTOMER.name)
            return UserRole.values().find { it.name == roleString } ?: UserRole.CUSTOMER
        }
        set(value) = sharedPreferences.edit().putString("user_role", value.name).apply()
    
    var userName: String?
        get() = sharedPreferences.getString("user_name", null)
        set(value) = sharedPreferences.edit().putString("user_name", value).apply()
    
    var userPhone: String?
        get() = sharedPreferences.getString("user_phone", null)
        set(value) = sharedPreferences.edit().putString("user_phone", value).apply()
    
    var userEmail: String?
        get() = sharedPreferences.getString("user_email", null)
        set(value) = sharedPreferences.edit().putString("user_email", value).apply()
    
    var preferredCurrency: Currency
        get() {
            // Currency is stored by its code, not its enum name; an unknown or missing code
            // resolves to USD.
            val currencyCode = sharedPreferences.getString("preferred_currency", Currency.USD.code)
            return Currency.values().find { it.code == currencyCode } ?: Currency.USD
        }
        set(value) = sharedPreferences.edit().putString("preferred_currency", value.code).apply()
    
    // Offers management
    fun saveOffers(offers: List<ProductOffer>) {
        // Overwrites the entire stored offer list; every add, update and delete below goes through
        // this with the full edited list.
        val json = gson.toJson(offers)
        sharedPreferences.edit().putString("saved_offers", json).apply()
    }
    
    /**
     * An absent key, a JSON null or JSON that fails to parse all give an empty list, so callers
     * never see an exception. A following add then saves a list that holds only the new offer. The
     * anonymous TypeToken subclass keeps the generic List<ProductOffer> type that erasure would
     * otherwise lose.
     */
    fun getOffers(): List<ProductOffer> {
        val json = sharedPreferences.getString("saved_offers", null)
        return if (json != null) {
            try {
                val type = object : TypeToken<List<ProductOffer>>() {}.type
                gson.fromJson(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }
    
    fun addOffer(offer: ProductOffer) {
        // Worked id example: stored ids 3, 7 and one null give a max of 7 (null counts as 0), so
        // an offer without an id gets 8; with nothing stored it gets 1.
        val currentOffers = getOffers().toMutableList()
        // The caller's id (a server or temporary one) is kept, since callers look the offer up by
        // it; only an offer without one gets one past the highest stored id.
        currentOffers.add(offer.copy(offerId = offer.offerId ?: ((currentOffers.maxOfOrNull { it.offerId ?: 0 } ?: 0) + 1)))
        saveOffers(currentOffers)
    }

    fun updateOfferStatus(offerId: String, isActive: Boolean) {
        val currentOffers = getOffers().toMutableList()
        // Ids are matched as strings because callers pass them as String: an offerId of 8 matches
        // "8". No match leaves storage untouched.
        val offerIndex = currentOffers.indexOfFirst { it.offerId.toString() == offerId }

        if (offerIndex != -1) {
            val updatedOffer = currentOffers[offerIndex].copy(isActive = isActive)
            currentOffers[offerIndex] = updatedOffer
            saveOffers(currentOffers)
        }
    }

    fun deleteOffer(offerId: String) {
        val currentOffers = getOffers().toMutableList()
        // Removes every offer whose id matches, not just the first, and saves even when nothing
        // matched.
        currentOffers.removeAll { it.offerId.toString() == offerId }
        saveOffers(currentOffers)
    }

    fun updateOfferWithServerId(localOfferId: Int?, serverOffer: ProductOffer) {
        val currentOffers = getOffers().toMutableList()
        // Swaps the local record for the server's, matched on the local id, so the stored offer
        // takes the server's id and fields but keeps the local createdAt. A later lookup must use
        // the new id. A null localOfferId matches the first offer stored without an id.
        val index = currentOffers.indexOfFirst { it.offerId == localOfferId }
        if (index != -1) {
            currentOffers[index] = serverOffer.copy(
                // Keep the locally recorded creation time
                createdAt = currentOffers[index].createdAt
            )
            saveOffers(currentOffers)
        }
    }

    fun markOfferAsSynced(offerId: Int?) {
        // Going through a set drops duplicates, so marking id 5 twice stores [5] once. A null id
        // still rewrites the list unchanged. The synced and unsynced lists are separate keys, and
        // neither mark method edits the other list.
        val synced = getSyncedOfferIds().toMutableSet()
        if (offerId != null) {
            synced.add(offerId)
        }
        sharedPreferences.edit().putString("KEY_SYNCED_OFFERS", gson.toJson(synced.toList())).apply()
    }

    fun markOfferAsUnsynced(offerId: Int?) {
        val unsynced = getUnsyncedOfferIds().toMutableSet()
        if (offerId != null) {
            unsynced.add(offerId)
        }
        sharedPreferences.edit().putString("KEY_UNSYNCED_OFFERS", gson.toJson(unsynced.toList())).apply()
    }

    /**
     * Same fallback as getOffers: a missing or unreadable list reads as empty.
     */
    fun getSyncedOfferIds(): List<Int> {
        val json = sharedPreferences.getString("KEY_SYNCED_OFFERS", null)
        return if (json != null) {
            try {
                gson.fromJson(json, object : TypeToken<List<Int>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun getUnsyncedOfferIds(): List<Int> {
        val json = sharedPreferences.getString("KEY_UNSYNCED_OFFERS", null)
        return if (json != null) {
            try {
                gson.fromJson(json, object : TypeToken<List<Int>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun getUnsyncedOffers(): List<ProductOffer> {
        val unsyncedIds = getUnsyncedOfferIds()
        // Joins the unsynced id list against stored offers; an id whose offer was deleted or
        // renumbered is not returned, and offers with a null id never match.
        return getOffers().filter { it.offerId in unsyncedIds }
    }

    fun updateOffer(offer: ProductOffer) {
        val currentOffers = getOffers().toMutableList()
        // Replaces the whole offer whose id equals the given one; if none matches, nothing is
        // saved and the change is dropped silently.
        val index = currentOffers.indexOfFirst { it.offerId == offer.offerId }
        if (index != -1) {
            currentOffers[index] = offer
            saveOffers(currentOffers)
        }
    }

    // Order Management
    fun saveOrders(orders: List<Order>) {
        // Overwrites the entire stored order list, as saveOffers does for offers.
        val json = gson.toJson(orders)
        sharedPreferences.edit().putString("saved_orders", json).apply()
    }

    fun getOrders(): List<Order> {
        val json = sharedPreferences.getString("saved_orders", null)
        return if (json != null) {
            try {
                val type = object : TypeToken<List<Order>>() {}.type
                gson.fromJson(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    /**
     * Appends as-is, with no id assignment or duplicate check, so adding an order whose id is
     * already stored leaves two entries with that id.
     */
    fun addOrder(order: Order) {
        val currentOrders = getOrders().toMutableList()
        currentOrders.add(order)
        saveOrders(currentOrders)
    }

    fun updateOrderWithServerId(localOrderId: Int?, serverOrder: Order) {
        val currentOrders = getOrders().toMutableList()
        // Same swap as for offers: the server order replaces the local one found by local id,
        // keeping the local createdAt.
        val index = currentOrders.indexOfFirst { it.orderId == localOrderId }
        if (index != -1) {
            currentOrders[index] = serverOrder.copy(
                // Keep the locally recorded creation time
                createdAt = currentOrders[index].createdAt
            )
            saveOrders(currentOrders)
        }
    }

    fun markOrderAsSynced(orderId: Int?) {
        // Same set-based, duplicate-free rewrite as markOfferAsSynced, on the order key.
        val synced = getSyncedOrderIds().toMutableSet()
        if (orderId != null) {
            synced.add(orderId)
        }
        sharedPreferences.edit().putString("KEY_SYNCED_ORDERS", gson.toJson(synced.toList())).apply()
    }

    fun markOrderAsUnsynced(orderId: Int?) {
        val unsynced = getUnsyncedOrderIds().toMutableSet()
        if (orderId != null) {
            unsynced.add(orderId)
        }
        sharedPreferences.edit().putString("KEY_UNSYNCED_ORDERS", gson.toJson(unsynced.toList())).apply()
    }

    fun getSyncedOrderIds(): List<Int> {
        val json = sharedPreferences.getString("KEY_SYNCED_ORDERS", null)
        return if (json != null) {
            try {
                gson.fromJson(json, object : TypeToken<List<Int>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun getUnsyncedOrderIds(): List<Int> {
        val json = sharedPreferences.getString("KEY_UNSYNCED_ORDERS", null)
        return if (json != null) {
            try {
                gson.fromJson(json, object : TypeToken<List<Int>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun getUnsyncedOrders(): List<Order> {
        // Joins the stored unsynced order ids against the orders still stored.
        val unsyncedIds = getUnsyncedOrderIds()
        return getOrders().filter { it.orderId in unsyncedIds }
    }

    fun updateOrderStatus(orderId: String, newStatus: String) {
        val currentOrders = getOrders().toMutableList()
        val orderIndex = currentOrders.indexOfFirst { it.orderId.toString() == orderId }

        if (orderIndex != -1) {
            // Timestamps are UTC, formatted as e.g. 2024-02-15T09:30:00Z with a literal Z. That
            // fixed width makes string order equal time order, which the sortedBy calls on
            // createdAt and updatedAt rely on.
            val updatedTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            val updatedOrder = currentOrders[orderIndex].copy(
                orderStatus = newStatus,
                updatedAt = updatedTime,
                deliveredAt = if (newStatus == "delivered") {
                    updatedTime
                } else currentOrders[orderIndex].deliveredAt
            )
            currentOrders[orderIndex] = updatedOrder
            saveOrders(currentOrders)
        }
    }

    fun updatePaymentStatus(orderId: String, paymentStatus: String) {
        val currentOrders = getOrders().toMutableList()
        val orderIndex = currentOrders.indexOfFirst { it.orderId.toString() == orderId }

        if (orderIndex != -1) {
            // Only payment status and updatedAt change; orderStatus and deliveredAt are carried
            // over by copy.
            val updatedOrder = currentOrders[orderIndex].copy(
                paymentStatus = paymentStatus,
                updatedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            )
            currentOrders[orderIndex] = updatedOrder
            saveOrders(currentOrders)
        }
    }

    fun getCustomerOrders(): List<Order> {
        // Compares against the stored userId at call time; with no user stored (-1) this matches
        // only orders whose customerId is -1.
        return getOrders().filter { it.customerId == userId }
    }

    fun getFarmerOrders(): List<Order> {
        // Orders the current user sells; createSampleOrdersIfEmpty checks this list for emptiness.
        return getOrders().filter { it.farmerId == userId }
    }

    fun getMyOffers(): List<ProductOffer> {
        Log.d("UserPreferences", "=== GET MY OFFERS DEBUG START ===")
        Log.d("UserPreferences", "Current userId: $userId")
        Log.d("UserPreferences", "User is logged in: ${isLoggedIn()}")
        Log.d("UserPreferences", "User role: $userRole")

        // Check if userId is valid
        if (userId <= 0) {
            // A userId of 0 or below returns nothing here, which is stricter than isLoggedIn,
            // where only -1 counts as missing.
            Log.w("UserPreferences", "No valid user ID found. User may not be logged in.")
            Log.d("UserPreferences", "=== GET MY OFFERS DEBUG END ===")
            return emptyList()
        }

        Log.d("UserPreferences", "Filtering offers where farmerId == $userId")
        val allOffers = getOffers()
        val myOffers = allOffers.filter { it.farmerId == userId }

        Log.d("UserPreferences", "Total offers: ${allOffers.size}, My offers: ${myOffers.size}")
        myOffers.forEach { offer ->
            Log.d("UserPreferences", "My offer: ${offer.productName} (farmerId: ${offer.farmerId})")
        }
        Log.d("UserPreferences", "=== GET MY OFFERS DEBUG END ===")

        return myOffers
    }
    // Demand Request Management
    fun saveDemandRequests(demands: List<DemandRequest>) {
        val json = gson.toJson(demands)
        sharedPreferences.edit().putString("saved_demands", json).apply()
    }

    fun getDemandRequests(): List<DemandRequest> {
        val json = sharedPreferences.getString("saved_demands", null)
        return if (json != null) {
            try {
                val type = object : TypeToken<List<DemandRequest>>() {}.type
                gson.fromJson(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun addDemandRequest(demand: DemandRequest) {
        // Worked id example: stored demand ids 2 and 4 give 5 to a demand without one.
        val currentDemands = getDemandRequests().toMutableList()
        // As with offers, the caller's id is kept and a demand without one gets one past the
        // highest stored id.
        currentDemands.add(demand.copy(demandId = demand.demandId ?: ((currentDemands.maxOfOrNull { it.demandId ?: 0 } ?: 0) + 1)))
        saveDemandRequests(currentDemands)
    }

    fun updateDemandStatus(demandId: String, status: String) {
        val currentDemands = getDemandRequests().toMutableList()
        // String match on the id as with offers; requestStatus is free text, and
        // getActiveDemandRequests and getFulfilledDemandRequests look for "active" and
        // "fulfilled".
        val demandIndex = currentDemands.indexOfFirst { it.demandId.toString() == demandId }

        if (demandIndex != -1) {
            val updatedDemand = currentDemands[demandIndex].copy(
                requestStatus = status,
                updatedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
            )
            currentDemands[demandIndex] = updatedDemand
            saveDemandRequests(currentDemands)
        }
    }

    fun deleteDemandRequest(demandId: String) {
        val currentDemands = getDemandRequests().toMutableList()
        // Removes every demand with a matching id and always saves.
        currentDemands.removeAll { it.demandId.toString() == demandId }
        saveDemandRequests(currentDemands)
    }

    fun updateDemandWithServerId(localDemandId: Int?, serverDemand: DemandRequest) {
        val currentDemands = getDemandRequests().toMutableList()
        val index = currentDemands.indexOfFirst { it.demandId == localDemandId }
        if (index != -1) {
            // Server copy replaces the local demand matched by local id, keeping only the local
            // createdAt.
            currentDemands[index] = serverDemand.copy(createdAt = currentDemands[index].createdAt)
            saveDemandRequests(currentDemands)
        }
    }

    fun markDemandAsSynced(demandId: Int?) {
        // Duplicate-free rewrite of the synced demand id list; null ids add nothing.
        val synced = getSyncedDemandIds().toMutableSet()
        if (demandId != null) {
            synced.add(demandId)
        }
        sharedPreferences.edit().putString("KEY_SYNCED_DEMANDS", gson.toJson(synced.toList())).apply()
    }

    fun markDemandAsUnsynced(demandId: Int?) {
        val unsynced = getUnsyncedDemandIds().toMutableSet()
        if (demandId != null) {
            unsynced.add(demandId)
        }
        sharedPreferences.edit().putString("KEY_UNSYNCED_DEMANDS", gson.toJson(unsynced.toList())).apply()
    }

    fun getSyncedDemandIds(): List<Int> {
        val json = sharedPreferences.getString("KEY_SYNCED_DEMANDS", null)
        return if (json != null) {
            try {
                gson.fromJson(json, object : TypeToken<List<Int>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun getUnsyncedDemandIds(): List<Int> {
        val json = sharedPreferences.getString("KEY_UNSYNCED_DEMANDS", null)
        return if (json != null) {
            try {
                gson.fromJson(json, object : TypeToken<List<Int>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun getUnsyncedDemands(): List<DemandRequest> {
        val unsyncedIds = getUnsyncedDemandIds()
        // Joins the unsynced demand ids against the demands still stored.
        return getDemandRequests().filter { it.demandId in unsyncedIds }
    }

    fun getCustomerDemandRequests(): List<DemandRequest> {
        // Demands created by the current user, matched on the stored userId.
        return getDemandRequests().filter { it.customerId == userId }
    }

    fun getActiveDemandRequests(): List<DemandRequest> {
        // Status match is exact and case-sensitive: "Active" is not returned.
        return getDemandRequests().filter { it.requestStatus == "active" }
    }

    fun getFulfilledDemandRequests(): List<DemandRequest> {
        return getDemandRequests().filter { it.requestStatus == "fulfilled" }
    }

    // Order Messaging System
    fun saveOrderMessages(messages: List<OrderMessage>) {
        val json = gson.toJson(messages)
        sharedPreferences.edit().putString("order_messages", json).apply()
    }

    fun getOrderMessages(): List<OrderMessage> {
        val json = sharedPreferences.getString("order_messages", null)
        return if (json != null) {
            try {
                val type = object : TypeToken<List<OrderMessage>>() {}.type
                gson.fromJson(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun addOrderMessage(message: OrderMessage) {
        val currentMessages = getOrderMessages().toMutableList()
        // Ids are list size plus one: with 4 stored messages the new one gets 5. The caller's id
        // and createdAt are both replaced, createdAt with the current UTC time.
        currentMessages.add(message.copy(
            id = currentMessages.size + 1,
            createdAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        ))
        saveOrderMessages(currentMessages)
    }

    fun getMessagesForOrder(orderId: Int): List<OrderMessage> {
        // Sorts by createdAt string, which is chronological because of the fixed-width UTC format.
        return getOrderMessages().filter { it.orderId == orderId }.sortedBy { it.createdAt }
    }

    fun markMessagesAsRead(orderId: Int, forUserId: Long) {
        val currentMessages = getOrderMessages().toMutableList()
        var updated = false

        for (i in currentMessages.indices) {
            // Mark as read if: same order, not sent by current user, and not already read
            val message = currentMessages[i]
            // Only messages in this order sent by someone else and still unread change; the
            // reader's own messages keep their flag.
            if (message.orderId == orderId && message.senderId != forUserId && !message.isRead) {
                currentMessages[i] = currentMessages[i].copy(isRead = true)
                updated = true
            }
        }

        // Only save if we actually marked something as read
        if (updated) {
            saveOrderMessages(currentMessages)
        }
    }

    fun getUnreadMessageCount(forUserId: Long): Int {
        // Counts across every order, not one, using the same rule as markMessagesAsRead: sent by
        // someone else and not read.
        return getOrderMessages().count { it.senderId != forUserId && !it.isRead }
    }

    fun getUnreadMessageCountForOrder(orderId: Int, forUserId: Long): Int {
        val allMessages = getOrderMessages()
        val orderMessages = allMessages.filter { it.orderId == orderId }
        // Same rule as getUnreadMessageCount, limited to one order; the log lines below print up
        // to 50 characters of each message's text.
        val unreadMessages = orderMessages.filter { it.senderId != forUserId && !it.isRead }

        // Debug logging to see what's happening
        Log.d("UserPreferences", "=== UNREAD MESSAGE DEBUG FOR ORDER $orderId ===")
        Log.d("UserPreferences", "Current user ID: $forUserId")
        Log.d("UserPreferences", "Total messages in system: ${allMessages.size}")
        Log.d("UserPreferences", "Messages for order $orderId: ${orderMessages.size}")
        orderMessages.forEach {
            Log.d("UserPreferences", "  Message: senderId=${it.senderId}, isRead=${it.isRead}, text='${it.messageText.take(50)}...'")
        }
        Log.d("UserPreferences", "Unread messages for order $orderId: ${unreadMessages.size}")
        Log.d("UserPreferences", "==========================================")

        return unreadMessages.size
    }

    // Order Status Updates
    fun saveOrderStatusUpdates(updates: List<OrderStatusUpdate>) {
        val json = gson.toJson(updates)
        sharedPreferences.edit().putString("order_status_updates", json).apply()
    }

    fun getOrderStatusUpdates(): List<OrderStatusUpdate> {
        val json = sharedPreferences.getString("order_status_updates", null)
        return if (json != null) {
            try {
                val type = object : TypeToken<List<OrderStatusUpdate>>() {}.type
                gson.fromJson(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun addOrderStatusUpdate(update: OrderStatusUpdate) {
        val currentUpdates = getOrderStatusUpdates().toMutableList()
        // Like messages, statusId is list size plus one and updatedAt is replaced with the current
        // UTC time.
        currentUpdates.add(update.copy(
            statusId = currentUpdates.size + 1,
            updatedAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())
        ))
        saveOrderStatusUpdates(currentUpdates)
    }

    fun getStatusUpdatesForOrder(orderId: Int): List<OrderStatusUpdate> {
        // Returns one order's status history oldest first, ordered by the updatedAt string.
        return getOrderStatusUpdates().filter { it.orderId == orderId }.sortedBy { it.updatedAt }
    }

    // Enhanced order status update that also records the change and posts a status message
    fun updateOrderStatusWithMessage(orderId: String, newStatus: String, updateReason: String? = null) {
        // Runs three separate writes in order: the order itself, then a status-change record, then
        // a chat message. Each later step reads its own list fresh. A missing order id skips all
        // three.
        val currentOrders = getOrders().toMutableList()
        val orderIndex = currentOrders.indexOfFirst { it.orderId.toString() == orderId }

        if (orderIndex != -1) {
            // Captured before the copy so the status record below can report the old status as
            // oldStatus.
            val currentOrder = currentOrders[orderIndex]
            val updatedTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

            // Update the order status
            val updatedOrder = currentOrder.copy(
                orderStatus = newStatus,
                updatedAt = updatedTime,
                deliveredAt = if (newStatus == "delivered") updatedTime else currentOrder.deliveredAt
            )
            currentOrders[orderIndex] = updatedOrder
            // Saved before the record and message are added. A failure in a later step leaves the
            // order changed without its history entry or message.
            saveOrders(currentOrders)

            // Create status update record
            addOrderStatusUpdate(OrderStatusUpdate(
                statusId = null,
                orderId = currentOrder.orderId ?: 0,
                oldStatus = currentOrder.orderStatus,
                newStatus = newStatus,
                updatedBy = userId,
                updatedByName = userName ?: "User",
                updateReason = updateReason,
                updatedAt = updatedTime
            ))

            // Create system message
            addOrderMessage(OrderMessage(
                id = null,
                orderId = currentOrder.orderId ?: 0,
                senderId = userId,
                senderName = userName ?: "System",
                senderType = if (isFarmer()) "farmer" else "customer",
                messageText = "Order status updated to: ${newStatus.uppercase()}${if (updateReason != null) " - $updateReason" else ""}",
                messageType = "status_update",
                createdAt = updatedTime,
                isRead = false
            ))
        }
    }

    // Initialize sample order data for farmers to test the notification system
    fun createSampleOrdersIfEmpty() {
        // Runs only for a farmer with no orders under their own userId, so a second call does
        // nothing once these orders are stored.
        if (getFarmerOrders().isEmpty() && isFarmer()) {
            // Create sample orders for farmers to test communication
            val currentTime = System.currentTimeMillis()
            val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

            // Each total equals quantity times unit price: 10 × 250 = 2500, 5 × 500 = 2500, 20 ×
            // 150 = 3000.
            val sampleOrders = listOf(
                Order(
                    orderId = 1001,
                    customerId = 2001,
                    farmerId = userId, // Current farmer as the seller
                    offerId = 1,
                    quantityOrdered = 10.0,
                    unitPriceAtOrder = 250.0,
                    totalAmount = 2500.0,
                    deliveryAddress = "123 Main Street, Lagos",
                    orderStatus = "pending",
                    paymentStatus = "pending",
                    expectedDeliveryDate = "2024-02-15",
                    notes = "Please ensure fresh quality",
                    createdAt = format.format(Date(currentTime - 7200000)), // 2 hours ago
                    updatedAt = null,
                    deliveredAt = null,
                    productName = "Fresh Tomatoes",
                    farmerName = userName ?: "Farmer",
                    customerName = "John Customer"
                ),
                Order(
                    orderId = 1002,
                    customerId = 2002,
                    farmerId = userId,
                    offerId = 2,
                    quantityOrdered = 5.0,
                    unitPriceAtOrder = 500.0,
                    totalAmount = 2500.0,
                    deliveryAddress = "456 Market Road, Abuja",
                    orderStatus = "confirmed",
                    paymentStatus = "paid",
                    expectedDeliveryDate = "2024-02-16",
                    notes = "Need for restaurant supply",
                    createdAt = format.format(Date(currentTime - 86400000)), // 1 day ago
                    updatedAt = format.format(Date(currentTime - 72000000)), // 20 hours ago
                    deliveredAt = null,
                    productName = "Fresh Lettuce",
                    farmerName = userName ?: "Farmer",
                    customerName = "Mary Restaurant"
                ),
                Order(
                    orderId = 1003,
                    customerId = 2003,
                    farmerId = userId,
                    offerId = 3,
                    quantityOrdered = 20.0,
                    unitPriceAtOrder = 150.0,
                    totalAmount = 3000.0,
                    deliveryAddress = "789 Garden Lane, Kano",
                    orderStatus = "delivered",
                    paymentStatus = "paid",
                    expectedDeliveryDate = "2024-02-10",
                    notes = null,
                    createdAt = format.format(Date(currentTime - 259200000)), // 3 days ago
                    updatedAt = format.format(Date(currentTime - 172800000)), // 2 days ago
                    deliveredAt = format.format(Date(currentTime - 172800000)), // 2 days ago
                    productName = "Cucumber",
                    farmerName = userName ?: "Farmer",
                    customerName = "David Vendor"
                )
            )

            // addOrder appends without checking ids, so the fixed ids 1001 to 1003 are only stored
            // once because of the emptiness check above. Each message's createdAt passed here is
            // replaced with the current time by addOrderMessage.
            sampleOrders.forEach { order ->
                addOrder(order)

                // Add a welcome message from customer for each order
                addOrderMessage(OrderMessage(
                    id = null,
                    orderId = order.orderId ?: 0,
                    senderId = order.customerId,
                    senderName = order.customerName ?: "Customer",
                    senderType = "customer",
                    messageText = "Hello! I've placed an order for ${order.productName}. Looking forward to receiving quality produce.",
                    messageType = "text",
                    createdAt = order.createdAt,
                    isRead = false
                ))
            }
        }
    }

    // Favorites Management
    fun saveFavorites(favoriteOfferIds: List<Int>) {
        // Stores the raw id list; duplicates are kept if the caller passes them.
        val json = gson.toJson(favoriteOfferIds)
        sharedPreferences.edit().putString("favorite_offers", json).apply()
    }

    fun getFavoriteOfferIds(): List<Int> {
        val json = sharedPreferences.getString("favorite_offers", null)
        return if (json != null) {
            try {
                val type = object : TypeToken<List<Int>>() {}.type
                gson.fromJson(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    /**
     * Adds only ids not already present and skips the write when nothing changed.
     */
    fun addToFavorites(offerId: Int) {
        val currentFavorites = getFavoriteOfferIds().toMutableList()
        if (!currentFavorites.contains(offerId)) {
            currentFavorites.add(offerId)
            saveFavorites(currentFavorites)
        }
    }

    fun removeFromFavorites(offerId: Int) {
        val currentFavorites = getFavoriteOfferIds().toMutableList()
        // List.remove drops the first match only and saves even if the id was absent.
        currentFavorites.remove(offerId)
        saveFavorites(currentFavorites)
    }

    fun toggleFavorite(offerId: Int) {
        // Flips membership: a stored id is removed, an absent one is appended, then the list is
        // saved either way.
        val currentFavorites = getFavoriteOfferIds().toMutableList()
        if (currentFavorites.contains(offerId)) {
            currentFavorites.remove(offerId)
        } else {
            currentFavorites.add(offerId)
        }
        saveFavorites(currentFavorites)
    }

    fun isFavorite(offerId: Int): Boolean {
        return getFavoriteOfferIds().contains(offerId)
    }

    fun getFavoriteOffers(): List<ProductOffer> {
        val favoriteIds = getFavoriteOfferIds()
        // Returns only favorites whose offer is still stored locally.
        return getOffers().filter { it.offerId in favoriteIds }
    }

    fun getFavoriteOffersCount(): Int {
        // Counts stored ids, including ids whose offer is no longer stored, so this can exceed
        // getFavoriteOffers().size.
        return getFavoriteOfferIds().size
    }
    
    // Helper methods
    fun isFarmer(): Boolean = userRole == UserRole.FARMER
    
    fun isCustomer(): Boolean = userRole == UserRole.CUSTOMER
    
    /**
     * Any role other than FARMER becomes FARMER, and FARMER becomes CUSTOMER.
     */
    fun switchRole() {
        if (isFarmer()) {
            userRole = UserRole.CUSTOMER
        } else {
            userRole = UserRole.FARMER
        }
    }
    
    fun isLoggedIn(): Boolean {
        // Logged in needs a non-blank token and a userId other than -1; either alone is not
        // enough.
        val hasToken = !userToken.isNullOrBlank()
        val hasUserId = userId != -1L
        val isLoggedIn = hasToken && hasUserId

        Log.d("UserPreferences", "\uD83D\uDD10 Session check:")
        Log.d("UserPreferences", "- Has token: $hasToken")
        Log.d("UserPreferences", "- Has userId: $hasUserId")
        Log.d("UserPreferences", "- Is logged in: $isLoggedIn")

        return isLoggedIn
    }

    /**
     * Smart session clear - only clears auth tokens
     * Preserves user profile data for better UX
     */
    fun clearSessionSmart() {
        Log.w("UserPreferences", "\uD83E\uDDF9 Smart session clear - preserving user data for better UX")
        // Removing only the tokens keeps userId, so isLoggedIn and canAutoLogin report false while
        // per-user lookups, such as delivery addresses, still use the old id.
        userToken = null
        refreshToken = null
        // Keep userId, userName, etc. in case user logs back in
        Log.d("UserPreferences", "\u2705 Cleared auth tokens but preserved user profile data")
    }

    /**
     * Full session clear - removes all stored preferences
     */
    fun clearSessionFull() {
        Log.w("UserPreferences", "\uD83E\uDDF9 Full session clear - user logged out")
        // Clears every key in the file, including offers, orders, messages, favorites, addresses
        // and the cached profile, not just session keys.
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Check if user can attempt automatic re-authentication
     */
    fun canAutoLogin(): Boolean {
        // Same test as isLoggedIn, with its own log line instead of the session-check lines.
        return (!userToken.isNullOrBlank() && userId != -1L)
            .also { canLogin ->
                Log.d("UserPreferences", if (canLogin) {
                    "\u2705 Can attempt auto-login: has stored credentials"
                } else {
                    "\u274C Cannot auto-login: missing credentials"
                })
            }
    }
    
    // Authentication helper methods
    fun saveAuthToken(token: String) {
        // Writes through the userToken property, so isLoggedIn sees the value immediately.
        userToken = token
    }
    
    fun getAuthToken(): String? {
        return userToken
    }
    
    /**
     * Sets userId, userName and userRole but never touches the token, so isLoggedIn stays false
     * until a token is saved as well.
     */
    fun saveUserData(userId: Int, userType: String, firstName: String, lastName: String) {
        Log.d("UserPreferences", "=== SAVING USER DATA ===")
        Log.d("UserPreferences", "Input userId: $userId")
        Log.d("UserPreferences", "Input userType: $userType")
        Log.d("UserPreferences", "Input firstName: '$firstName'")
        Log.d("UserPreferences", "Input lastName: '$lastName'")

        Log.d("UserPreferences", "Before setting userId: ${this.userId}")
        // The Int id is widened to Long to match the stored type.
        this.userId = userId.toLong()
        Log.d("UserPreferences", "After setting userId: ${this.userId}")

        // Handle empty names gracefully
        val displayName = when {
            // Worked example: "A" and "B" give "A B"; "" and "B" give "B"; two blank names give
            // "User".
            firstName.isNotBlank() && lastName.isNotBlank() -> "$firstName $lastName"
            firstName.isNotBlank() -> firstName
            lastName.isNotBlank() -> lastName
            else -> "User"
        }

        Log.d("UserPreferences", "Before setting userName: '$userName'")
        this.userName = displayName
        Log.d("UserPreferences", "After setting userName: '$userName'")

        // Set role based on userType
        val role = when (userType.lowercase()) {
            "farmer" -> UserRole.FARMER
            "customer" -> UserRole.CUSTOMER
            else -> UserRole.CUSTOMER // Default fallback
        }
        Log.d("UserPreferences", "Before setting userRole: $userRole")
        this.userRole = role
        Log.d("UserPreferences", "After setting userRole: $userRole")

        // Verify the save operation
        Log.d("UserPreferences", "=== VERIFYING SAVED DATA ===")
        Log.d("UserPreferences", "Verified userId: ${this.userId}")
        Log.d("UserPreferences", "Verified userName: '$userName'")
        Log.d("UserPreferences", "Verified userRole: $userRole")
        Log.d("UserPreferences", "Verified isLoggedIn: ${isLoggedIn()}")
        Log.d("UserPreferences", "=== END SAVE USER DATA ===")
    }
    
    fun saveUserSession(token: String, id: Long, name: String?, 
                       phone: String?, email: String?, role: UserRole) {
        // Each assignment is its own apply() call; a null name, phone or email removes that key.
        this.userToken = token
        this.userId = id
        this.userName = name
        this.userPhone = phone
        this.userEmail = email
        this.userRole = role
    }
    
    fun clearSession() {
        // Plain session clear keeps the profile and stored data, and only removes the tokens.
        clearSessionSmart()
    }
    
    fun getUserDisplayInfo(): String {
        // Falls back to "User" when no name is stored; the role's displayName comes from UserRole.
        return "${userName ?: "User"} (${userRole.displayName})"
    }

    // User cache methods
    fun cacheUser(user: User) {
        val editor = sharedPreferences.edit()
        // The id is stored as a String and parsed back with toLongOrNull in getCachedUser. The
        // timestamp written below is what isProfileCacheValid measures.
        editor.putString("cached_user_id", user.userId.toString())
        editor.putString("cached_first_name", user.firstName)
        editor.putString("cached_last_name", user.lastName)
        editor.putString("cached_email", user.email)
        editor.putString("cached_phone_number", user.phoneNumber)
        editor.putString("cached_username", user.username)
        editor.putString("cached_village", user.village)
        editor.putString("cached_district", user.district)
        editor.putString("cached_profile_image_url", user.profileImageUrl)
        editor.putString("cached_user_type", user.userType)
        editor.putBoolean("cached_is_active", user.isActive)
        editor.putBoolean("cached_phone_verified", user.phoneVerified)
        editor.putString("cached_created_at", user.createdAt)
        editor.putLong("profile_cache_timestamp", System.currentTimeMillis())
        editor.apply()
    }

    fun getCachedUser(): User? {
        return try {
            // A missing or non-numeric cached id means no cached user.
            val userId = sharedPreferences.getString("cached_user_id", null)?.toLongOrNull()
            if (userId != null) {
                User(
                    userId = userId,
                    phoneNumber = sharedPreferences.getString("cached_phone_number", null),
                    email = sharedPreferences.getString("cached_email", null),
                    firstName = sharedPreferences.getString("cached_first_name", null) ?: return null,
                    lastName = sharedPreferences.getString("cached_last_name", null),
                    username = sharedPreferences.getString("cached_username", null),
                    userType = sharedPreferences.getString("cached_user_type", null) ?: "farmer",
                    village = sharedPreferences.getString("cached_village", null),
                    district = sharedPreferences.getString("cached_district", null),
                    profileImageUrl = sharedPreferences.getString("cached_profile_image_url", null),
                    isActive = sharedPreferences.getBoolean("cached_is_active", true),
                    phoneVerified = sharedPreferences.getBoolean("cached_phone_verified", false),
                    createdAt = sharedPreferences.getString("cached_created_at", null) ?: ""
                )
            } else null
        } catch (e: Exception) {
            null
        }
    }

    fun clearCachedUser() {
        // Also removes the cache timestamp, so isProfileCacheValid returns false afterwards.
        val editor = sharedPreferences.edit()
        editor.remove("cached_user_id")
        editor.remove("cached_first_name")
        editor.remove("cached_last_name")
        editor.remove("cached_email")
        editor.remove("cached_phone_number")
        editor.remove("cached_username")
        editor.remove("cached_village")
        editor.remove("cached_district")
        editor.remove("cached_profile_image_url")
        editor.remove("cached_user_type")
        editor.remove("cached_is_active")
        editor.remove("cached_phone_verified")
        editor.remove("cached_created_at")
        editor.remove("profile_cache_timestamp")
        editor.apply()
    }

    /**
     * The default is 24 × 60 × 60 × 1000 = 86,400,000 ms, one day. A profile cached one hour ago
     * has aged 3,600,000 ms and is valid. With no timestamp stored the value is 0, and the result
     * is false.
     */
    fun isProfileCacheValid(maxAgeMillis: Long = 24 * 60 * 60 * 1000): Boolean {
        val timestamp = sharedPreferences.getLong("profile_cache_timestamp", 0)
        return timestamp > 0 && (System.currentTimeMillis() - timestamp) < maxAgeMillis
    }

    // Delivery Addresses Methods - User-specific storage
    fun saveDeliveryAddresses(addresses: List<com.zalnetro.marketplace.data.models.DeliveryAddress>) {
        val json = gson.toJson(addresses)
        // The key embeds the current userId, so each user has a separate list, and changing userId
        // changes which list all address methods see.
        sharedPreferences.edit().putString("delivery_addresses_${userId}", json).apply()
    }

    fun getDeliveryAddresses(): List<com.zalnetro.marketplace.data.models.DeliveryAddress> {
        // Reads the list for whichever userId is stored now, with the same empty-list fallback as
        // the other collections.
        val json = sharedPreferences.getString("delivery_addresses_${userId}", null)
        return if (json != null) {
            try {
                val type = object : TypeToken<List<com.zalnetro.marketplace.data.models.DeliveryAddress>>() {}.type
                gson.fromJson(json, type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    fun addDeliveryAddress(address: com.zalnetro.marketplace.data.models.DeliveryAddress) {
        val currentAddresses = getDeliveryAddresses().toMutableList()
        // Appended as given, with no addressId assignment or duplicate check.
        currentAddresses.add(address)
        saveDeliveryAddresses(currentAddresses)
    }

    fun updateDeliveryAddress(updatedAddress: com.zalnetro.marketplace.data.models.DeliveryAddress) {
        val currentAddresses = getDeliveryAddresses().toMutableList()
        // Matches on addressId; if no address has that id, nothing is saved.
        val index = currentAddresses.indexOfFirst { it.addressId == updatedAddress.addressId }
        if (index != -1) {
            currentAddresses[index] = updatedAddress
            saveDeliveryAddresses(currentAddresses)
        }
    }

    fun removeDeliveryAddress(addressId: Int) {
        val currentAddresses = getDeliveryAddresses().toMutableList()
        // Removes every address with that id and always rewrites the list.
        currentAddresses.removeAll { it.addressId == addressId }
        saveDeliveryAddresses(currentAddresses)
    }

    fun clearDeliveryAddresses() {
        // Removes only the current user's address list; other users' lists stay in the file.
        sharedPreferences.edit().remove("delivery_addresses_${userId}").apply()
    }
}
