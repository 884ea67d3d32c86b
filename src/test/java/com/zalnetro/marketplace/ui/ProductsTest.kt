/*
 * Covers the customer's side of products through the UI against the stub. It tests browsing and
 * search, a detail screen refreshed from the server, favourites from the list and from the detail,
 * the favourites list, and placing orders. offersAndCustomer seeds apples, with two images and a
 * 4.5 kg minimum, and plums, then signs up the customer whose id is kept in customer. openBrowse
 * launches the app and opens the search screen once the plums are listed.
 */
package com.zalnetro.marketplace.ui

import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.assertIsNotEnabled
import com.zalnetro.marketplace.AppTest
import com.zalnetro.marketplace.api
import com.zalnetro.marketplace.clickHomeAction
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.createOffer
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.repository.AddressRepository
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.launchApp
import com.zalnetro.marketplace.offerRequest
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.uploadImages
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.waitForText
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J5-J9: a customer browses the offers two farmers' offers, opens one, favours it and orders. */
@RunWith(RobolectricTestRunner::class)
class ProductsTest : AppTest() {
    /**
     * Set by offersAndCustomer. It keys the stub's favourites map and is the customer_id an order
     * must carry.
     */
    private var customer = 0L

    /** A farmer's two offers (apples with two images, minimum 4.5 kg; plums), then a customer. */
    private fun offersAndCustomer() {
        signUp("farmer@example.md", "farmer")
        // Two images are uploaded to the apples offer; offerId!! fails the setup if the stub
        // returned no id.
        uploadImages(createOffer(offerRequest("Mere Ionatan", 100.0, 12.0, minimum = 4.5)).offerId!!, 2)
        createOffer(offerRequest("Prune", 50.0, 9.0))
        customer = signUp("client@example.md")
    }

    private fun openBrowse() {
        launchApp()
        compose.waitForText("Caută produse")
        compose.onNodeWithText("Caută produse").performClick()
        // Waiting for the second offer makes sure the list has loaded.
        compose.waitForText("Prune")
    }

    @Test
    fun browseSearchOpenAndCreateDemand() {
        offersAndCustomer()
        openBrowse()
        compose.onNodeWithText("Mere Ionatan").assertExists()
        compose.onNodeWithText("Caută produse").performTextInput("prun")
        // The apples card is gone once no node is described by its name.
        compose.waitUntil { compose.onAllNodesWithContentDescription("Mere Ionatan").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Prune").assertExists()
        // A term with no match shows the empty message, and clearing the field brings the full
        // list back.
        compose.onNodeWithText("prun").performTextReplacement("castraveți")
        compose.waitForText("Nu s-au găsit produse")
        compose.onNodeWithText("castraveți").performTextReplacement("")
        compose.waitForText("Prune")
        compose.onNodeWithText("Prune").performClick()
        // Plums were created without a minimum, and the detail shows 1.0 kg.
        compose.waitForText("Comandă minimă: 1.0 kg")
        compose.onNodeWithContentDescription("Înapoi").performClick()
        compose.waitForText("Cerere nouă")
        compose.onNodeWithText("Cerere nouă").performClick()
        compose.waitForText("Trimite cererea")
    }

    @Test
    fun detailIsRefreshedFromTheServerAndShowsTheImages() {
        offersAndCustomer()
        openBrowse()
        // The price is changed on the stub after the list has loaded, so seeing 11.5 proves the
        // detail fetched the offer again.
        stub.offers.first()["price_per_unit"] = 11.5
        compose.onNodeWithText("Mere Ionatan").performClick()
        compose.waitForText("11.5 MDL/kg")
        // Of the two uploaded images, exactly one is shown as the main image.
        assertEquals(1, compose.onAllNodesWithContentDescription("Imagine principală").fetchSemanticsNodes().size)
        compose.onNodeWithContentDescription("Imagine produs").performClick()
    }

    @Test
    fun favouriteFromTheListAndFromTheDetail() {
        offersAndCustomer()
        // Plums are a favourite on the server only: the list shows them so and un-favours them.
        val plums = stub.offers[1]["offer_id"] as Int
        stub.favorites[customer] = mutableSetOf(plums)
        openBrowse()
        compose.onNodeWithContentDescription("Elimină din Favorite").performClick()
        // Waits for the server first, then for the button to flip on screen.
        compose.waitUntil { stub.favorites[customer]?.contains(plums) == false }
        compose.waitUntil { compose.onAllNodesWithContentDescription("Elimină din Favorite").fetchSemanticsNodes().isEmpty() }
        val apples = stub.offers.first()["offer_id"]
        // Index 0 is the apples' button, the only card not yet a favourite.
        compose.onAllNodesWithContentDescription("Adaugă la Favorite")[0].performClick()
        compose.waitUntil { stub.favorites[customer]?.contains(apples) == true }
        compose.onNodeWithText("Mere Ionatan").performClick()
        // The detail must show the apples as a favourite before it is un-favoured there.
        compose.waitUntil {
            compose.onAllNodesWithContentDescription("Elimină din Favorite").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithContentDescription("Elimină din Favorite").performClick()
        compose.waitUntil { stub.favorites[customer]?.contains(apples) == false }
        compose.waitUntil {
            compose.onAllNodesWithContentDescription("Adaugă la Favorite").fetchSemanticsNodes().isNotEmpty()
        }
    }

    @Test
    fun favouritesListOpensTheDetail() {
        offersAndCustomer()
        // Favourites the plums through the repository before launch, so the list starts from
        // server state.
        runBlocking { ProductRepository(api()).toggleFavorite(stub.offers[1]["offer_id"] as Int, UserPreferences(context())) }
        launchApp()
        compose.clickHomeAction("Favorite")
        compose.waitForText("Prune")
        compose.onNodeWithText("Mere Ionatan").assertDoesNotExist()
        compose.onNodeWithText("Prune").performClick()
        compose.waitForText("9.0 MDL/kg")
    }

    @Test
    fun placeAnOrderFromTheDetail() {
        offersAndCustomer()
        val prefs = UserPreferences(context())
        runBlocking {
            // A default delivery address for the customer, which the detail shows as "Acasă,
            // Orhei".
            AddressRepository(api()).createDeliveryAddress(
                customer, DeliveryAddress(null, customer, "Acasă", "Orhei", "Orhei", "str. Livezilor 3", null, true), prefs
            )
        }
        openBrowse()
        compose.onNodeWithText("Mere Ionatan").performClick()
        compose.waitForText("Acasă, Orhei")
        compose.onNodeWithText("Cantitate (kg)").performScrollTo().performTextInput("3.5")
        // 3.5 is below the 4.5 kg minimum, so ordering stays disabled.
        compose.waitForText("Cantitatea minimă pentru Mere Ionatan este 4.5kg")
        compose.onNodeWithText("Plasează Comanda").assertIsNotEnabled()
        compose.onNodeWithText("3.5").performTextReplacement("6.5")
        compose.waitForText("6.5 kg")
        // The price of 12.0 per kg is shown as 1200 per kg, and 6.5 kg comes to 6.5 × 1200 =
        // 7800.0.
        compose.onNodeWithText("1200 Bani/kg").assertExists()
        compose.onNodeWithText("7800.0 Bani").assertExists()
        compose.onNodeWithText("Plasează Comanda").performScrollTo().performClick()
        compose.waitForText("Success")
        compose.waitUntil { stub.orders.isNotEmpty() }
        val order = stub.orders.single()
        assertEquals(6.5, order["quantity_ordered"])
        // The order carries the customer and the offer's farmer.
        assertEquals(customer, order["customer_id"])
        assertEquals(stub.offers.first()["farmer_id"], order["farmer_id"])
        assertTrue(prefs.getOrders().any { it.quantityOrdered == 6.5 })

        // More than is left: the server refuses it, and the order waits on the device, unsynced.
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Mere Ionatan").performClick()
        compose.waitForText("Acasă, Orhei")
        // 150 kg is more than the 100 kg the offer was created with, of which 6.5 are already
        // ordered.
        compose.onNodeWithText("Cantitate (kg)").performScrollTo().performTextInput("150")
        compose.onNodeWithText("Plasează Comanda").performScrollTo().performClick()
        compose.waitForText("Not enough quantity available")
        compose.onNodeWithText("Success").assertDoesNotExist()
        assertEquals(1, stub.orders.size)
        // The refused order is kept locally and is the only unsynced one.
        assertEquals(prefs.getOrders().filter { it.quantityOrdered == 150.0 }.map { it.orderId }, prefs.getUnsyncedOrderIds())
    }
}
