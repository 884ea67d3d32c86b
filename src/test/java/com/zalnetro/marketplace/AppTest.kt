/*
 * Gives each app test a compose rule, a stub started when the test instance is built, and the
 * Europe/Chisinau zone. Afterwards the launched activities are closed, the stub stopped, and the
 * zone saved at construction put back.
 */
package com.zalnetro.marketplace

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.util.TimeZone
import org.junit.After
import org.junit.Before
import org.junit.Rule

/**
 * Base of the tests that drive the app: a compose rule over the activities they launch, and a
 * fresh stub backend per test, stopped with those activities afterwards. The device is in Moldova's
 * time zone, as the app's users are, whatever the machine's zone.
 */
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    protected val stub = startBackend()
    private val machineZone = TimeZone.getDefault()

    @Before
    fun moldovanDevice() = TimeZone.setDefault(TimeZone.getTimeZone("Europe/Chisinau"))

    @After
    fun stopAppsAndStub() {
        stub.stopWithApps()
        TimeZone.setDefault(machineZone)
    }
}
