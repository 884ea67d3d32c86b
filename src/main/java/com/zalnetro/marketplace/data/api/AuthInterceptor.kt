/*
 * Attaches the stored user token to each outgoing OkHttp request under three headers and, when the
 * server answers 401 or 403 to a request that carried a token, makes one GET call to a refresh
 * endpoint on the same scheme and host. Depending on that reply, it resends the request with the
 * old token, with a newly issued token that it also saves, or with no auth headers at all. The
 * token is read through UserPreferences on every call, so a token saved by a refresh is used by
 * the next request.
 */
package com.zalnetro.marketplace.data.api

import android.content.Context
import android.util.Log
import com.zalnetro.marketplace.utils.UserPreferences
import com.google.gson.Gson
import com.google.gson.JsonObject
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val userPreferences = UserPreferences(context)

        val originalRequest = chain.request()

        // Read the token and user ID from SharedPreferences
        val token = userPreferences.userToken
        val userId = userPreferences.getUserId()

        Log.d("AuthInterceptor", "🔑 User ID: $userId")
        Log.d("AuthInterceptor", "🔑 Token present: ${token != null}")
        Log.d("AuthInterceptor", "🔑 Token length: ${token?.length}")

        // Build a new request carrying the token in several auth headers
        val newRequest = originalRequest.newBuilder().apply {
            // Null, empty or whitespace-only tokens leave the request unchanged. A non-blank token
            // is sent as Authorization and X-Authorization with the Bearer prefix, and as
            // X-Auth-Token without it.
            if (!token.isNullOrBlank()) {
                // Primary header
                addHeader("Authorization", "Bearer $token")
                // Fallback headers for PHP compatibility
                addHeader("X-Authorization", "Bearer $token")
                addHeader("X-Auth-Token", token)
                Log.d("AuthInterceptor", "🔑 Added auth header: Bearer [redacted]")
                Log.d("AuthInterceptor", "🔑 Added fallback headers")
            } else {
                Log.w("AuthInterceptor", "⚠️ No auth token available for user $userId")
            }
        }.build()

        Log.d("AuthInterceptor", "🌐 API Request: ${newRequest.method} ${newRequest.url}")

        // Send the initial request
        val response = chain.proceed(newRequest)

        Log.d("AuthInterceptor", "🌐 API Response: ${response.code}")

        // If we get 401 or 403, try to auto-refresh token once
        if ((response.code == 401 || response.code == 403) && !token.isNullOrBlank()) {
            Log.w("AuthInterceptor", "🔄 Got ${response.code} response, checking if token needs refresh")
            // The first response is closed before any further proceed call, since its body is
            // never read and a later response replaces it.
            response.close()
            
            try {
                // Try to auto-refresh token
                Log.d("AuthInterceptor", "🔄 Attempting auto token refresh...")
                val refreshRequest = originalRequest.newBuilder()
                    .url("${originalRequest.url.scheme}://${originalRequest.url.host}/auto_token_refresh.php")
                    .get()
                    .addHeader("Authorization", "Bearer $token")
                    .addHeader("X-Authorization", "Bearer $token")
                    .addHeader("X-Auth-Token", token)
                    .build()
                
                val refreshResponse = chain.proceed(refreshRequest)
                // The body is read fully into a string, which consumes it, so the JSON parse below
                // works on this copy.
                val refreshResponseBody = refreshResponse.body?.string()
                
                if (refreshResponse.isSuccessful && refreshResponseBody != null) {
                    try {
                        val refreshData = Gson().fromJson(refreshResponseBody, JsonObject::class.java)
                        // A missing success field counts as false, and any parse or type error,
                        // including a body that is not a JSON object, lands in the inner catch.
                        val success = refreshData.get("success")?.asBoolean ?: false
                        
                        if (success) {
                            // Only the exact strings valid and refreshed lead to an authenticated
                            // retry. Any other status, or refreshed without new_token, falls
                            // through to the unauthenticated resend below.
                            val tokenStatus = refreshData.get("token_status")?.asString
                            
                            if (tokenStatus == "valid") {
                                // Token is still valid, retry original request
                                Log.d("AuthInterceptor", "✅ Token is still valid, retrying request")
                                // Resends newRequest as it was first built, so the old token's
                                // headers are included.
                                return chain.proceed(newRequest)
                            } else if (tokenStatus == "refreshed") {
                                // Token was refreshed, use new token
                                val newToken = refreshData.get("new_token")?.asString
                                if (newToken != null) {
                                    Log.d("AuthInterceptor", "✅ Token auto-refreshed successfully")
                                    // The new token is saved before the retry, so later requests
                                    // pick it up even if this retry fails.
                                    userPreferences.userToken = newToken
                                    
                                    // This request is built from originalRequest rather than
                                    // newRequest, so the old token's headers are not present;
                                    // addHeader would otherwise add a second value next to them.
                                    val retryRequest = originalRequest.newBuilder()
                                        .apply {
                                            addHeader("Authorization", "Bearer $newToken")
                                            addHeader("X-Authorization", "Bearer $newToken")
                                            addHeader("X-Auth-Token", newToken)
                                        }
                                        .build()
                                    
                                    return chain.proceed(retryRequest)
                                }
                            }
                        } else {
                            val error = refreshData.get("error")?.asString
                            Log.w("AuthInterceptor", "❌ Auto token refresh failed: $error")
                        }
                    } catch (e: Exception) {
                        Log.e("AuthInterceptor", "❌ Failed to parse auto refresh response: ${e.message}")
                    }
                }
                // Reached when the refresh call failed, had no body, or returned a status that led
                // to no retry.
                refreshResponse.close()
            } catch (e: Exception) {
                // A failure of the refresh call itself also falls through to the resend below.
                Log.e("AuthInterceptor", "❌ Auto token refresh exception: ${e.message}")
            }
            
            // If auto-refresh failed, resend the request without auth headers and let the app handle the result
            Log.w("AuthInterceptor", "⚠️ All token refresh attempts failed, will return 401 for app to handle")
            // Final fallback: the original request is sent once more without any of the three auth
            // headers, and its response is returned whatever its code.
            return chain.proceed(
                originalRequest.newBuilder()
                    .removeHeader("Authorization")
                    .removeHeader("X-Authorization")
                    .removeHeader("X-Auth-Token")
                    .build()
            )
        }

        // Reached for any code other than 401 or 403, or for those codes when no token was sent,
        // and returns the first response untouched.
        return response
    }
}
