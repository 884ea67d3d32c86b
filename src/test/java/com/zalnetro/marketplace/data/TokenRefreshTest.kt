/*
 * Checks that an API call made with a token the backend stub has marked expired still succeeds.
 * The token is refreshed, the new one is written back to UserPreferences, and the request is
 * replayed, so the profile arrives. The stub is stopped in finally, so it is stopped even when an
 * assertion fails.
 */
package com.zalnetro.marketplace.data

import com.zalnetro.marketplace.context
import com.zalnetro.marketplace.api
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.repository.AuthRepository
import com.zalnetro.marketplace.signUp
import com.zalnetro.marketplace.startBackend
import com.zalnetro.marketplace.utils.UserPreferences
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** J29: AuthInterceptor refreshes an expired token at the host root and retries the request. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {
    @Test
    fun expiredTokenIsRefreshedStoredAndTheRequestRetried() = runBlocking {
        // AuthInterceptor calls /auto_token_refresh.php without a port, so the stub takes port 80.
        val stub = startBackend(port = 80)
        try {
            val prefs = UserPreferences(context())
            signUp("ion@example.md", prefs = prefs)
            // Kept before the call so the last assertion can prove the stored token was replaced
            // rather than reused.
            val expired = prefs.userToken!!
            stub.expireToken(expired)

            val profile = AuthRepository(api(prefs)).getUserProfile()

            assertTrue(profile is NetworkResult.Success)
            assertEquals("ion@example.md", (profile as NetworkResult.Success).data.email)
            assertNotEquals(expired, prefs.userToken)
        } finally {
            stub.stop()
        }
    }
}
