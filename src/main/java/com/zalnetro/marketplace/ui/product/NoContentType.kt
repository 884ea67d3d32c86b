/*
 * Content-type selector that returns null for every item it receives.
 */
package com.zalnetro.marketplace.ui.product

object NoContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
