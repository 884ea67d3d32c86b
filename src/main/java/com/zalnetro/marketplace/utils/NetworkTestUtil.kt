/*
 * Runs manual connectivity checks against the backend over one shared OkHttp client, with connect,
 * read and write timeouts taken from Constants in seconds. Each check makes a blocking call on the
 * IO dispatcher, logs the response and turns each outcome, thrown exceptions included, into a
 * TestResult instead of throwing. runAllTests calls the server check and then the login check one
 * after the other and returns both results in that order.
 */
package com.zalnetro.marketplace.utils

import android.util.Log
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

object NetworkTestUtil {

    private const val TAG = "NetworkTestUtil"
    private const val BASE_URL = "https://marketplace-backend.example/api/"

    /**
     * Built on first use of the object and shared by both checks, so these timeouts apply to every
     * request made here.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(Constants.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
        .readTimeout(Constants.READ_TIMEOUT, TimeUnit.SECONDS)
        .writeTimeout(Constants.WRITE_TIMEOUT, TimeUnit.SECONDS)
        .build()

    /**
     * Sealed so callers can branch exhaustively with when; Success carries the raw body, which is
     * null when the response has none.
     */
    sealed class TestResult {
        data class Success(val message: String, val data: String? = null) : TestResult()
        data class Error(val message: String) : TestResult()
    }

    /**
     * Test basic server connectivity
     */
    suspend fun testServerConnection(): TestResult = withContext(Dispatchers.IO) {
        Log.d(TAG, "=== TESTING SERVER CONNECTION ===")
        Log.d(TAG, "Target URL: ${BASE_URL}test_server.php")
        
        // Any 2xx code counts as success; other codes, I/O failures and any other Exception each
        // become an Error with a message.
        try {
            val request = Request.Builder()
                .url("${BASE_URL}test_server.php")
                .get()
                .build()

            Log.d(TAG, "Making request...")
            // execute blocks the calling thread until the response arrives, which is why the
            // method runs inside withContext(Dispatchers.IO).
            val response = client.newCall(request).execute()
            
            Log.d(TAG, "Response code: ${response.code}")
            Log.d(TAG, "Response message: ${response.message}")
            
            if (response.isSuccessful) {
                // string reads the whole body into memory and can be called only once per
                // response.
                val body = response.body?.string()
                Log.d(TAG, "Response body: $body")
                return@withContext TestResult.Success("Server connection successful", body)
            } else {
                val errorMsg = "HTTP ${response.code}: ${response.message}"
                Log.e(TAG, "Connection failed: $errorMsg")
                return@withContext TestResult.Error(errorMsg)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Network error", e)
            return@withContext TestResult.Error("Network error: ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Unexpected error", e)
            return@withContext TestResult.Error("Unexpected error: ${e.message}")
        }
    }

    /**
     * Test login endpoint with demo credentials
     */
    suspend fun testLoginEndpoint(): TestResult = withContext(Dispatchers.IO) {
        Log.d(TAG, "=== TESTING LOGIN ENDPOINT ===")
        
        try {
            val loginData = """{
    "email": "demo.user@mail.example",
    "password": "PASSWORD_PLACEHOLDER"
}"""
            
            // The password is masked so it never reaches the log
            Log.d(TAG, "Login request data: {\n    \"email\": \"demo.user@mail.example\",\n    \"password\": \"***\"\n}")
            
            val requestBody = loginData.toRequestBody("application/json".toMediaType())
            
            val request = Request.Builder()
                .url("${BASE_URL}login.php")
                .post(requestBody)
                .addHeader("Content-Type", "application/json")
                .build()

            Log.d(TAG, "Making login request...")
            val response = client.newCall(request).execute()
            
            Log.d(TAG, "Login response code: ${response.code}")
            Log.d(TAG, "Login response message: ${response.message}")
            
            if (response.isSuccessful) {
                val body = response.body?.string()
                Log.d(TAG, "Login response body: $body")
                
                // Check if response contains success
                val success = body?.contains("\"success\":true") == true
                // The match is on exact text, so "success":true written with a space after the
                // colon fails; an HTTP 200 without the match is reported as an Error that carries
                // the body.
                if (success) {
                    return@withContext TestResult.Success("Login test successful", body)
                } else {
                    return@withContext TestResult.Error("Login failed: $body")
                }
            } else {
                val errorMsg = "Login HTTP ${response.code}: ${response.message}"
                Log.e(TAG, "Login failed: $errorMsg")
                return@withContext TestResult.Error(errorMsg)
            }
        } catch (e: IOException) {
            Log.e(TAG, "Login network error", e)
            return@withContext TestResult.Error("Login network error: ${e.message}")
        } catch (e: Exception) {
            Log.e(TAG, "Login unexpected error", e)
            return@withContext TestResult.Error("Login unexpected error: ${e.message}")
        }
    }

    /**
     * Run all network tests
     */
    suspend fun runAllTests(): List<TestResult> {
        Log.d(TAG, "=== STARTING ALL NETWORK TESTS ===")
        
        // Index 0 holds the server check and index 1 the login check, matching the order of the
        // calls below.
        val results = mutableListOf<TestResult>()
        
        // Test 1: Server connection
        results.add(testServerConnection())
        
        // Test 2: Login endpoint
        results.add(testLoginEndpoint())
        
        Log.d(TAG, "=== ALL NETWORK TESTS COMPLETE ===")
        // Each result is logged through its data-class toString, which includes the full response
        // body for successes.
        results.forEach { result ->
            Log.d(TAG, "Test result: $result")
        }
        
        return results
    }

}
