/*
 * Keeps the registration form in local Compose state. On submit it checks the form, builds a JSON
 * body and posts it on a background thread with its own OkHttp client. The reply goes to
 * RegisterResponseHandler on the main thread, and each exception type goes to its own reporter.
 * LoadingStopper is always given isLoading last. The chips and password toggles change the same
 * state objects through objects passed as click callbacks.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.di.ApiServiceProvider
import com.zalnetro.marketplace.utils.Constants
import java.net.ConnectException
import java.net.UnknownHostException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/**
 * Registration form for a farmer or a customer. It posts to the backend's register endpoint
 * itself and hands the reply to RegisterResponseHandler, which stores the session and opens the
 * main screen, or shows the backend's message.
 */
@Composable
fun RegisterScreen(
    onNavigateToMain: () -> Unit,
    onNavigateToLogin: () -> Unit
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Held with remember, so values last across recompositions but start empty again when the
    // activity is recreated.
    val firstName = remember { mutableStateOf("") }
    val lastName = remember { mutableStateOf("") }
    val email = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }
    val village = remember { mutableStateOf("") }
    val district = remember { mutableStateOf("") }
    // Starts as farmer, and the string is sent as user_type unchanged.
    val userType = remember { mutableStateOf("farmer") }
    val passwordVisible = remember { mutableStateOf(false) }
    val confirmPasswordVisible = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(false) }
    // An empty string means no error, and the message is shown only when it is non-empty.
    val errorMessage = remember { mutableStateOf("") }

    fun submit() {
        // The first failing rule wins: with a blank first name and a short password, only the name
        // message appears. An e-mail or a phone alone is enough.
        errorMessage.value = when {
            firstName.value.isBlank() || (email.value.isBlank() && phone.value.isBlank()) ->
                "Completați prenumele și e-mailul sau telefonul"
            password.value.length < Constants.MIN_PASSWORD_LENGTH ->
                "Parola trebuie să aibă cel puțin ${Constants.MIN_PASSWORD_LENGTH} caractere"
            password.value != confirmPassword.value -> "Parolele nu coincid"
            else -> ""
        }
        // Returns before isLoading is set, so a rejected form leaves the button enabled.
        if (errorMessage.value.isNotEmpty()) return
        isLoading.value = true
        // Blank optional fields become null, and JSONObject.put with a null value leaves the key
        // out, so no empty strings are sent for them. The password is sent untrimmed.
        val body = JSONObject()
            .put("first_name", firstName.value.trim())
            .put("last_name", lastName.value.trim().ifBlank { null })
            .put("email", email.value.trim().ifBlank { null })
            .put("phone_number", phone.value.trim().ifBlank { null })
            .put("password", password.value)
            .put("user_type", userType.value)
            .put("village", village.value.trim().ifBlank { null })
            .put("district", district.value.trim().ifBlank { null })
        // Main, so the reply is handled (and navigation happens) on the UI thread.
        scope.launch(Dispatchers.Main) {
            try {
                // execute() blocks, so the call runs on the IO dispatcher and its result returns
                // to the main coroutine.
                val (response, responseBody) = withContext(Dispatchers.IO) {
                    // The path is appended to baseUrl() as plain text, which relies on the base
                    // URL ending with a slash, as Retrofit also requires.
                    val request = Request.Builder()
                        .url(ApiServiceProvider.baseUrl() + "auth.php?action=register")
                        .post(body.toString().toRequestBody("application/json".toMediaType()))
                        .build()
                    // This client has neither AuthInterceptor nor the Constants timeouts that
                    // ApiServiceProvider sets. use closes the response, so the body is read inside
                    // it; the status of the returned Response can still be read afterwards.
                    OkHttpClient().newCall(request).execute().use { it to it.body?.string() }
                }
                // OkHttp does not throw for HTTP error statuses, so a 400 or 500 reply also
                // reaches the handler together with its body text.
                RegisterResponseHandler(response, responseBody, context, onNavigateToMain, errorMessage)()
            } catch (e: ConnectException) {
                ConnectionFailureReporter(errorMessage)()
            } catch (e: UnknownHostException) {
                ConnectionFailureReporter(errorMessage)()
            } catch (e: SecurityException) {
                PermissionFailureReporter(errorMessage)()
            } catch (e: Exception) {
                UnexpectedErrorReporter(e, errorMessage)()
            } finally {
                // Runs both on success and after every caught failure.
                LoadingStopper(isLoading)()
            }
        }
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text("Creează cont", style = MaterialTheme.typography.headlineMedium)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each chip's selection is derived from the userType string alone.
            FilterChip(
                selected = userType.value == "farmer",
                onClick = SetFarmerUserType(userType),
                label = { Text("Fermier") }
            )
            FilterChip(
                selected = userType.value == "customer",
                onClick = SetCustomerUserType(userType),
                label = { Text("Client") }
            )
        }
        RegisterField(firstName, "Prenume *")
        RegisterField(lastName, "Nume")
        RegisterField(email, "E-mail")
        RegisterField(phone, "Telefon")
        // Passing passwordVisible keeps the field masked until the toggle sets the flag to true;
        // the confirm field has its own flag.
        RegisterField(password, "Parolă *", passwordVisible) {
            IconButton(onClick = TogglePasswordVisible(passwordVisible)) { PasswordVisibilityIcon(passwordVisible)() }
        }
        RegisterField(confirmPassword, "Confirmă parola *", confirmPasswordVisible) {
            IconButton(onClick = ToggleConfirmPasswordVisible(confirmPasswordVisible)) {
                ConfirmPasswordVisibilityIcon(confirmPasswordVisible)()
            }
        }
        RegisterField(village, "Sat / oraș")
        RegisterField(district, "Raion")
        if (errorMessage.value.isNotEmpty()) {
            Text(errorMessage.value, color = MaterialTheme.colorScheme.error)
        }
        // Refers to the local submit function and is disabled while a request is in flight.
        Button(onClick = ::submit, enabled = !isLoading.value, modifier = Modifier.fillMaxWidth()) {
            Text(if (isLoading.value) "Se înregistrează..." else "Înregistrare")
        }
        TextButton(onClick = onNavigateToLogin) { Text("Aveți deja cont? Autentificați-vă") }
    }
}

/**
 * One text field of the form; with [visible] it is a password field whose [trailingIcon] shows
 * or hides the text.
 */
@Composable
private fun RegisterField(
    state: MutableState<String>,
    label: String,
    visible: MutableState<Boolean>? = null,
    trailingIcon: (@Composable () -> Unit)? = null
) {
    // With visible null the field shows plain text; otherwise it is masked unless visible.value is
    // true.
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (visible == null || visible.value) VisualTransformation.None else PasswordVisualTransformation(),
        trailingIcon = trailingIcon,
        modifier = Modifier.fillMaxWidth()
    )
}
