/*
 * Runs the app once so it can be looked at. It starts the stub, optionally registers a user of the
 * given role, launches MainActivity, prints every text on the first screen and draws the window
 * into a PNG. The stub is stopped at the end.
 */
package com.zalnetro.marketplace

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start here (README): the stub backend, then MainActivity under Robolectric. It prints
 * the texts of the first screen and saves target/start.png. With -Dstart.role=farmer or customer
 * a user of that role is registered first and the session stored, so the shell opens.
 * Not a test (its name is outside surefire's patterns); run it with -Dtest=Start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val stub = startBackend()
        System.getProperty("start.role")?.let { role -> signUp("$role@example.md", role) }
        val scenario = launchApp()
        // Waits up to 10 s for more than two text nodes, then waits for idle so pending
        // recompositions settle before the texts are read.
        compose.waitUntil(10_000) {
            compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text)).fetchSemanticsNodes().size > 2
        }
        compose.waitForIdle()
        // The unmerged tree lists texts that sit inside merged nodes such as buttons. A node can
        // hold several strings, so they are flattened.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        println("First screen shows:\n  " + texts.joinToString("\n  "))
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // NATIVE graphics mode lets view.draw paint real pixels under Robolectric. The bitmap
            // matches the decor view's size.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory, and writing fails if target does not
            // exist.
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        println("Screenshot: target/start.png")
        stub.stop()
    }
}
