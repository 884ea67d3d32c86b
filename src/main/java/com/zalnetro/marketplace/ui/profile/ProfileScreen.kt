/*
 * Renders the signed-in user's profile as two cards of tappable rows and a log-out button, and
 * opens one dialog at a time from the flags in the view model's ProfileUiState. Every row and
 * dialog button calls a ProfileViewModel function. The show functions set a flag, and the screen
 * reacts by composing that dialog. The save actions call an update function, and the hide
 * functions clear the flag. The user, busy flag and messages come from view-model flows collected
 * as Compose state, so any change to them recomposes the screen.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zalnetro.marketplace.data.models.User
import com.zalnetro.marketplace.data.repository.AddressRepository
import com.zalnetro.marketplace.data.repository.AuthRepository
import com.zalnetro.marketplace.di.ApiServiceProvider
import com.zalnetro.marketplace.utils.UserPreferences

/** The name the profile shows: the user's first and last name, else the session's name. */
internal fun shownName(user: User?, userPreferences: UserPreferences): String =
    listOfNotNull(user?.firstName, user?.lastName).joinToString(" ").ifBlank { userPreferences.userName ?: "" }

/**
 * The user's profile, loaded from the server with the cached copy first, with a dialog to edit
 * each field, the delivery addresses, help & support, about, and log out.
 */
@Composable
fun ProfileScreen(onLogout: () -> Unit) {
    val context = LocalContext.current
    // Kept with remember so recompositions reuse one UserPreferences instead of building a new one
    // each time.
    val userPreferences = remember { UserPreferences(context) }
    // ProfileViewModel is not in the Hilt graph, so the screen builds it over the shared ApiService.
    val viewModel: ProfileViewModel = viewModel {
        // One ApiService instance backs both repositories.
        val api = ApiServiceProvider.createApiService(userPreferences)
        ProfileViewModel(AuthRepository(api), AddressRepository(api), userPreferences)
    }
    // Each of these five flows is read through a delegate, so a new value from the view model
    // recomposes whatever reads it.
    val uiState by viewModel.uiState.collectAsState()
    val user by viewModel.user.collectAsState()
    val isUpdating by viewModel.isUpdating.collectAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val successMessage by viewModel.successMessage.collectAsState()

    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // With firstName "Ion" and no lastName this shows "Ion". With both names null the joined
        // text is blank, so the session's userName is shown, or nothing.
        Text(
            shownName(user, userPreferences),
            style = MaterialTheme.typography.headlineSmall
        )
        // Any userType other than "farmer", including a null user, is shown as "Client".
        Text("Rol: ${if (user?.userType == "farmer") "Fermier" else "Client"}")
        // The membership line is left out entirely when createdAt is null or blank.
        user?.createdAt?.takeIf { it.isNotBlank() }?.let { Text("Membru din: $it", style = MaterialTheme.typography.bodySmall) }
        // Messages are shown whenever the view model holds one; the screen never clears them
        // itself.
        successMessage?.let { Text(it, color = MaterialTheme.colorScheme.primary) }
        errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Card(Modifier.fillMaxWidth()) {
            // The name has no "-" fallback: with both parts null the value is "", and ProfileRow
            // then shows only the label.
            ProfileRow("Nume", listOfNotNull(user?.firstName, user?.lastName).joinToString(" "), ProfileScreenShowNameAction(viewModel))
            ProfileRow("E-mail", user?.email ?: "-", viewModel::showEmailDialog)
            ProfileRow("Telefon", user?.phoneNumber ?: "-", viewModel::showPhoneDialog)
            // Village "Sat" with no district gives "Sat", and neither part gives "-".
            ProfileRow("Locație", listOfNotNull(user?.village, user?.district).joinToString(", ").ifBlank { "-" }, viewModel::showLocationDialog)
        }
        Card(Modifier.fillMaxWidth()) {
            ProfileRow("Adrese de livrare", "", viewModel::showDeliveryAddressesDialog)
            ProfileRow("Notificări", "", ProfileScreenNoOp)
            ProfileRow("Confidențialitate și securitate", "", ProfileScreenNoOp)
            ProfileRow("Ajutor și suport", "", viewModel::showHelpSupportDialog)
            ProfileRow("Despre", "", viewModel::showAboutDialog)
        }
        // The view model's logout runs first, in the same click, before the caller's onLogout is
        // told.
        Button(
            onClick = {
                viewModel.logout()
                onLogout()
            },
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error),
            modifier = Modifier.fillMaxWidth()
        ) { Text("Deconectare") }
    }

    // The remembered states live only while the dialog is composed. Each opening seeds them again
    // from the current user, and closing discards unsaved edits.
    if (uiState.showNameDialog) {
        val first = remember { mutableStateOf(user?.firstName.orEmpty()) }
        val last = remember { mutableStateOf(user?.lastName.orEmpty()) }
        TextFieldsDialog("Modifică numele", listOf("Prenume" to first, "Nume" to last), isUpdating, viewModel::hideNameDialog) {
            // Both parts are trimmed. A blank last name is sent as null, but a blank first name is
            // sent as an empty string.
            viewModel.updateName(first.value.trim(), last.value.trim().ifBlank { null })
        }
    }
    // This dialog is built as a Dialog holding a Card, not as an AlertDialog. The current email is
    // passed apart from the editable state, alongside a focus requester and the keyboard
    // controller.
    if (uiState.showEmailDialog) {
        val email = remember { mutableStateOf(user?.email.orEmpty()) }
        Dialog(onDismissRequest = viewModel::hideEmailDialog) {
            Card {
                Column {
                    editEmailDialogContent(
                        remember { FocusRequester() }, LocalSoftwareKeyboardController.current, user?.email.orEmpty(),
                        viewModel::updateEmail, isUpdating, email, viewModel::hideEmailDialog
                    )
                }
            }
        }
    }
    if (uiState.showPhoneDialog) {
        val phone = remember { mutableStateOf(user?.phoneNumber.orEmpty()) }
        TextFieldsDialog("Modifică telefonul", listOf("Telefon" to phone), isUpdating, viewModel::hidePhoneDialog) {
            // The number is trimmed before it is sent; nothing else is checked here.
            viewModel.updatePhoneNumber(phone.value.trim())
        }
    }
    if (uiState.showLocationDialog) {
        val village = remember { mutableStateOf(user?.village.orEmpty()) }
        val district = remember { mutableStateOf(user?.district.orEmpty()) }
        // The controller is read during composition, because the onDone action later runs outside
        // it.
        val keyboardController = LocalSoftwareKeyboardController.current
        AlertDialog(
            onDismissRequest = viewModel::hideLocationDialog,
            title = { Text("Modifică locația") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The Done key on the district field and the confirm button both lead to
                    // viewModel::updateLocation with the same two states.
                    OutlinedTextField(village.value, villageChangedHandler(village), label = { Text("Sat / oraș") })
                    OutlinedTextField(
                        district.value, districtChangedHandler(district), label = { Text("Raion") },
                        keyboardActions = androidx.compose.foundation.text.KeyboardActions(
                            onDone = locationDoneAction(keyboardController, village, district, viewModel::updateLocation)
                        )
                    )
                }
            },
            confirmButton = {
                Button(
                    onClick = updateLocationClick(village, district, viewModel::updateLocation),
                    enabled = !isUpdating,
                    content = updateButtonContent(isUpdating)
                )
            },
            dismissButton = { TextButton(onClick = viewModel::hideLocationDialog) { Text("Anulează") } }
        )
    }
    if (uiState.showHelpSupportDialog) {
        // The message starts empty each time the dialog opens and is sent untrimmed.
        val message = remember { mutableStateOf("") }
        TextFieldsDialog("Ajutor și suport", listOf("Mesajul dumneavoastră" to message), isUpdating, viewModel::hideHelpSupportDialog) {
            viewModel.submitHelpRequest(message.value)
        }
    }
    if (uiState.showAboutDialog) {
        // Both dismissing and "Închide" call hideAboutDialog, so either way clears the flag.
        AlertDialog(
            onDismissRequest = viewModel::hideAboutDialog,
            title = { Text("Despre") },
            text = { Text("Piața Agricolă 1.0.0\nFermierii își vând produsele direct clienților.") },
            confirmButton = { TextButton(onClick = viewModel::hideAboutDialog) { Text("Închide") } }
        )
    }
    if (uiState.showDeliveryAddressesDialog) {
        // The address dialog gets the view model and the preferences, and closes through
        // hideDeliveryAddressesDialog.
        DeliveryAddressesDialog(viewModel, userPreferences, viewModel::hideDeliveryAddressesDialog)
    }
}

@Composable
private fun ProfileRow(label: String, value: String, onClick: () -> Unit) {
    // clickable comes before padding, so the whole padded row responds to a tap. With an empty
    // value only the label is drawn, which the menu rows rely on.
    Column(Modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp)) {
        Text(label, style = MaterialTheme.typography.labelMedium)
        if (value.isNotEmpty()) Text(value)
    }
    // A divider follows every row, the last one in a card included.
    HorizontalDivider()
}

/**
 * A dialog with one text field per entry of [fields] and a save button that calls [onSave].
 */
@Composable
private fun TextFieldsDialog(
    title: String,
    fields: List<Pair<String, androidx.compose.runtime.MutableState<String>>>,
    isUpdating: Boolean,
    onDismiss: () -> Unit,
    onSave: () -> Unit
) {
    // Each field writes straight into the caller's MutableState, so onSave reads the edited values
    // from those states rather than getting them as arguments. Save is disabled while isUpdating
    // is true.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Fields appear in list order; the name dialog therefore shows "Prenume" above
                // "Nume".
                fields.forEach { (label, state) ->
                    OutlinedTextField(state.value, { state.value = it }, label = { Text(label) })
                }
            }
        },
        confirmButton = { Button(onClick = onSave, enabled = !isUpdating, content = updateButtonContent(isUpdating)) },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Anulează") } }
    )
}
