/*
 * Maps a list index to the key that the supplied function computes from that item.
 */
package com.zalnetro.marketplace.ui.product

private class MyOffersScreenItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
  override fun invoke(index: Int): Any = key(items[index])
}
