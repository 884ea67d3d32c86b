/*
 * Shared test helpers. They start the stub and point the app at it, register users and create
 * offers through the app's own repositories, and launch MainActivity while tracking its scenarios
 * for later closing. They also wait for text, fill fields and tap home actions. startBackend must
 * run before api() builds a service, so that the URL property is already set.
 */
package com.zalnetro.marketplace

import android.content.Context
import android.graphics.Bitmap
import coil.Coil
import java.io.ByteArrayOutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateOfferRequest
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.data.repository.AuthRepository
import com.zalnetro.marketplace.di.ApiServiceProvider
import com.zalnetro.marketplace.utils.Constants.UserRole
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.runBlocking
import stub.StubBackend

/**
 * Starts the stub backend and points the app at it through marketplace.api.url. Coil's image
 * loader is a process singleton, so the one a previous test built (on its own application) is
 * dropped.
 */
fun startBackend(port: Int = 0): StubBackend = StubBackend(port).start().also {
    // baseUrl is read from the started stub.
    System.setProperty("marketplace.api.url", it.baseUrl)
    Coil.reset()
}

fun context(): Context = ApplicationProvider.getApplicationContext()

/**
 * Each call builds a fresh ApiService over the given preferences.
 */
fun api(prefs: UserPreferences = UserPreferences(context())) = ApiServiceProvider.createApiService(prefs)

/**
 * Registers a user on the stub through AuthRepository and stores the session the way
 * RegisterViewModel does; returns the user id.
 */
fun signUp(email: String, userType: String = "customer", prefs: UserPreferences = UserPreferences(context())): Long =
    runBlocking {
        // Every user gets the same names, password, village and district; only the email and
        // userType differ between calls.
        val result = AuthRepository(api(prefs)).register(null, email, "Ion", "Popescu", "parola123", userType, "Sat", "Raion")
        // If registration fails, the cast throws and the test stops here.
        val auth = (result as NetworkResult.Success).data
        // Any userType other than "farmer" is stored as CUSTOMER.
        prefs.saveUserSession(
            auth.accessToken, auth.user.userId, auth.user.firstName, auth.user.phoneNumber, auth.user.email,
            if (auth.user.userType == "farmer") UserRole.FARMER else UserRole.CUSTOMER
        )
        auth.user.userId
    }

/**
 * Only name, quantity, price and minimum vary. The unit "kg", currency "MDL", fixed dates and
 * texts are the same for every offer, and minimum defaults to null.
 */
fun offerRequest(name: String, quantity: Double, price: Double, minimum: Double? = null) = CreateOfferRequest(
    null, name, null, quantity, "kg", price, null, null, "MDL", null, minimum,
    "2026-12-16", "2027-01-16", "Livrare la domiciliu", "Proaspete"
)

/** Creates an offer on the stub as the signed-in farmer and returns it as the server stored it. */
fun createOffer(request: CreateOfferRequest, prefs: UserPreferences = UserPreferences(context())): ProductOffer =
    runBlocking { (ProductRepository(api(prefs)).createOffer(request) as NetworkResult.Success).data }

/**
 * Shared by every test in the process; stopWithApps empties it.
 */
private val launched = mutableListOf<ActivityScenario<*>>()

/** Starts the app from its launcher activity, as Android would. */
fun launchApp(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java).also { launched += it }

/**
 * Closes the activities a test started (a live one keeps its spinners turning into the next test)
 * and stops the stub.
 */
fun StubBackend.stopWithApps() {
    // Clearing the list stops the next test from closing these scenarios again.
    launched.forEach { it.close() }
    launched.clear()
    stop()
}

/**
 * Waits until [text] shows (the app loads over the network on its own threads); on a timeout the
 * screen's semantics tree is printed.
 */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) = try {
    // Polls for up to 10 000 ms. With substring false, only a node whose text equals [text]
    // exactly counts.
    waitUntil(10_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }
} catch (e: ComposeTimeoutException) {
    // The whole tree is printed at unlimited depth, and the exception is then rethrown so the test
    // still fails.
    println(onAllNodes(isRoot()).printToString(maxDepth = Int.MAX_VALUE))
    throw e
}

/** Uploads [count] small JPEGs to an offer of the signed-in farmer, as multipart images[]. */
fun uploadImages(offerId: Int, count: Int) = runBlocking {
    // One 8×8 bitmap is compressed to JPEG at quality 90, and the same bytes go into every part.
    val bytes = ByteArrayOutputStream().also {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
    }.toByteArray()
    // A count of 3 gives parts foto1.jpg to foto3.jpg, and a count of 0 gives an empty list.
    val parts = (1..count).map { MultipartBody.Part.createFormData("images[]", "foto$it.jpg", bytes.toRequestBody("image/jpeg".toMediaType())) }
    // The repository's NetworkResult is what runBlocking returns to the caller.
    ProductRepository(api()).uploadProductImages(offerId, parts)
}

/** Replaces the text of the form field labelled [label], scrolled into view first. */
fun ComposeTestRule.field(label: String, value: String) =
    onNodeWithText(label).performScrollTo().performTextReplacement(value)

/**
 * Taps a quick action of the home tab. A farmer's home first loads the dashboard card above the
 * actions, so that wait comes before scrolling to the action.
 */
fun ComposeTestRule.clickHomeAction(action: String) {
    waitForText(action)
    // A customer's home has no "Panoul fermierului", so this second wait is skipped for customers.
    if (onAllNodesWithText("Panoul fermierului").fetchSemanticsNodes().isNotEmpty()) waitForText("Prezentare afacere")
    onNodeWithText(action).performScrollTo().performClick()
}
