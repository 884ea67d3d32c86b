/*
 * Builds one ApiService and hands it out again as long as the base URL stays the same.
 * createApiService compares the current baseUrl() with the cached pair. It then either returns the
 * cached service or builds a new client and Retrofit instance and replaces the cache.
 * @Synchronized keeps concurrent callers from building two services.
 */
package com.zalnetro.marketplace.di

import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.AuthInterceptor
import com.zalnetro.marketplace.utils.Constants
import com.zalnetro.marketplace.utils.UserPreferences
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * The one place that builds OkHttp (with AuthInterceptor) and Retrofit; Hilt's NetworkModule and
 * the screens that are not injected both get their ApiService here.
 */
object ApiServiceProvider {

    /**
     * Holds the last URL and its service as a single entry, so changing the URL property discards
     * the old service on the next call.
     */
    private var cached: Pair<String, ApiService>? = null

    /**
     * The system property marketplace.api.url points the app at another backend (a local one in
     * tests); without it the app talks to Constants.BASE_URL.
     */
    fun baseUrl(): String = System.getProperty("marketplace.api.url") ?: Constants.BASE_URL

    /**
     * One instance is kept per base URL. The scalars converter comes first so the endpoints that
     * return Response<String> get the raw body; all others are parsed by Gson.
     */
    @Synchronized
    fun createApiService(userPreferences: UserPreferences): ApiService {
        val url = baseUrl()
        // Only the URL is compared, so a later call with different UserPreferences still gets the
        // service built with the first one.
        cached?.let { (cachedUrl, service) -> if (cachedUrl == url) return service }
        // The interceptor is given the application context taken from userPreferences.
        val client = OkHttpClient.Builder()
            .addInterceptor(AuthInterceptor(userPreferences.context.applicationContext))
            .connectTimeout(Constants.CONNECTION_TIMEOUT, TimeUnit.SECONDS)
            .readTimeout(Constants.READ_TIMEOUT, TimeUnit.SECONDS)
            .writeTimeout(Constants.WRITE_TIMEOUT, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
            .also { cached = url to it }
    }
}
