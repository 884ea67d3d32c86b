package com.zalnetro.marketplace

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.After
import org.junit.Rule

/**
 * Base of the tests that drive the app: a compose rule over the activities they launch, and a
 * fresh stub backend per test, stopped with those activities afterwards.
 */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    protected val stub = startBackend()

    @After
    fun stopAppsAndStub() = stub.stopWithApps()
}
