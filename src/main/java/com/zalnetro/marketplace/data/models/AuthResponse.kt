/*
 * Bundles the access and refresh tokens, token type, expiry and a User, each mapped by Gson from
 * snake_case JSON keys.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class AuthResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("refresh_token")
    val refreshToken: String,
    @SerializedName("token_type")
    val tokenType: String = "Bearer",
    @SerializedName("expires_in")
    val expiresIn: Long,
    @SerializedName("user")
    val user: User
)
