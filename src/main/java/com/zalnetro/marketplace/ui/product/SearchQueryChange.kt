/*
 * Turns each new search text into a write to the shared search-query state through setSearchQuery.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.runtime.MutableState

internal class SearchQueryChange(
    private val searchQuery: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(query: String) {
        setSearchQuery(searchQuery, query)
    }
}
