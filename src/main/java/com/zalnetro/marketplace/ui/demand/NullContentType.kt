/*
 * Content-type function that returns null for every item.
 */
package com.zalnetro.marketplace.ui.demand

internal val NullContentType: (Any?) -> Any? = { null }
