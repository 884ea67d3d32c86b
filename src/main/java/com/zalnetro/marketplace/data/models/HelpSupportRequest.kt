/*
 * A support message with the sender's id and name and an optional e-mail and phone, mapped by Gson
 * to snake_case keys.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class HelpSupportRequest(
    @SerializedName("message")
    val message: String,
    @SerializedName("user_id")
    val userId: Int,
    @SerializedName("user_name")
    val userName: String,
    @SerializedName("user_email")
    val userEmail: String?,
    @SerializedName("user_phone")
    val userPhone: String?
)
