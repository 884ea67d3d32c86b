package com.zalnetro.marketplace.ui.common.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalnetro.marketplace.utils.formatters.DateParser

/**
 * Smart Date Field Component
 *
 * A date input component that parses free-form text with [DateParser]
 * and offers suggestions while the user types.
 *
 * Key Features:
 * - Date Parsing: Converts the typed text through DateParser
 * - Real-time Suggestions: Shows options as user types
 * - Visual Feedback: Shows parsed date, validation state, and formatted result
 * 
 * @param value Current field value
 * @param onValueChange Callback when value changes
 * @param label Field label
 * @param placeholder Placeholder text with examples
 * @param leadingIcon Icon for the field (default: calendar)
 * @param modifier Modifier for styling
 * @param isError Whether field is in error state
 * @param errorMessage Error message to display
 * @param enabled Whether field is enabled
 */
@Composable
fun SmartDateField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String = "ex: 28 iunie, 1 august, peste 10 zile, mâine",
    leadingIcon: ImageVector = Icons.Default.DateRange,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorMessage: String? = null,
    enabled: Boolean = true
) {
    // These states are remembered without keys and are recomputed only by the LaunchedEffect
    // below, which restarts whenever value changes.
    val showSuggestions = remember { mutableStateOf(false) }
    val suggestions = remember { mutableStateOf<List<String>>(emptyList()) }
    val parsedDate = remember { mutableStateOf<String?>(null) }
    val hasError = remember { mutableStateOf(false) }

    // Update parsed date and validation when value changes
    LaunchedEffect(value) {
        // Blank input counts as not yet entered rather than invalid, so no error is flagged, but
        // the suggestions for empty text are still loaded.
        if (value.isBlank()) {
            parsedDate.value = null
            hasError.value = false
            suggestions.value = DateParser.getSuggestions("")
        } else {
            parsedDate.value = DateParser.parseDate(value)
            // Any text that DateParser cannot parse marks the field as invalid, independently of
            // the caller's isError flag.
            hasError.value = parsedDate.value == null
            suggestions.value = DateParser.getSuggestions(value)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Main text field
        OutlinedTextField(
            value = value,
            onValueChange = { newValue ->
                onValueChange(newValue)
                showSuggestions.value = newValue.isNotBlank()
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { focusState ->
                    showSuggestions.value = focusState.isFocused && value.isNotBlank()
                },
            enabled = enabled,
            readOnly = false,
            label = { Text(label) },
            placeholder = { Text(placeholder) },
            leadingIcon = {
                Icon(leadingIcon, contentDescription = label)
            },
            trailingIcon = {
                when {
                    // parsedDate is refreshed in a LaunchedEffect, which runs after composition,
                    // so for one frame after an edit the icon still reflects the previous text.
                    value.isNotBlank() && parsedDate.value != null -> {
                        Icon(
                            Icons.Default.Check,
                            contentDescription = "Valid date",
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                    // When neither branch matches, for example on blank input, no trailing icon is
                    // shown.
                    value.isNotBlank() && hasError.value -> {
                        Icon(
                            Icons.Default.Error,
                            contentDescription = "Invalid date",
                            tint = MaterialTheme.colorScheme.error
                        )
                    }
                }
            },
            supportingText = {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Show parsed date
                    parsedDate.value?.let { date ->
                        Text(
                            "✓ ${DateParser.formatForDisplay(date)}",
                            color = MaterialTheme.colorScheme.primary,
                            fontSize = 12.sp
                        )
                    }
                    // Show error message
                    if (errorMessage != null && (isError || hasError.value)) {
                        // A caller-supplied errorMessage takes precedence over the built-in text
                        // and appears on either an external error or a parse failure.
                        Text(
                            errorMessage,
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 12.sp
                        )
                    } else if (hasError.value && value.isNotBlank()) {
                        // The built-in hint appears only when no errorMessage was given and typed
                        // text failed to parse.
                        Text(
                            "Format dată invalid. Exemplu: 28 iunie, 1 august, peste 10 zile, mâine",
                            color = MaterialTheme.colorScheme.error,
                            fontSize = 12.sp
                        )
                    }
                }
            },
            isError = isError || hasError.value,
            singleLine = true
        )

        // Suggestions below the text field
        AnimatedVisibility(
            visible = showSuggestions.value && suggestions.value.isNotEmpty() && enabled,
            enter = expandVertically(),
            exit = shrinkVertically()
        ) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp),
                elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
            ) {
                // Each suggestion replaces the whole field text rather than being appended to it.
                suggestions.value.forEach { suggestion ->
                    Text(
                        text = suggestion,
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // This bypasses the text field's own onValueChange, so choosing a
                                // suggestion does not reopen the list; the next line then hides
                                // it.
                                onValueChange(suggestion)
                                showSuggestions.value = false
                            }
                            .padding(12.dp)
                    )
                }
            }
        }
    }

    // Clear suggestions once they are hidden
    LaunchedEffect(showSuggestions.value) {
        // Hiding empties the list; showing it again (a new focus) refills it for the current
        // text, as the value-keyed effect does on each edit.
        if (!showSuggestions.value) {
            suggestions.value = emptyList()
        } else {
            suggestions.value = DateParser.getSuggestions(value)
        }
    }
}

/**
 * Parses free-form date input with DateParser; returns null when the input can't be parsed.
 */
fun getSmartDateValue(input: String): String? {
    // Returns null when the input cannot be parsed, matching the field's error state for non-blank
    // text.
    return DateParser.parseDate(input)
}
