package com.zalnetro.marketplace.utils

/**
 * Counts of the locally kept records that still wait for the server, as SyncManager reports them.
 */
data class SyncStatus(
    val totalUnsynced: Int,
    val unsyncedOffers: Int,
    val unsyncedOrders: Int,
    val unsyncedDemands: Int,
    val lastSyncAttempt: Long
)
