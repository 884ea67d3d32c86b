/*
 * Gson response envelope with a success flag and message; data and error may both be null.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class SimpleApiResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: SimpleProductsData?,
    @SerializedName("error") val error: String?
)
