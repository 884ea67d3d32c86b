/*
 * Gson request body that sends a refresh token under refresh_token.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class RefreshTokenRequest(
    @SerializedName("refresh_token")
    val refreshToken: String?
)
