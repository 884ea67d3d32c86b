/*
 * Maps a list index to the content type computed for that list's item; an index outside the list
 * throws.
 */
package com.zalnetro.marketplace.ui.product

internal class MyOffersScreenContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
  override fun invoke(index: Int): Any? = contentType(items[index])
}
