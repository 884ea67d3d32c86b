package com.zalnetro.marketplace.ui.order

import com.zalnetro.marketplace.data.models.Order

import java.util.Comparator

/**
 * Orders by creation time, newest first.
 */
class OrderByCreatedAtDesc : Comparator<Order> {
    /**
     * Arguments are swapped so the newest comes first. compareValues puts a null createdAt after
     * any set one.
     */
    override fun compare(a: Order, b: Order): Int = compareValues(b.createdAt, a.createdAt)
}
