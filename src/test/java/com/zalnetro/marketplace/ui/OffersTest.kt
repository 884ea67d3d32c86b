/*
 * Drives a farmer's offer screens through the UI against the stub backend. The create test fills
 * the form, shows that Location is the last field holding the button disabled, and answers the
 * image picker with a text file and then a real JPEG through Robolectric's activity-result shadow.
 * The stub must end up with a decodable image 640 pixels wide. openOwnOffer seeds two offers and
 * opens one from the farmer's list, which is where the edit, pause and delete tests start. The
 * helper at the end counts nodes whose text contains a substring, so a wait can end when a dialog
 * has closed.
 */
package com.zalnetro.marketplace.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.core.content.FileProvider
import com.zalnetro.marketplace.api
import com.zalnetro.marketplace.AppTest
import com.zalnetro.marketplace.clickHomeAction
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.field
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.createOffer
import com.zalnetro.marketplace.launchApp
import com.zalnetro.marketplace.offerRequest
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.waitForText
import java.io.File
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** J10-J14: a farmer creates an offer with a photo, edits it, lists, pauses and deletes it. */
@RunWith(RobolectricTestRunner::class)
class OffersTest : AppTest() {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun createAnOfferWithAPhoto() {
        signUp("farmer@example.md", "farmer")
        val scenario = launchApp()
        compose.waitForText("Panoul fermierului")
        compose.onNodeWithContentDescription("Creează ofertă").performClick()
        compose.waitForText("Nume produs")
        compose.field("Nume produs", "Roșii")
        compose.field("Cantitate disponibilă", "80")
        compose.field("Preț per unitate", "15")
        compose.field("Ambalaj", "Lăzi")
        compose.field("Comandă minimă", "2")
        compose.field("Opțiuni livrare", "Ridicare de la fermă")
        // With every field except Location filled, the button stays disabled, so Location is
        // required.
        compose.onNodeWithText("Creează ofertă").performScrollTo().assertIsNotEnabled()
        compose.field("Locație", "Orhei")
        compose.onNodeWithText("Creează ofertă").performScrollTo().assertIsEnabled()

        // The gallery answers as Android's picker would: first a text file, which is refused, then
        // a photo.
        val notes = File(context().cacheDir, "images/note.txt").apply { parentFile!!.mkdirs(); writeText("nu e poză") }
        // A blank 640x480 bitmap written as a JPEG at quality 90. Its width is checked again after
        // the round trip through the stub.
        val photo = File(context().cacheDir, "images/rosii.jpg").apply {
            outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        // Each pass reopens the picker: scroll to the image section, press +, pick the gallery
        // option, then answer the started activity with the file's content URI.
        for (file in listOf(notes, photo)) {
            compose.onNodeWithText("Imagini produs").performScrollTo()
            compose.onNodeWithText("+").performClick()
            compose.waitForText("المعرض")
            compose.onNodeWithText("المعرض").performClick()
            // getUriForFile throws unless a FileProvider with this authority covers the images
            // folder under cacheDir.
            val uri = FileProvider.getUriForFile(context(), "com.zalnetro.marketplace.fileprovider", file)
            scenario.onActivity { activity ->
                val picker = shadowOf(activity).nextStartedActivityForResult
                shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(uri))
            }
        }
        // Only the photo is listed. The text file is refused with an error and never shown.
        compose.waitForText("rosii.jpg")
        compose.onNodeWithText("Please select a valid image file").assertExists()
        compose.onNodeWithText("note.txt").assertDoesNotExist()

        compose.onNodeWithText("Creează ofertă").performScrollTo().performClick()
        compose.waitForText("Ofertă creată!")
        val offer = stub.offers.single()
        assertEquals("Roșii", offer["product_name"])
        val image = (offer["images"] as List<*>).single() as Map<*, *>
        // Downloads the image from the URL the stub stored and decodes it. A width of 640 shows
        // the picked picture arrived without being scaled down.
        assertEquals(640, URL(image["image_url"] as String).openStream().use { BitmapFactory.decodeStream(it) }.width)
        compose.onNodeWithText("OK").performClick()
        compose.clickHomeAction("Ofertele mele")
        compose.waitForText("Roșii")
        // 80.0 of 80.0 kg: a new offer has nothing ordered yet.
        compose.onNodeWithText("Disponibil: 80.0 din 80.0 kg").assertExists()
        compose.onNodeWithContentDescription("Product image").assertExists()
    }

    /** A farmer with one offer on the server, opened from "my offers" (J12). */
    private fun openOwnOffer() {
        signUp("farmer@example.md", "farmer")
        // Potatoes are created first, so they are stub.offers[0] below. Their quantity 200.0 and
        // price 6.0 are the limits the edit rules are checked against.
        createOffer(offerRequest("Cartofi", 200.0, 6.0, minimum = 10.0))
        createOffer(offerRequest("Ceapă", 50.0, 7.0))
        launchApp()
        compose.clickHomeAction("Ofertele mele")
        // Waiting for the second offer makes sure the list has loaded before the first is clicked.
        compose.waitForText("Ceapă")
        compose.onNodeWithText("Cartofi").performClick()
        compose.waitForText("Editează")
    }

    @Test
    fun myOffersOpenTheOwnOfferAndEditKeepsItsRules() {
        openOwnOffer()
        compose.onNodeWithText("Editează").performClick()
        compose.waitForText("Actualizează ofertă")
        // 150 is below the current 200, so the update is refused: quantity may only grow.
        compose.field("Cantitate disponibilă", "150")
        compose.field("Ambalaj", "Saci")
        compose.onNodeWithText("Actualizează ofertă").performScrollTo().performClick()
        compose.waitForText("Cantitatea poate doar să crească (actual: 200.0)", substring = true)
        compose.onNodeWithText("OK").performClick()
        compose.field("Cantitate disponibilă", "250")
        // 6.5 is above the current 6.0, so the update is refused: price may only fall.
        compose.field("Preț per unitate", "6.5")
        compose.onNodeWithText("Actualizează ofertă").performScrollTo().performClick()
        compose.waitForText("Prețul poate doar să scadă (actual: 6.0)", substring = true)
        compose.onNodeWithText("OK").performClick()
        // A comma decimal is accepted and saved as 5.5.
        compose.field("Preț per unitate", "5,5")
        compose.field("Comandă minimă", "8")
        compose.onNodeWithText("Actualizează ofertă").performScrollTo().performClick()
        // The result is checked on the stub, which is polled until the new quantity lands.
        compose.waitUntil(10_000) { stub.offers[0]["total_quantity"] == 250.0 }
        assertEquals(5.5, stub.offers[0]["price_per_unit"])
        assertEquals(8.0, stub.offers[0]["minimum_order"])
        // The availability fields are asserted too, so the update must send them with these
        // values.
        assertEquals("2026-12-16", stub.offers[0]["available_from"])
        assertEquals("2027-01-16", stub.offers[0]["available_until"])
    }

    @Test
    fun pauseResumeAndAFailureDialogThatCloses() {
        openOwnOffer()
        compose.onNodeWithText("Pauză").performClick()
        compose.waitForText("Repornire")
        // Each toggle is mirrored in the stub's is_active flag.
        assertEquals(false, stub.offers[0]["is_active"])
        compose.onNodeWithText("Repornire").performClick()
        compose.waitForText("Pauză")
        assertEquals(true, stub.offers[0]["is_active"])

        // With the offer gone from the stub, the next pause fails with the server's not-found
        // message. Pressing OK must close the dialog and leave the detail screen as it was.
        stub.offers.removeAt(0)
        compose.onNodeWithText("Pauză").performClick()
        compose.waitForText("Offer not found", substring = true)
        compose.onNodeWithText("OK").performClick()
        compose.waitUntil { compose.onAllNodesWithTextCount("Offer not found") == 0 }
        compose.onNodeWithText("Pauză").assertExists()
    }

    @Test
    fun deleteRemovesTheLocalCopyAndClosesTheDetail() {
        openOwnOffer()
        val prefs = UserPreferences(context())
        // The potatoes' server id, used to pick that offer out of the server list.
        val potatoes = stub.offers[0]["offer_id"] as Int
        // Seeds a local copy so the test can see the delete remove it from UserPreferences.
        prefs.addOffer(myOffers().first { it.offerId == potatoes })
        compose.onNodeWithText("Șterge").performClick()
        compose.waitForText("Panoul fermierului")
        assertTrue(prefs.getOffers().isEmpty())
        assertEquals(2, stub.offers.size)
    }

    /**
     * Fetches the signed-in farmer's offers from the stub. The cast fails the test if the request
     * did not succeed.
     */
    private fun myOffers() = runBlocking {
        (ProductRepository(api()).getMyOffersFromServer(UserPreferences(context()).userId) as NetworkResult.Success).data
    }
}

/**
 * Counts matching nodes without asserting, so waitUntil can poll for zero, which a single-node
 * finder cannot express.
 */
private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
    onAllNodes(androidx.compose.ui.test.hasText(text, substring = true)).fetchSemanticsNodes().size
