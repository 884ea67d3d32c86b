/*
 * Categories of activity entries, covering orders, offers, messages and demand requests.
 */
package com.zalnetro.marketplace.ui.main

enum class ActivityType {
    ORDER_PLACED,
    ORDER_DELIVERED,
    OFFER_CREATED,
    OFFER_UPDATED,
    MESSAGE_RECEIVED,
    DEMAND_CREATED,
    DEMAND_RESPONDED
}
