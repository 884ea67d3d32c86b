/*
 * Checks inventory figures on one offer of 100 kg at 5, with a 10 kg minimum. Orders of 30, 20 and
 * 15 kg are placed; the 30 is delivered and the 15 cancelled. Committed 50 is 30 + 20, with the
 * cancelled 15 left out. Delivered is 30, and available is 100 − 50 = 50.
 */
package com.zalnetro.marketplace.data

import com.zalnetro.marketplace.api
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.createOffer
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateOrderRequest
import com.zalnetro.marketplace.data.repository.InventoryRepository
import com.zalnetro.marketplace.data.repository.OrderRepository
import com.zalnetro.marketplace.offerRequest
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.startBackend
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.utils.ValidationResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J32: the inventory of an offer is worked out from the orders the server holds for it. */
@RunWith(RobolectricTestRunner::class)
class InventoryTest {
    private val stub = startBackend()

    @After
    fun stop() = stub.stop()

    @Test
    fun breakdownAndValidationFollowTheOffersOrders() = runBlocking {
        val farmer = UserPreferences(context())
        signUp("farmer@example.md", "farmer", farmer)
        val offer = createOffer(offerRequest("Cartofi", 100.0, 5.0, minimum = 10.0))
        // The customer's sign-up below replaces the stored session, so the farmer's token is kept
        // to be put back.
        val farmerToken = farmer.userToken!!

        val customer = signUp("client@example.md")
        val orders = OrderRepository(api())
        val first = orders.createOrder(customer, CreateOrderRequest(offer.offerId!!, 30.0, null, "Chișinău", null, null))
        orders.createOrder(customer, CreateOrderRequest(offer.offerId!!, 20.0, null, "Chișinău", null, null))
        val cancelled = orders.createOrder(customer, CreateOrderRequest(offer.offerId!!, 15.0, null, "Chișinău", null, null))
        // The status changes below act as the farmer, so the farmer's token is put back first.
        farmer.userToken = farmerToken
        orders.updateOrderStatus((first as NetworkResult.Success).data.orderId!!, "delivered")
        orders.updateOrderStatus((cancelled as NetworkResult.Success).data.orderId!!, "cancelled")

        val inventory = InventoryRepository(api())
        val breakdown = (inventory.getQuantityBreakdown(offer) as NetworkResult.Success).data
        assertEquals(100.0, breakdown.totalQuantity, 0.0)
        assertEquals(50.0, breakdown.committedQuantity, 0.0)
        assertEquals(30.0, breakdown.deliveredQuantity, 0.0)
        assertEquals(50.0, breakdown.availableQuantity, 0.0)

        // 60 kg is more than the 50 available, so the check returns Error.
        val tooMuch = (inventory.validateOrderQuantity(offer, 60.0) as NetworkResult.Success).data
        assertTrue(tooMuch is ValidationResult.Error)
        // 5 kg is below the 10 kg minimum, so the message names the minimum and the offer's unit.
        val belowMinimum = (inventory.validateOrderQuantity(offer, 5.0) as NetworkResult.Success).data
        assertEquals("Minimum order quantity is 10.0 kg", (belowMinimum as ValidationResult.Error).message)
        // Exactly 50 kg passes, so the available amount itself is allowed.
        assertTrue((inventory.validateOrderQuantity(offer, 50.0) as NetworkResult.Success).data.isSuccess)

        // single() needs exactly one offer on the stub and reads the stored figure straight from
        // it.
        val before = stub.offers.single()["available_quantity"] as Double
        assertTrue(inventory.updateOfferAvailability(offer.offerId!!, 2.5) is NetworkResult.Success)
        assertTrue(inventory.restoreOfferAvailability(offer.offerId!!, 1.0) is NetworkResult.Success)
        // Taking 2.5 and restoring 1.0 leaves a net change of −1.5.
        assertEquals(before - 1.5, stub.offers.single()["available_quantity"])
    }
}
