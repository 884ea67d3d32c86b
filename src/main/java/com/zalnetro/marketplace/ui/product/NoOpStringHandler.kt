/*
 * A string callback that ignores every value it is given.
 */
package com.zalnetro.marketplace.ui.product

private object NoOpStringHandler : (String) -> Unit {
    override fun invoke(value: String) = Unit
}
