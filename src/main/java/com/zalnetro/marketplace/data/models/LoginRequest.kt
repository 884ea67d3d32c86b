package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

/**
 * Either phoneNumber or email identifies the user; Gson leaves a null one out of the body.
 */
data class LoginRequest(
    @SerializedName("phone_number")
    val phoneNumber: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("password")
    val password: String
)
