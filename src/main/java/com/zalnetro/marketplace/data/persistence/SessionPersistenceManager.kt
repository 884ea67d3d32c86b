/*
 * Stores one user's login session as key-value entries in a preferences file, encrypted when the
 * platform allows it, and reads it back as an AuthSession. saveAuthSession writes every field at
 * once. updateToken and setRememberLogin change single entries, and clearAuthSession wipes the
 * file. getAuthSession and shouldAutoLogin report a session only while a token, a user ID and a
 * true remember flag are all stored. Every method catches its own exceptions and logs them, so
 * callers see a failure only as null, false or nothing.
 */
package com.zalnetro.marketplace.data.persistence

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class SessionPersistenceManager @Inject constructor(
    private val context: Context
) {

    /**
     * Every method reads and writes through these keys, so renaming one leaves entries already
     * stored under the old name unread.
     */
    companion object {
        private const val KEY_USER_TOKEN = "user_token"
        private const val KEY_REFRESH_TOKEN = "refresh_token"
        private const val KEY_USER_ID = "user_id"
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_USER_PHONE = "user_phone"
        private const val KEY_USER_TYPE = "user_type"
        private const val KEY_FIRST_NAME = "first_name"
        private const val KEY_LAST_NAME = "last_name"
        private const val KEY_LOGIN_TIMESTAMP = "login_timestamp"
        private const val KEY_REMEMBER_LOGIN = "remember_login"
    }

    /**
     * Built when the manager is constructed and outside the try below, so a failure here throws
     * from the constructor instead of reaching the fallback.
     */
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Created on first access; that choice of encrypted or fallback file then holds for every
     * later call on this instance.
     */
    private val encryptedPrefs: SharedPreferences by lazy {
        try {
            EncryptedSharedPreferences.create(
                context,
                "secure_auth_prefs",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        } catch (e: Exception) {
            // Fallback to regular SharedPreferences if encryption fails
            Timber.w(e, "Failed to create encrypted preferences, falling back to regular")
            // The fallback file has a different name, so entries stored in the encrypted file are
            // not read through it.
            context.getSharedPreferences("auth_prefs_fallback", Context.MODE_PRIVATE)
        }
    }

    fun saveAuthSession(
        userToken: String,
        refreshToken: String?,
        userId: Int,
        email: String?,
        phone: String?,
        firstName: String,
        lastName: String?,
        userType: String,
        rememberLogin: Boolean = true
    ) {
        try {
            Timber.d("\uD83D\uDCBE Saving secure auth session for user: $firstName $lastName")
            
            // Null optional fields are written as null, so no value of an earlier session stays
            // under that key. apply() writes asynchronously.
            encryptedPrefs.edit().apply {
                putString(KEY_USER_TOKEN, userToken)
                putString(KEY_REFRESH_TOKEN, refreshToken)
                putInt(KEY_USER_ID, userId)
                putString(KEY_USER_EMAIL, email)
                putString(KEY_USER_PHONE, phone)
                putString(KEY_FIRST_NAME, firstName)
                putString(KEY_LAST_NAME, lastName)
                putString(KEY_USER_TYPE, userType)
                // The login time is taken from the clock when saving, not from the caller.
                putLong(KEY_LOGIN_TIMESTAMP, System.currentTimeMillis())
                // rememberLogin defaults to true, so a save that omits it leaves a session that
                // getAuthSession will return.
                putBoolean(KEY_REMEMBER_LOGIN, rememberLogin)
                apply()
            }
            
            Timber.d("\u2705 Auth session saved securely")
        } catch (e: Exception) {
            // The error is only logged; the caller is not told that the save failed.
            Timber.e(e, "\u274C Failed to save auth session")
        }
    }

    fun getAuthSession(): AuthSession? {
        return try {
            val userToken = encryptedPrefs.getString(KEY_USER_TOKEN, null)
            // -1 marks a missing ID, so a stored user ID of -1 also counts as no session.
            val userId = encryptedPrefs.getInt(KEY_USER_ID, -1)
            val rememberLogin = encryptedPrefs.getBoolean(KEY_REMEMBER_LOGIN, false)

            // All three checks must pass: for example, a valid token and user ID 42 with the
            // remember flag false still give null, though those entries stay stored.
            if (userToken.isNullOrBlank() || userId == -1 || !rememberLogin) {
                Timber.d("\uD83D\uDD0D No valid stored auth session found")
                return null
            }

            Timber.d("\uD83D\uDD0D Found stored auth session for user ID: $userId")
            
            AuthSession(
                userToken = userToken,
                refreshToken = encryptedPrefs.getString(KEY_REFRESH_TOKEN, null),
                userId = userId,
                email = encryptedPrefs.getString(KEY_USER_EMAIL, null),
                phone = encryptedPrefs.getString(KEY_USER_PHONE, null),
                firstName = encryptedPrefs.getString(KEY_FIRST_NAME, "") ?: "",
                lastName = encryptedPrefs.getString(KEY_LAST_NAME, null),
                userType = encryptedPrefs.getString(KEY_USER_TYPE, "customer") ?: "customer",
                loginTimestamp = encryptedPrefs.getLong(KEY_LOGIN_TIMESTAMP, 0)
            )
        } catch (e: Exception) {
            Timber.e(e, "\u274C Failed to retrieve auth session")
            null
        }
    }

    /**
     * Writes only token entries; without a stored user ID and a true remember flag, getAuthSession
     * still returns null.
     */
    fun updateToken(newToken: String, newRefreshToken: String? = null) {
        try {
            encryptedPrefs.edit().apply {
                putString(KEY_USER_TOKEN, newToken)
                // A null refresh token leaves the stored one unchanged, unlike saveAuthSession,
                // which writes null.
                newRefreshToken?.let { putString(KEY_REFRESH_TOKEN, it) }
                apply()
            }
            Timber.d("\u2705 Token updated in secure storage")
        } catch (e: Exception) {
            Timber.e(e, "\u274C Failed to update token")
        }
    }

    fun shouldAutoLogin(): Boolean {
        return try {
            val rememberLogin = encryptedPrefs.getBoolean(KEY_REMEMBER_LOGIN, false)
            // getAuthSession already requires the remember flag, so the result is true exactly
            // when a stored session passes its checks.
            val hasValidSession = getAuthSession() != null
            
            val shouldAutoLogin = rememberLogin && hasValidSession
            Timber.d("\uD83D\uDD0D Should auto-login: $shouldAutoLogin (remember: $rememberLogin, valid session: $hasValidSession)")
            
            shouldAutoLogin
        } catch (e: Exception) {
            Timber.e(e, "\u274C Failed to check auto-login status")
            false
        }
    }

    fun clearAuthSession() {
        try {
            Timber.d("\uD83E\uDDF9 Clearing all auth session data")
            // clear() removes every entry in the file, including the remember flag, so
            // getAuthSession returns null until the next save.
            encryptedPrefs.edit().clear().apply()
            Timber.d("\u2705 Auth session cleared")
        } catch (e: Exception) {
            Timber.e(e, "\u274C Failed to clear auth session")
        }
    }

    /**
     * Changes only the flag: false hides the stored session from getAuthSession and
     * shouldAutoLogin, and true makes it readable again if its other entries remain.
     */
    fun setRememberLogin(remember: Boolean) {
        try {
            encryptedPrefs.edit().putBoolean(KEY_REMEMBER_LOGIN, remember).apply()
            Timber.d("\u2705 Remember login set to: $remember")
        } catch (e: Exception) {
            Timber.e(e, "\u274C Failed to set remember login")
        }
    }
}
