/*
 * Two launch checks on AppTest's stub. With no session, the app shows the login title and its
 * e-mail-or-phone field. After a farmer signs up, the stored session makes the app open on
 * "FARMER" and the farmer panel.
 */
package com.zalnetro.marketplace

import androidx.compose.ui.test.onNodeWithText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J1: the app opens on login when logged out and on the main shell with a stored session. */
@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    @Test
    fun loggedOutOpensLogin() {
        launchApp()
        compose.waitForText("Autentificare")
        compose.onNodeWithText("E-mail sau telefon").assertExists()
    }

    @Test
    fun storedSessionOpensTheShell() {
        signUp("farmer@example.md", "farmer")
        launchApp()
        compose.waitForText("FARMER")
        compose.onNodeWithText("Panoul fermierului").assertExists()
    }
}
