/*
 * Pagination metadata from a paged response: page position, page size, totals, and flags for
 * whether next or previous pages exist.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class SimplePagination(
    @SerializedName("page") val page: Int,
    @SerializedName("per_page") val perPage: Int,
    @SerializedName("total") val total: Int,
    @SerializedName("pages") val pages: Int,
    @SerializedName("has_next") val hasNext: Boolean,
    @SerializedName("has_prev") val hasPrev: Boolean
)
