package com.zalnetro.marketplace.ui.demand

// Maps a list index to the key of the item at that index
internal fun <T> itemKeyLookup(
    key: (T) -> Any,
    items: List<T>
): (Int) -> Any = { index ->
    key(items[index])
}
