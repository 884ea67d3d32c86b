package com.zalnetro.marketplace.ui.order


/**
 * Ignores edits of the read-only filter field.
 */
object OrderListScreenIgnoreText : (String) -> Unit {
    /**
     * Drops every edit, so the field only shows what selectedFilterState holds.
     */
    override fun invoke(value: String) {}
}
