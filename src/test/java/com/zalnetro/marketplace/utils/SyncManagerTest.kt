/*
 * Puts one offer, one order and one demand into UserPreferences as unsynced, runs SyncManager, and
 * checks that each reaches the in-memory server exactly once. It then checks that the server's ids
 * come back as the synced ids, leaving nothing unsynced. Each test instance starts its own server
 * through startBackend and stops it after the test.
 */
package com.zalnetro.marketplace.utils

import com.zalnetro.marketplace.api
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.createOffer
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.offerRequest
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.startBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J31: offers, orders and demands kept unsynced in UserPreferences reach the server. */
@RunWith(RobolectricTestRunner::class)
class SyncManagerTest {
    private val stub = startBackend()

    @After
    fun stop() = stub.stop()

    @Test
    fun unsyncedRecordsAreSentAndMarkedSynced() {
        signUp("farmer@example.md", "farmer")
        // "Mere" is created on the server directly, so it sits first in stub.offers and gives the
        // local order a real offer id to refer to.
        val onServer = createOffer(offerRequest("Mere", 100.0, 12.0))
        val prefs = UserPreferences(context())

        prefs.addOffer(onServer.copy(offerId = null, productName = "Prune", createdAt = "2026-12-16"))
        // The offer is marked by whatever id getOffers reports for the last offer just added.
        prefs.markOfferAsUnsynced(prefs.getOffers().last().offerId)
        prefs.addOrder(order(onServer))
        // -5 is the local orderId set in order(), so marking has to use that same value.
        prefs.markOrderAsUnsynced(-5)
        prefs.addDemandRequest(demand())
        prefs.markDemandAsUnsynced(prefs.getDemandRequests().last().demandId)

        val sync = SyncManager(context(), api(prefs))
        assertEquals(3, sync.getSyncStatus().totalUnsynced)
        // Asked twice at once (two connectivity changes): each record still reaches the server once.
        sync.syncAllUnsyncedData()
        // The second call comes before the first can finish; the single entries checked below show
        // no record is sent twice.
        sync.syncAllUnsyncedData()

        val deadline = System.currentTimeMillis() + 10_000
        // The test polls for up to 10 s until the demand, the last kind synced, is marked synced.
        // The extra 500 ms gives any duplicate request time to arrive before the lists are
        // counted.
        while (prefs.getSyncedDemandIds().isEmpty() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        Thread.sleep(500)
        assertEquals(listOf("Mere", "Prune"), stub.offers.map { it["product_name"] })
        assertEquals(listOf(7.0), stub.orders.map { it["quantity_ordered"] })
        assertEquals(listOf("Porumb"), stub.demands.map { it["product_name"] })
        // Index 1 is "Prune", because "Mere" was created first; its server offer_id must be the
        // only synced offer id.
        assertEquals(listOf(stub.offers[1]["offer_id"]), prefs.getSyncedOfferIds())
        assertEquals(listOf(stub.orders[0]["order_id"]), prefs.getSyncedOrderIds())
        assertEquals(listOf(stub.demands[0]["demand_id"]), prefs.getSyncedDemandIds())
        assertEquals(0, sync.getSyncStatus().totalUnsynced)
    }

    /**
     * totalAmount 84.0 is 7.0 units at the offer's 12.0 price per unit; customerId 0 is a
     * placeholder value.
     */
    private fun order(offer: ProductOffer) = Order(
        orderId = -5, customerId = 0, farmerId = offer.farmerId, offerId = offer.offerId!!,
        quantityOrdered = 7.0, unitPriceAtOrder = offer.pricePerUnit, totalAmount = 84.0,
        deliveryAddress = null, orderStatus = "pending", paymentStatus = "pending",
        expectedDeliveryDate = null, notes = "La poartă", createdAt = "2026-12-16", updatedAt = null,
        deliveredAt = null, productName = offer.productName, farmerName = null, customerName = null
    )

    private fun demand() = DemandRequest(
        demandId = null, customerId = 0, productName = "Porumb", variety = null, quantityNeeded = 500.0,
        unit = "kg", maxPricePerUnit = 4.0, currency = "MDL", neededByDate = "2027-01-10",
        deliveryLocation = "Orhei", description = null, requestStatus = "active", createdAt = "2026-12-16",
        updatedAt = null, expiresAt = null
    )
}
