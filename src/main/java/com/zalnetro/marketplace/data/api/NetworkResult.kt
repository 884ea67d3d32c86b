package com.zalnetro.marketplace.data.api

/**
 * Network result wrapper for API calls
 */
sealed class NetworkResult<T> {
    data class Success<T>(val data: T) : NetworkResult<T>()
    /**
     * Carries only a message, with no status code or cause.
     */
    data class Error<T>(val message: String) : NetworkResult<T>()
    /**
     * A plain class because it holds no data.
     */
    class Loading<T> : NetworkResult<T>()
}
