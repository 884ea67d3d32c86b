/*
 * Picks the secondary button's label: one text while the add form is shown, another when it is
 * hidden.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun RowScope.CancelButtonContent(showAddForm: MutableState<Boolean>) {
    Text(if (showAddForm.value) "Anulare" else "Închide")
}
