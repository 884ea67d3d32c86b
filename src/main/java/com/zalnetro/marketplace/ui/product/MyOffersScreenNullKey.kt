/*
 * A key function that ignores its item and always returns null.
 */
package com.zalnetro.marketplace.ui.product

private object MyOffersScreenNullKey : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
