/*
 * Runs the profile tab end to end as Compose UI tests under Robolectric. Each test signs up a
 * farmer, launches the app and opens the fourth tab, then drives the rows and dialogs by their
 * visible labels. Results are checked on screen and also in the records kept by stub and in
 * UserPreferences. openProfile has to run first, because row and dialogField only look for nodes
 * on the profile screen it opens.
 */
package com.zalnetro.marketplace.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.zalnetro.marketplace.AppTest
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.launchApp
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J23-J28: the profile tab, its edit dialogs, delivery addresses, help, about and log out. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest : AppTest() {
    private fun openProfile() {
        signUp("ion@example.md", "farmer")
        launchApp()
        // Waiting for "FARMER" first means the tab bar is composed before it is indexed; waiting
        // for "Deconectare" then confirms the profile content has replaced the start screen.
        compose.waitForText("FARMER")
        // Index 3 is the fourth node that has the Tab role, counted in composition order.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[3].performClick()
        compose.waitForText("Deconectare")
    }

    /**
     * The row is scrolled into view before the click, so rows low in the list can be reached.
     */
    private fun row(label: String) = compose.onNodeWithText(label).performScrollTo().performClick()

    /**
     * A label such as "Telefon" appears both on a profile row and on the dialog's text field;
     * requiring a SetText action as well picks only the editable field.
     */
    private fun dialogField(label: String) = compose.onNode(hasText(label) and hasSetTextAction())

    @Test
    fun profileShowsTheServersUserAndCachesIt() {
        signUp("ion@example.md", "farmer")
        // The record is changed after sign-up, so "Ionel" on screen and in the cache can only come
        // from what the server returns at launch.
        stub.users[0]["first_name"] = "Ionel"
        launchApp()
        compose.waitForText("FARMER")
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[3].performClick()
        compose.waitForText("Ionel Popescu")
        compose.onNodeWithText("Rol: Fermier").assertExists()
        // With ?. a missing cached user compares as null and fails the assertion instead of
        // throwing.
        assertEquals("Ionel", UserPreferences(context()).getCachedUser()?.firstName)
    }

    @Test
    fun editNameEmailPhoneAndLocationWithTheirChecks() {
        openProfile()
        row("Nume")
        // performTextReplacement clears the field first, so the new name does not append to the
        // old one.
        dialogField("Prenume").performTextReplacement("Vasile")
        compose.onNodeWithText("Update").performClick()
        compose.waitForText("Name updated successfully")
        row("E-mail")
        // An invalid address must leave the dialog open with the error, and the same field is then
        // reused for a valid one.
        compose.onNodeWithText("New Email Address").performTextReplacement("nu-e-email")
        compose.onNodeWithText("Update").performClick()
        compose.waitForText("Please enter a valid email address")
        compose.onNodeWithText("New Email Address").performTextReplacement("vasile@example.md")
        compose.onNodeWithText("Update").performClick()
        compose.waitForText("Email updated successfully")
        row("Telefon")
        // Five digits are rejected; the two replacements that follow mean only the last value,
        // "0691234567", is submitted, as the server check below confirms.
        dialogField("Telefon").performTextReplacement("06912")
        compose.onNodeWithText("Update").performClick()
        compose.waitForText("Please enter a valid phone number")
        dialogField("Telefon").performTextReplacement("069123456")
        dialogField("Telefon").performTextReplacement("0691234567")
        compose.onNodeWithText("Update").performClick()
        compose.waitForText("Phone number updated successfully")
        row("Locație")
        dialogField("Sat / oraș").performTextReplacement("Cricova")
        dialogField("Raion").performTextReplacement("Chișinău")
        compose.onNodeWithText("Update").performClick()
        compose.waitForText("Cricova, Chișinău")
        // Only the first name was edited, so the full name keeps the last name "Popescu" from
        // sign-up, and exactly two nodes must show it.
        assertEquals(2, compose.onAllNodes(hasText("Vasile Popescu")).fetchSemanticsNodes().size)
        val user = stub.users[0]
        // Each field is read back from the first server user, in the same order as the expected
        // list.
        assertEquals(listOf("Vasile", "vasile@example.md", "0691234567", "Cricova", "Chișinău"),
            listOf(user["first_name"], user["email"], user["phone_number"], user["village"], user["district"]))
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[0].performClick()
        // The greeting on the first tab proves the edited name reaches screens other than the
        // profile.
        compose.waitForText("Bun venit, Vasile Popescu!")
    }

    @Test
    fun deliveryAddressesAddEditMakeDefaultAndDelete() {
        openProfile()
        row("Adrese de livrare")
        compose.waitForText("Nu aveți adrese salvate")
        // withIndex gives count 0 and then 1, so each pass waits for one more "Editează" button.
        // This keeps the second add from starting before the first address is listed.
        for ((count, address) in listOf("Acasă" to "str. Mihai Viteazul 5", "Birou" to "bd. Ștefan cel Mare 1").withIndex()) {
            compose.waitForText("Adaugă adresă")
            compose.onNodeWithText("Adaugă adresă").performClick()
            dialogField("Denumire").performTextInput(address.first)
            dialogField("Adresă *").performTextInput(address.second)
            compose.onNodeWithText("Adăugare").performScrollTo().performClick()
            compose.waitUntil(10_000) { compose.onAllNodes(hasText("Editează")).fetchSemanticsNodes().size == count + 1 }
        }
        assertEquals(2, stub.addresses.size)
        // The first Edit button is taken to belong to stub.addresses[0], so the on-screen order
        // must match the server's order.
        compose.onAllNodes(hasText("Editează"))[0].performClick()
        dialogField("Sat / oraș").performScrollTo().performTextInput("Orhei")
        compose.onNodeWithText("Actualizează").performScrollTo().performClick()
        compose.waitUntil(10_000) { stub.addresses[0]["village"] == "Orhei" }
        compose.waitForText("Fă implicită")
        // Index 1 makes the second address the default; the wait reads is_default on the second
        // server record, and "Implicită" must then appear.
        compose.onAllNodes(hasText("Fă implicită"))[1].performScrollTo().performClick()
        compose.waitUntil(10_000) { stub.addresses[1]["is_default"] == true }
        compose.waitForText("Implicită")
        // Deleting the first card must leave only "Birou", which shows the first card was "Acasă".
        compose.onAllNodes(hasText("Șterge"))[0].performScrollTo().performClick()
        compose.waitUntil(10_000) { stub.addresses.size == 1 }
        assertEquals("Birou", stub.addresses.single()["address_name"])
    }

    @Test
    fun helpMessageReachesTheServerAndAboutOpensAndCloses() {
        openProfile()
        row("Ajutor și suport")
        dialogField("Mesajul dumneavoastră").performTextInput("Nu pot adăuga fotografii")
        // The help dialog's send button is also labelled "Update".
        compose.onNodeWithText("Update").performClick()
        compose.waitUntil(10_000) { stub.helpRequests.isNotEmpty() }
        assertEquals("Nu pot adăuga fotografii", stub.helpRequests.single()["message"])
        row("Despre")
        // substring is set because the version appears inside a longer line of text.
        compose.waitForText("Piața Agricolă 1.0.0", substring = true)
        compose.onNodeWithText("Închide").performClick()
        // The dialog counts as closed only once no "Închide" node remains.
        compose.waitUntil { compose.onAllNodes(hasText("Închide")).fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun logOutReturnsToLoginAndANewStartShowsLogin() {
        openProfile()
        compose.onNodeWithText("Deconectare").performScrollTo().performClick()
        compose.waitForText("Autentificare")
        // Logging out must clear the stored login state, not just change the screen.
        assertFalse(UserPreferences(context()).isLoggedIn())
        launchApp()
        // After a fresh launch with no session, the test waits for exactly two "Autentificare"
        // nodes before it passes.
        compose.waitUntil { compose.onAllNodes(hasText("Autentificare")).fetchSemanticsNodes().size == 2 }
    }
}
