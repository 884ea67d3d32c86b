/*
 * Returns the Update button's row content: a 16dp spinner with a 2dp stroke while isUpdating is
 * true, otherwise the text "Update". The flag is fixed when this returns, so a new call is needed
 * to change it.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun updateButtonContent(isUpdating: Boolean): @Composable RowScope.() -> Unit {
    return {
        if (isUpdating) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp
            )
        } else {
            Text("Update")
        }
    }
}
