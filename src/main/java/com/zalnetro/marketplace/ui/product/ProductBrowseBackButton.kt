package com.zalnetro.marketplace.ui.product

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class ProductBrowseBackButton(
    private val onNavigateBack: () -> Unit,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Returns early when the caller marks the arguments unchanged and the composer permits
        // skipping.
        if ((changed and 0xB) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }

        if (isTraceInProgress()) {
            traceEventStart(
                268660672,
                changed,
                -1,
                "com.zalnetro.marketplace.ui.product.ProductBrowseScreen.<anonymous>.<anonymous> (ProductBrowseScreen.kt:170)",
            )
        }
        // The icon comes from the shared `lambda2` singleton, and a click goes straight to
        // `onNavigateBack`.
        IconButton(
            onNavigateBack,
            null,
            false,
            null,
            null,
            ComposableSingletonsProductBrowseScreenKt.lambda2,
            composer,
            196608,
            30,
        )

        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
