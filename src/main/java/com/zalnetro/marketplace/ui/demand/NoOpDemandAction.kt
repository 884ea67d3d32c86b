/*
 * Shared callback that accepts a demand and ignores it.
 */
package com.zalnetro.marketplace.ui.demand

import com.zalnetro.marketplace.data.models.DemandRequest

internal val NoOpDemandAction: (DemandRequest) -> Unit = {}
