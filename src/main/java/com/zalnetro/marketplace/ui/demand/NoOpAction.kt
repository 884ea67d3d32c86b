/*
 * Shared do-nothing callback for slots that need a no-argument action.
 */
package com.zalnetro.marketplace.ui.demand

internal val NoOpAction: () -> Unit = {}
