package com.zalnetro.marketplace.ui.order

import kotlin.jvm.internal.Lambda

/**
 * Ignores edits of the read-only filter field.
 */
object OrderListScreenIgnoreText : Lambda<Unit>(1), (String) -> Unit {
    /**
     * Drops every edit, so the field only shows what selectedFilterState holds.
     */
    override fun invoke(value: String) {}
}
