/*
 * Renders the inner content of an edit button laid out in a Row. While the shared isEditLoading
 * state is true it shows only a small spinner; otherwise it shows an 18dp edit icon, a 4dp gap and
 * the label. Reading the state's value during composition makes this content recompose whenever
 * the state's owner changes it.
 */
package com.zalnetro.marketplace.ui.product

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Content of the "Edit" button.
 * Displays either a loading indicator or the edit icon with label.
 */
@Composable
internal fun androidx.compose.foundation.layout.RowScope.EditButtonContent(
    isEditLoading: MutableState<Boolean>
) {
    if (isEditLoading.value) {
        // Sized at 18dp, the same as the edit icon it replaces.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            strokeWidth = 2.dp
        )
    } else {
        Icon(
            imageVector = Icons.Default.Edit,
            contentDescription = "Editează",
            modifier = Modifier.size(18.dp)
        )
        // The receiver RowScope places these children side by side, so the width spacer separates
        // the icon from the label.
        Spacer(modifier = Modifier.width(4.dp))
        Text("Editează")
    }
}
