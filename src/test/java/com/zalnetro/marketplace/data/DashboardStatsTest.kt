/*
 * Builds a small farmer business on the stub and checks the dashboard counts the server reports
 * back. Two offers are created, followed by two orders of 4 kg and 2 kg on the 15-per-kg offer,
 * and the 4 kg order is marked delivered. Revenue 60.0 is 4 × 15, so only the delivered order
 * counts toward it, while the 2 kg order stays pending.
 */
package com.zalnetro.marketplace.data

import com.zalnetro.marketplace.api
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.createOffer
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateOrderRequest
import com.zalnetro.marketplace.data.repository.AuthRepository
import com.zalnetro.marketplace.data.repository.OrderRepository
import com.zalnetro.marketplace.offerRequest
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.startBackend
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J33: a farmer's dashboard counts come from the server's offers and orders. */
@RunWith(RobolectricTestRunner::class)
class DashboardStatsTest {
    /**
     * A stub of its own per test instance; no activities are launched, so AppTest is not needed.
     */
    private val stub = startBackend()

    @After
    fun stop() = stub.stop()

    @Test
    fun farmerSeesTheirOffersOrdersAndRevenue() = runBlocking {
        val prefs = UserPreferences(context())
        signUp("farmer@example.md", "farmer", prefs)
        val offer = createOffer(offerRequest("Roșii", 40.0, 15.0))
        createOffer(offerRequest("Ardei", 20.0, 20.0))
        // Registering the customer on the same prefs replaces the session, so the farmer's token
        // is kept here.
        val farmerToken = prefs.userToken!!
        val customer = signUp("client@example.md", prefs = prefs)
        val order = OrderRepository(api(prefs)).createOrder(customer, CreateOrderRequest(offer.offerId!!, 4.0, null, "Bălți", null, null))
        OrderRepository(api(prefs)).createOrder(customer, CreateOrderRequest(offer.offerId!!, 2.0, null, "Bălți", null, null))
        // The farmer's token is put back before the status change and the stats call, which act as
        // the farmer.
        prefs.userToken = farmerToken
        OrderRepository(api(prefs)).updateOrderStatus((order as NetworkResult.Success).data.orderId!!, "delivered")

        val stats = (AuthRepository(api(prefs)).getFarmerDashboardStats() as NetworkResult.Success).data

        assertEquals(2, stats.inventoryOverview.totalOffers)
        assertEquals(2, stats.businessOverview.totalOrders)
        assertEquals(1, stats.businessOverview.deliveredOrders)
        assertEquals(1, stats.businessOverview.pendingOrders)
        assertEquals(60.0, stats.businessOverview.totalRevenue, 0.0)
    }
}
