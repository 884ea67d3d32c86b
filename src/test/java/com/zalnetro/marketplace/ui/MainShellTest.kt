/*
 * Signs in a farmer, walks the shell's four tabs and checks a marker text on each. It then
 * switches the stored role behind the UI's back. The title keeps the old role until the refresh
 * action is pressed, and that action must re-read UserPreferences and show the new role.
 */
package com.zalnetro.marketplace.ui

import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyChild
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasParent
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.zalnetro.marketplace.AppTest
import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.launchApp
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.waitForText
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J4: the shell's four tabs, the role in its title, and the refresh that re-reads the role. */
@RunWith(RobolectricTestRunner::class)
class MainShellTest : AppTest() {
    @Test
    fun tabsSwitchAndRefreshRereadsTheRole() {
        signUp("farmer@example.md", "farmer")
        launchApp()
        compose.waitForText("FARMER")
        // Tabs are matched by their semantics role rather than by label, so the indices below
        // follow their order in the bar.
        val tabs = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        tabs[1].performClick()
        compose.onNodeWithText("Caută produse").assertExists()
        tabs[2].performClick()
        compose.onNodeWithText("Vezi comenzile").assertExists()
        tabs[3].performClick()
        compose.waitForText("Deconectare")
        tabs[0].performClick()
        compose.onNodeWithText("Panoul fermierului").assertExists()

        UserPreferences(context()).switchRole()
        // The title has not changed yet: switching the role in storage alone does not update the
        // screen.
        compose.onNodeWithText("FARMER").assertExists()
        // The refresh button is the top bar's only action, beside the title.
        compose.onNode(hasClickAction() and hasParent(hasAnyChild(hasText("FARMER")))).performClick()
        compose.waitForText("CUSTOMER")
    }
}
