/*
 * Draws the label of the form's confirm button. A small spinner is added while a submission is
 * running, and the text depends on whether an existing address is being edited.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.data.models.DeliveryAddress

@Composable
internal fun RowScope.AddButtonContent(
    isSubmitting: MutableState<Boolean>,
    editingAddress: MutableState<DeliveryAddress?>
) {
    // The spinner and its 8dp gap appear only while isSubmitting is true, and the text is always
    // drawn.
    if (isSubmitting.value) {
        CircularProgressIndicator(
            modifier = Modifier.size(16.dp),
            color = MaterialTheme.colorScheme.onPrimary
        )
        Spacer(modifier = Modifier.width(8.dp))
    }
    // A non-null editingAddress selects the update label, and null selects the add label.
    Text(if (editingAddress.value != null) "Actualizează" else "Adăugare")
}
