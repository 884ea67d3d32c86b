package com.zalnetro.marketplace.ui.auth.login

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * Holds each lambda once as a shared instance, so callers reuse the same object across
 * recompositions rather than allocating a new one.
 */
object `ComposableSingletons$LoginScreenKt` {

    /**
     * Passing false creates the lambda untracked, so it is not recomposed on its own when state it
     * reads changes.
     */
    internal val lambda_1: (ColumnScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            1109270858,
            false,
            `ComposableSingletons$LoginScreenKt$1`
        ) as (ColumnScope, Composer, Int) -> Unit

    internal val lambda_2: (Composer, Int) -> Unit = composableLambdaInstance(1362045426, false, `ComposableSingletons$LoginScreenKt$2`) as (Composer, Int) -> Unit

    internal val lambda_3: (Composer, Int) -> Unit = composableLambdaInstance(-1409159248, false, `ComposableSingletons$LoginScreenKt$3`) as (Composer, Int) -> Unit

    internal val lambda_4: (Composer, Int) -> Unit = composableLambdaInstance(-1094476055, false, `ComposableSingletons$LoginScreenKt$4`) as (Composer, Int) -> Unit

    internal val lambda_5: (Composer, Int) -> Unit = composableLambdaInstance(-1342444249, false, `ComposableSingletons$LoginScreenKt$5`) as (Composer, Int) -> Unit

    /**
     * The first parameter is a RowScope the caller must supply.
     */
    internal val lambda_6: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
            -2087585707,
            false,
            `ComposableSingletons$LoginScreenKt$6`
        ) as (RowScope, Composer, Int) -> Unit

    internal val lambda_7: (ColumnScope, Composer, Int) -> Unit =
        composableLambdaInstance(
            -588523163,
            false,
            `ComposableSingletons$LoginScreenKt$7`
        ) as (ColumnScope, Composer, Int) -> Unit
}
