/*
 * Drives the Compose login and registration screens against the backend stub that AppTest
 * provides. Login is tried with a wrong password first, which must show the server's refusal, and
 * then with the right one, which must reach the home screen showing the role and leave a session
 * in UserPreferences. Registration runs three times through the register helper, clearing the
 * session between runs so the app opens on the login screen again. The third run reuses an email
 * and must show the refusal.
 */
package com.zalnetro.marketplace.ui

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.zalnetro.marketplace.AppTest
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.launchApp
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.utils.Constants.UserRole
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J2 log in and J3 register, from the login screen the app opens on. */
@RunWith(RobolectricTestRunner::class)
class AuthTest : AppTest() {
    @Test
    fun logInWithEmailAndPasswordAndRefuseAWrongOne() {
        signUp("ana@example.md", "customer")
        // Clearing the session that signUp stored makes the app start on the login screen instead
        // of the home screen.
        UserPreferences(context()).clearSession()
        launchApp()
        compose.waitForText("Autentificare")
        compose.onNodeWithText("E-mail sau telefon").performTextInput("ana@example.md")
        compose.onNodeWithText("Parolă").performTextInput("greșită")
        compose.onNodeWithText("Autentificare").performClick()
        compose.waitForText("Invalid email or password")

        compose.onNodeWithText("Parolă").performTextClearance()
        compose.onNodeWithText("Parolă").performTextInput("parola123")
        compose.onNodeWithText("Autentificare").performClick()
        compose.waitForText("CUSTOMER")
        assertTrue(UserPreferences(context()).isLoggedIn())
    }

    @Test
    fun registerAsFarmerAndAsCustomerAndShowARefusal() {
        register("Fermier", "vasile@example.md")
        compose.waitForText("FARMER")
        // The role button chosen in register decides both the stored role and the role label on
        // the home screen.
        assertEquals(UserRole.FARMER, UserPreferences(context()).userRole)
        // The server sends the fields left out (last name, phone) as null.
        compose.waitForText("Bun venit, Vasile!")
        // A null phone from the server is stored as an empty string, not as null.
        assertEquals("", UserPreferences(context()).userPhone)

        UserPreferences(context()).clearSession()
        register("Client", "maria@example.md")
        compose.waitForText("CUSTOMER")
        // Both accounts reached the server in order, each with the user_type of the role button
        // picked.
        assertEquals(listOf("farmer", "customer"), stub.users.map { it["user_type"] })

        UserPreferences(context()).clearSession()
        // Same email a second time, so the server's refusal text appears inside the app's own
        // failure message.
        register("Client", "maria@example.md")
        compose.waitForText("Înregistrare nereușită: Email already registered")
    }

    /**
     * Fills only the required fields plus the email, using the same first name and password every
     * time. The submit button is scrolled into view before the click because it sits below the
     * form.
     */
    private fun register(role: String, email: String) {
        launchApp()
        compose.waitForText("Autentificare")
        compose.onNodeWithText("Nu aveți cont? Înregistrați-vă").performClick()
        compose.waitForText("Creează cont")
        compose.onNodeWithText(role).performClick()
        compose.onNodeWithText("Prenume *").performTextInput("Vasile")
        compose.onNodeWithText("E-mail").performTextInput(email)
        compose.onNodeWithText("Parolă *").performTextInput("parola123")
        compose.onNodeWithText("Confirmă parola *").performTextInput("parola123")
        compose.onNodeWithText("Înregistrare").performScrollTo().performClick()
    }
}
