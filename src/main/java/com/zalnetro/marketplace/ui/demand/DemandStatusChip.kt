/*
 * Draws a small status label for a demand, capitalising its first character and picking the text
 * colour from the Material scheme by status.
 */
package com.zalnetro.marketplace.ui.demand

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalnetro.marketplace.data.models.DemandRequest

@Composable
internal fun DemandStatusChip(demand: DemandRequest) {
    // For example, "active" becomes "Active", and an empty status stays empty.
    val formattedStatus = demand.requestStatus.replaceFirstChar { character ->
        character.titlecase()
    }
    // The colour is matched on the raw status, so "Active" or any unknown value falls back to
    // onSurface.
    Text(
        text = formattedStatus,
        modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
        color = when (demand.requestStatus) {
            "active" -> MaterialTheme.colorScheme.onPrimary
            "fulfilled" -> MaterialTheme.colorScheme.onTertiary
            "expired" -> MaterialTheme.colorScheme.onError
            else -> MaterialTheme.colorScheme.onSurface
        },
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium
    )
}
