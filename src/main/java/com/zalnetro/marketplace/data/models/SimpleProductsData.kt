/*
 * One page of product offers plus its pagination block, parsed by Gson from items and pagination.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class SimpleProductsData(
    @SerializedName("items") val items: List<ProductOffer>,
    @SerializedName("pagination") val pagination: SimplePagination
)
