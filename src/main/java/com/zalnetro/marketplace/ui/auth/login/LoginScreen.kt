/*
 * Renders LoginViewModel's state and sends user input back to it. Each text field reports edits to
 * its update method, and the button calls login. An effect keyed on isLoggedIn calls
 * onLoginSuccess once the view model reports a successful sign-in. The view model comes from
 * hiltViewModel(), so it is scoped to the nearest ViewModelStoreOwner, such as the navigation
 * entry, and outlives recomposition.
 */
package com.zalnetro.marketplace.ui.auth.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

/**
 * Sign-in form; its fixed parts are the shared lambdas of LoginScreenSingletons.kt.
 */
@Composable
fun LoginScreen(
    onLoginSuccess: () -> Unit,
    onNavigateToRegister: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel()
) {
    // Each new LoginUiState the flow emits recomposes the screen with the new values.
    val state by viewModel.uiState.collectAsState()

    // Restarts only when isLoggedIn changes, so a successful login triggers navigation once rather
    // than on every recomposition.
    LaunchedEffect(state.isLoggedIn) {
        if (state.isLoggedIn) onLoginSuccess()
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, content = LoginScreenSingletons.header)
        // Every keystroke goes to updateEmailOrPhone, which also clears the error message; the
        // password field works the same way.
        OutlinedTextField(
            value = state.emailOrPhone,
            onValueChange = viewModel::updateEmailOrPhone,
            label = LoginScreenSingletons.emailOrPhoneLabel,
            leadingIcon = LoginScreenSingletons.emailIcon,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        OutlinedTextField(
            value = state.password,
            onValueChange = viewModel::updatePassword,
            label = LoginScreenSingletons.passwordLabel,
            leadingIcon = LoginScreenSingletons.passwordIcon,
            visualTransformation = PasswordVisualTransformation(),
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        // Shown only while errorMessage is non-null; the next edit to either field removes it.
        state.errorMessage?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        // Disabled while isLoading is true, so a second request cannot start before the first one
        // answers; the spinner replaces the label meanwhile.
        Button(
            onClick = viewModel::login,
            enabled = !state.isLoading,
            modifier = Modifier.fillMaxWidth()
        ) {
            if (state.isLoading) CircularProgressIndicator(modifier = Modifier.size(20.dp))
            else Text("Autentificare")
        }
        TextButton(onClick = onNavigateToRegister, content = LoginScreenSingletons.registerLinkText)
        Column(horizontalAlignment = Alignment.CenterHorizontally, content = LoginScreenSingletons.footer)
    }
}
