/*
 * Renders the body of an email-change dialog inside a column: a title, a single-line email field,
 * and Cancel and Update buttons. The field writes into the caller-owned email state. The keyboard
 * Done action and the Update button both submit that state through onEmailUpdate, and only when it
 * is non-blank and differs from currentEmail. While isUpdating is true, the field and both buttons
 * are disabled, and the Update button shows a spinner in place of its label.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

@Composable
internal fun ColumnScope.editEmailDialogContent(
    focusRequester: FocusRequester,
    keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    currentEmail: String,
    onEmailUpdate: (String) -> Unit,
    isUpdating: Boolean,
    email: androidx.compose.runtime.MutableState<String>,
    onDismiss: () -> Unit
) {
    androidx.compose.foundation.layout.Column(modifier = Modifier.padding(24.dp)) {
        Text(
            text = "Update Email",
            style = MaterialTheme.typography.headlineSmall.copy(fontWeight = FontWeight.Bold),
            color = MaterialTheme.colorScheme.onSurface
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(16.dp))

        // Done hides the soft keyboard first, then applies the same submit check as the Update
        // button. The remember keys cover the captured callbacks, and email.value is read when the
        // action runs, so typing does not require a new lambda.
        val handleDone = remember<KeyboardActionScope.() -> Unit>(keyboardController, currentEmail, onEmailUpdate) {
            { keyboardController?.hide(); if (email.value.isNotBlank() && email.value != currentEmail) { onEmailUpdate(email.value) } }
        }

        // This lambda is remembered with no keys, so it keeps writing into the email state it
        // captured on first composition.
        val handleEmailChange = remember { { newEmail: String -> email.value = newEmail } }

        OutlinedTextField(
            value = email.value,
            onValueChange = handleEmailChange,
            label = { Text("New Email Address") },
            modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Done
            ),
            keyboardActions = KeyboardActions(onDone = handleDone),
            enabled = !isUpdating,
            singleLine = true
        )
        androidx.compose.foundation.layout.Spacer(modifier = Modifier.height(24.dp))
        androidx.compose.foundation.layout.Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End
        ) {
            // Cancel is disabled during an update, so this button cannot dismiss the dialog
            // mid-request.
            TextButton(onClick = onDismiss, enabled = !isUpdating) {
                Text("Cancel")
            }
            androidx.compose.foundation.layout.Spacer(modifier = Modifier.width(8.dp))

            val handleUpdateClick = remember(currentEmail, onEmailUpdate) {
                { if (email.value.isNotBlank() && email.value != currentEmail) { onEmailUpdate(email.value) } }
            }

            Button(
                onClick = handleUpdateClick,
                enabled = !isUpdating && email.value.isNotBlank() && email.value != currentEmail
            ) {
                // While the update is in flight, a 16dp spinner with a 2dp stroke replaces the
                // label.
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
    }
}
