package com.zalnetro.marketplace.ui.common.navigation

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.zalnetro.marketplace.ui.auth.login.LoginScreen
import com.zalnetro.marketplace.ui.auth.register.RegisterScreen
import com.zalnetro.marketplace.ui.main.MainScreen
import com.zalnetro.marketplace.ui.navigation.Screen
import com.zalnetro.marketplace.utils.UserPreferences

/**
 * The app's top-level destinations. Splash sends a stored session to the main shell and everyone
 * else to login; the other routes of Screen are shown inside MainScreen through NavigationState.
 */
@Composable
fun NavGraph(navController: NavHostController) {
    // Each move replaces the whole back stack, so Back never returns to splash or to a finished
    // sign-in.
    fun go(route: String) = navController.navigate(route) {
        popUpTo(navController.graph.id) { inclusive = true }
    }

    NavHost(navController = navController, startDestination = Screen.Splash.route) {
        composable(Screen.Splash.route) {
            val context = LocalContext.current
            LaunchedEffect(Unit) {
                go(if (UserPreferences(context).isLoggedIn()) Screen.Main.route else Screen.Login.route)
            }
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) { CircularProgressIndicator() }
        }
        composable(Screen.Login.route) {
            LoginScreen(
                onLoginSuccess = { go(Screen.Main.route) },
                onNavigateToRegister = { navController.navigate(Screen.Register.route) }
            )
        }
        composable(Screen.Register.route) {
            RegisterScreen(
                onNavigateToMain = { go(Screen.Main.route) },
                onNavigateToLogin = { navController.popBackStack() }
            )
        }
        composable(Screen.Main.route) {
            MainScreen(onNavigateToLogin = { go(Screen.Login.route) })
        }
    }
}
