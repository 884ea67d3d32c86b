/*
 * Turns a registration HTTP reply into app state. It logs the status, parses the body as JSON and,
 * when the success flag is true, stores the returned tokens and user fields through
 * UserPreferences before calling the navigation callback. A false or missing flag, an unparseable
 * body or a null body each end with a message written to the shared error text instead. Only the
 * body decides the outcome. The HTTP status is logged, and it appears in the message only when the
 * body is null.
 */
package com.zalnetro.marketplace.ui.auth.register

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.utils.UserPreferences
import okhttp3.Response
import org.json.JSONObject

/**
 * Each instance handles one reply, and the body arrives already read as responseBody because
 * invoke never touches response.body.
 */
internal class RegisterResponseHandler(
    private val response: Response,
    private val responseBody: String?,
    private val context: Context,
    private val onNavigateToMain: () -> Unit,
    private val errorMessage: MutableState<String>
) {
    operator fun invoke() {
        Log.d("RegisterScreen", "Raw response code: " + response.code)
        Log.d("RegisterScreen", "Response successful: " + response.isSuccessful)
        // The body carries auth tokens, so only its length is logged
        Log.d("RegisterScreen", "Raw response body length: " + responseBody?.length)

        if (responseBody != null) {
            try {
                val jsonResponse = JSONObject(responseBody)

                // A missing key counts as failure, so {"message":"x"} leads to the failure prefix
                // followed by x.
                val success = jsonResponse.optBoolean("success", false)
                val message = jsonResponse.optString("message", "Unknown response")

                Log.d("RegisterScreen", "Parsed success: " + success)
                Log.d("RegisterScreen", "Parsed message: " + message)

                if (success) {
                    Log.d("RegisterScreen", "Registration successful!")

                    // REGISTRATION SUCCESS
                    val data = jsonResponse.optJSONObject("data")
                    if (data != null) {
                        val user = data.optJSONObject("user")
                        val accessToken = data.optString("access_token", "")

                        // Without a user object, or with an empty access token, nothing is saved,
                        // but the navigation below still runs.
                        if (user != null && accessToken.isNotEmpty()) {
                            // Save auth data
                            UserPreferences(context).apply {
                                saveAuthToken(accessToken)
                                // A missing refresh_token is stored as an empty string.
                                refreshToken = data.optString("refresh_token", "")
                                // Missing fields fall back to user id 0 and type customer; absent
                                // or null texts are stored empty.
                                saveUserData(
                                    user.optInt("user_id", 0),
                                    user.optString("user_type", "customer"),
                                    user.text("first_name"),
                                    user.text("last_name")
                                )
                                userEmail = user.text("email")
                                userPhone = user.text("phone_number")
                            }

                            Log.d("RegisterScreen", "Auto-login successful after registration")
                            Log.d("RegisterScreen", "User ID: " + user.optInt("user_id", 0) + ", Type: " + user.optString("user_type", "customer"))
                        }
                    }

                    // Navigate to main app after successful registration
                    onNavigateToMain()

                } else {
                    // REGISTRATION FAILED
                    errorMessage.value = "Înregistrare nereușită: " + message
                }

            } catch (e: Exception) {
                // The try also covers saving and onNavigateToMain, so a throw from either one ends
                // up here with the invalid-response message, not only JSON syntax errors.
                Log.e("RegisterScreen", "JSON parsing error: " + e.message)
                Log.e("RegisterScreen", "Failed to parse body of length: " + responseBody.length)
                errorMessage.value = "Răspuns invalid de la server: " + e.message
            }
        } else {
            // EMPTY RESPONSE
            errorMessage.value = "Răspuns gol de la server (HTTP " + response.code + ")"
        }
    }
}

/** optString gives "null" for a JSON null; such a field, like a missing one, reads as "". */
private fun JSONObject.text(name: String): String = if (isNull(name)) "" else optString(name, "")
