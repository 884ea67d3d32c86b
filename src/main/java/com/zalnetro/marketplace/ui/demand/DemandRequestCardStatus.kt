/*
 * Shows a demand request's status as a small text label. It capitalizes the raw status string and
 * picks the label color from the Material theme by matching the lowercase status value.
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
internal fun DemandRequestCardStatus(demandRequest: DemandRequest) {
    // Only the first character is title-cased, so "active" shows as "Active", and an empty status
    // gives empty text.
    val statusText = demandRequest.requestStatus.replaceFirstChar { it.titlecase() }
    // Matching is exact and case-sensitive, so "Active" or any unknown status falls back to
    // onSurface.
    val statusColor =
        when (demandRequest.requestStatus) {
            "active" -> MaterialTheme.colorScheme.onPrimary
            "expired" -> MaterialTheme.colorScheme.onError
            "fulfilled" -> MaterialTheme.colorScheme.onTertiary
            else -> MaterialTheme.colorScheme.onSurface
        }

    Text(
        text = statusText,
        modifier =
            Modifier.padding(
                horizontal = 8.dp,
                vertical = 4.dp,
            ),
        color = statusColor,
        fontSize = 10.sp,
        fontWeight = FontWeight.Medium,
    )
}
