/*
 * Tests the customer's and the farmer's order screens from one shared setup: a farmer's offer and
 * two orders on it from one customer, all made through the repositories. Both accounts exist on
 * the stub. The test switches between them by rewriting the token, user id and role in one
 * UserPreferences instance, and the steps that follow act as that user. The indices rely on the
 * farmer being stub.users[0] and the 4 kg order being stub.orders[0].
 */
package com.zalnetro.marketplace.ui

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.zalnetro.marketplace.AppTest
import com.zalnetro.marketplace.api
import com.zalnetro.marketplace.clickHomeAction
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.createOffer
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateOrderRequest
import com.zalnetro.marketplace.data.repository.MessageRepository
import com.zalnetro.marketplace.data.repository.OrderRepository
import com.zalnetro.marketplace.launchApp
import com.zalnetro.marketplace.offerRequest
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.waitForText
import kotlinx.coroutines.flow.last
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J19-J22: a customer's and a farmer's view of the same orders, their statuses and chat. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest : AppTest() {
    private val prefs = UserPreferences(context())
    /**
     * Tokens are captured right after each signUp, because the next signUp replaces the stored
     * token.
     */
    private lateinit var farmerToken: String
    private lateinit var customerToken: String

    /** A farmer's offer and two orders of a customer for it (peppers, then tomatoes). */
    private fun twoOrders() {
        signUp("farmer@example.md", "farmer")
        farmerToken = prefs.userToken!!
        val offer = createOffer(offerRequest("Legume", 500.0, 10.0))
        val customer = signUp("client@example.md")
        customerToken = prefs.userToken!!
        runBlocking {
            // 4 kg of peppers, then 9 kg of tomatoes, at the offer's price of 10.0. That gives the
            // totals 40.0 and 90.0 checked on screen.
            OrderRepository(api()).createOrder(customer, CreateOrderRequest(offer.offerId!!, 4.0, null, "Cahul", null, "Ardei"))
            OrderRepository(api()).createOrder(customer, CreateOrderRequest(offer.offerId!!, 9.0, null, "Cahul", null, "Roșii"))
        }
    }

    /**
     * The farmer is stub.users[0] because they signed up first.
     */
    private fun asFarmer() = prefs.run {
        userToken = farmerToken
        userId = stub.users[0]["user_id"] as Long
        userRole = com.zalnetro.marketplace.utils.Constants.UserRole.FARMER
    }

    private fun open(homeAction: String) {
        launchApp()
        compose.clickHomeAction(homeAction)
    }

    @Test
    fun customerListIsNewestFirstAndFilteredByStatus() {
        twoOrders()
        asFarmer()
        // The 4 kg order is confirmed as the farmer before switching back to the customer.
        runBlocking { OrderRepository(api()).updateOrderStatus(stub.orders[0]["order_id"] as Int, "confirmed") }
        prefs.userToken = customerToken
        prefs.userId = stub.users[1]["user_id"] as Long
        prefs.userRole = com.zalnetro.marketplace.utils.Constants.UserRole.CUSTOMER
        open("Comenzile mele")
        compose.waitForText("Cantitate: 9.0 kg · Total: 90.0")
        // Nodes are sorted by their top edge so the order on screen is compared. A node's text
        // list can hold several strings, so the quantity line is picked out of it.
        val quantities = compose.onAllNodesWithText("Cantitate:", substring = true).fetchSemanticsNodes()
            .sortedBy { it.boundsInRoot.top }
            .map { node -> node.config[androidx.compose.ui.semantics.SemanticsProperties.Text].first { it.text.startsWith("Cantitate") }.text }
        // The later 9 kg order is on top: newest first.
        assertEquals(listOf("Cantitate: 9.0 kg · Total: 90.0", "Cantitate: 4.0 kg · Total: 40.0"), quantities)

        // The status filter is opened and confirmed is chosen, which leaves only the 4 kg order.
        compose.onNodeWithText("Toate").performClick()
        compose.onNodeWithText("Confirmată").performClick()
        compose.waitUntil { compose.onAllNodesWithText("Cantitate: 9.0 kg", substring = true).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Cantitate: 4.0 kg · Total: 40.0").performClick()
        // The detail title carries the order's server id.
        compose.waitForText("Comanda #${stub.orders[0]["order_id"]}")
    }

    @Test
    fun farmerAcceptsPreparesReadiesAndRejects() {
        twoOrders()
        asFarmer()
        open("Comenzi primite")
        compose.waitForText("Cantitate: 9.0 kg · Total: 90.0")
        // Index 1 is the 4 kg order, the older one and so second in the list. The assertion on
        // stub.orders[0] confirms it.
        compose.onAllNodesWithText("Accept")[1].performScrollTo().performClick()
        compose.waitForText("Începe pregătirea")
        assertEquals("confirmed", stub.orders[0]["order_status"])
        compose.onNodeWithText("Începe pregătirea").performScrollTo().performClick()
        compose.waitForText("Marchează Pregătit")
        compose.onNodeWithText("Marchează Pregătit").performScrollTo().performClick()
        compose.waitForText("Status: Gata de livrare")
        // Only the other order still offers Reject. Pressing it cancels that order, so the stub
        // ends with one ready order and one cancelled.
        compose.onNodeWithText("Reject").performScrollTo().performClick()
        compose.waitForText("Status: Anulată")
        assertEquals(listOf("ready", "cancelled"), stub.orders.map { it["order_status"] })
    }

    @Test
    fun chatLoadsMarksReadAndSendsBothWays() {
        twoOrders()
        val orderId = stub.orders[0]["order_id"] as Int
        asFarmer()
        // last() collects the whole flow, so the message is on the stub before the session is
        // switched.
        runBlocking { MessageRepository(api(), prefs).sendMessage(orderId, "Mâine la 10?").last() }
        prefs.userToken = customerToken
        prefs.userId = stub.users[1]["user_id"] as Long
        prefs.userRole = com.zalnetro.marketplace.utils.Constants.UserRole.CUSTOMER
        open("Comenzile mele")
        compose.waitForText("Cantitate: 4.0 kg · Total: 40.0")
        compose.onNodeWithText("Cantitate: 4.0 kg · Total: 40.0").performClick()
        compose.waitForText("Mâine la 10?")
        // Opening the chat as the customer marks the farmer's message as read on the server.
        compose.waitUntil { stub.messages.single()["is_read"] == true }
        compose.onNodeWithText("Mesaj").performTextInput("Da, mulțumesc")
        compose.onNodeWithText("Trimite").performClick()
        // Waits for the reply to reach the stub before reading the chat as the farmer.
        compose.waitUntil(10_000) { stub.messages.size == 2 }
        asFarmer()
        val farmerSees = runBlocking { MessageRepository(api(), prefs).getMessages(orderId).last() }
        // The farmer sees both messages in the order they were sent.
        assertEquals(listOf("Mâine la 10?", "Da, mulțumesc"), (farmerSees as NetworkResult.Success).data.map { it.messageText })
    }

    @Test
    fun statusChangeWithAReasonIsPostedToTheChat() {
        twoOrders()
        asFarmer()
        open("Comenzi primite")
        compose.waitForText("Cantitate: 4.0 kg · Total: 40.0")
        compose.onNodeWithText("Cantitate: 4.0 kg · Total: 40.0").performClick()
        compose.waitForText("Schimbă statusul")
        compose.onNodeWithText("Schimbă statusul").performClick()
        compose.waitForText("Motiv (opțional)")
        compose.onNodeWithText("Livrată").performClick()
        compose.onNodeWithText("Motiv (opțional)").performTextInput("Predat la poartă")
        compose.onNodeWithText("Salvează").performClick()
        // The chat line joins the upper-case status and the reason with a dash.
        compose.waitForText("Order status updated to: DELIVERED - Predat la poartă")
        assertEquals("delivered", stub.orders[0]["order_status"])
        // The status change is also stored on the server as a plain text message.
        assertTrue(stub.messages.any { it["message_type"] == "text" && (it["message_text"] as String).startsWith("Order status updated") })
    }
}
