/*
 * Holds the page metadata that Gson fills from the "pagination" object, read alongside the items
 * list of a PaginatedResponse.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class PaginationInfo(
    @SerializedName("page")
    val page: Int,
    
    @SerializedName("per_page")
    val perPage: Int,
    
    @SerializedName("total")
    val total: Int,
    
    @SerializedName("pages")
    val pages: Int,
    
    @SerializedName("has_next")
    val hasNext: Boolean,
    
    @SerializedName("has_prev")
    val hasPrev: Boolean
)
