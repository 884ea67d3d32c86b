/*
 * Turns a list index into that item's key; an index outside the list throws.
 */
package com.zalnetro.marketplace.ui.product

/** Key selector implementation for ItemKeyOf. */
class ItemKeyOf internal constructor(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
