/*
 * Covers demand requests through the UI and the stub backend. A customer submits a demand without
 * a product name, which the server refuses, and then with one. The test checks what the stub
 * stored and which ids UserPreferences keeps as synced or unsynced. postedDemand seeds a demand
 * straight through DemandRepository, so the farmer and customer list tests start from server data,
 * and openHomeAction launches the app and taps a home tile.
 */
package com.zalnetro.marketplace.ui

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import com.zalnetro.marketplace.api
import com.zalnetro.marketplace.AppTest
import com.zalnetro.marketplace.clickHomeAction
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.field
import com.zalnetro.marketplace.data.models.CreateDemandRequest
import com.zalnetro.marketplace.data.repository.DemandRepository
import com.zalnetro.marketplace.launchApp
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.waitForText
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J15-J18: customers post demand requests, farmers browse and answer them with offers. */
@RunWith(RobolectricTestRunner::class)
class DemandsTest : AppTest() {
    private fun openHomeAction(action: String) {
        launchApp()
        compose.clickHomeAction(action)
    }

    /** A customer's demand for 300 kg of walnuts, posted on the server. */
    private fun postedDemand() {
        signUp("client@example.md")
        runBlocking {
            DemandRepository(api()).createDemand(
                CreateDemandRequest("Nuci", null, 300.0, "kg", 40.0, "MDL", "2027-02-01", "Soroca", null, "Calitate: extra")
            )
        }
    }

    @Test
    fun createADemandAndRefuseAnEmptyProduct() {
        signUp("other@example.md")
        signUp("client@example.md")
        openHomeAction("Cerere nouă")
        compose.waitForText("Trimite cererea")
        compose.field("Cantitate *", "120")
        compose.field("Locație de livrare *", "Bălți")
        compose.onNodeWithText("Trimite cererea").performScrollTo().performClick()
        // The server's refusal is part of a longer dialog message, hence the substring match. The
        // dialog is dismissed before the form is edited again.
        compose.waitForText("Product name cannot be empty", substring = true)
        compose.onNodeWithText("OK").performClick()
        compose.field("Produs *", "Struguri")
        compose.field("Necesar până la", "2027-01-20")
        compose.onNodeWithText("Trimite cererea").performScrollTo().performClick()
        compose.waitForText("Cerere creată")
        // single() proves the refused first attempt never reached the stub's list.
        val demand = stub.demands.single()
        assertEquals("Struguri", demand["product_name"])
        assertEquals("2027-01-20", demand["needed_by_date"])
        val prefs = UserPreferences(context())
        // Only the accepted demand's server id counts as synced.
        assertEquals(listOf(demand["demand_id"]), prefs.getSyncedDemandIds())
        // The refused first try stays on the device, unsynced; the second took the server's id.
        assertEquals(2, prefs.getDemandRequests().size)
        assertEquals(demand["demand_id"], prefs.getDemandRequests().last().demandId)
        assertEquals(1, prefs.getUnsyncedDemandIds().size)
        // The device is in Chisinau; the stamp the app labels UTC ("...Z") is now in UTC.
        val stamp = prefs.getDemandRequests().first().createdAt
        // The pattern ends in a literal Z and is parsed in UTC. If the app wrote local Chisinau
        // time with a Z, the parsed instant would be off by the zone offset (two or three hours)
        // and fail the one-minute bound below.
        val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        // The stamp is passed as the failure message so a failing run shows the stored value.
        assertTrue(stamp, abs(utc.parse(stamp)!!.time - System.currentTimeMillis()) < 60_000)
        // Closing the success dialog returns to the customer dashboard.
        compose.onNodeWithText("OK").performClick()
        compose.waitForText("Panoul clientului")
    }

    @Test
    fun farmerBrowsesAndAnswersWithAnOfferFilledFromTheDemand() {
        postedDemand()
        signUp("farmer@example.md", "farmer")
        openHomeAction("Cereri de produse")
        compose.waitForText("Nuci")
        compose.onNodeWithText("Active").assertExists()
        // The 300.0 kg from postedDemand is shown with its unit.
        compose.onNodeWithText("Cantitate: 300.0 kg").assertExists()
        compose.onNodeWithText("Răspunde cu o ofertă").performClick()
        compose.onNodeWithText("Creează ofertă").performClick()
        compose.waitForText("Răspunde la cerere de ofertă")
        // The offer form is prefilled with the demand's product name.
        compose.onNodeWithText("Nuci").assertExists()
        compose.onNodeWithText("Creează ofertă").performScrollTo().performClick()
        compose.waitForText("Răspuns creat!")
        val offer = stub.offers.single()
        // The offer links to the demand by its server id and takes its quantity. The "Calitate:
        // extra" note becomes "Quality requirements: extra." in the description.
        assertEquals(stub.demands.single()["demand_id"], offer["demand_request_id"])
        assertEquals(300.0, offer["total_quantity"])
        assertEquals(true, (offer["description"] as String).contains("Quality requirements: extra."))
    }

    @Test
    fun myDemandsListTheCustomersRequestsAndOpenANewOne() {
        // No further signUp is needed: the customer who posted the demand is still the session
        // user.
        postedDemand()
        openHomeAction("Cererile mele")
        compose.waitForText("Nuci")
        compose.onNodeWithText("Active").assertExists()
        // The new-demand button is an icon, so it is found by content description.
        compose.onNodeWithContentDescription("Cerere nouă").performClick()
        compose.waitForText("Trimite cererea")
    }
}
