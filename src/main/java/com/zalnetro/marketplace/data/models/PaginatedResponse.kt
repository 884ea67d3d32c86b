package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

// Generic pagination wrapper
data class PaginatedResponse<T>(
    @SerializedName("items")
    val items: List<T>,
    
    @SerializedName("pagination")
    val pagination: PaginationInfo
)
