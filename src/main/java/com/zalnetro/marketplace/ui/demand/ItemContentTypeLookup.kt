package com.zalnetro.marketplace.ui.demand

// Maps a list index to the content type of the item at that index
internal fun <T> itemContentTypeLookup(
    contentType: (T) -> Any?,
    items: List<T>
): (Int) -> Any? = { index ->
    contentType(items[index])
}
