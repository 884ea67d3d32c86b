/*
 * Builds the bodies of the home, products and orders tabs, and every navigation step leaves
 * through the callbacks the caller passes in. HomeContent is the only part with state. For a
 * farmer it fetches the dashboard statistics once when it enters composition and keeps them in
 * remembered state. The business card appears only after that fetch succeeds. The quick-action
 * buttons come from a role-chosen list of label and callback pairs. ProductsContent and
 * OrdersContent hold no state and only forward button taps, with one extra button for farmers.
 */
package com.zalnetro.marketplace.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.FarmerDashboardStats
import com.zalnetro.marketplace.data.repository.AuthRepository
import com.zalnetro.marketplace.di.ApiServiceProvider
import com.zalnetro.marketplace.ui.profile.shownName
import com.zalnetro.marketplace.utils.Constants.UserRole
import com.zalnetro.marketplace.utils.UserPreferences

/**
 * Home tab: a greeting, the farmer's business overview, and the quick actions of the user's role.
 */
@Composable
fun HomeContent(
    userRole: UserRole,
    userPreferences: UserPreferences,
    onBrowseProducts: () -> Unit,
    onMyOffers: () -> Unit,
    onOrderList: () -> Unit,
    onFarmerOrderList: () -> Unit,
    onDemandRequests: () -> Unit,
    onCreateDemandRequest: () -> Unit,
    onMyDemandRequests: () -> Unit,
    onFavorites: () -> Unit
) {
    // Stays null for customers and after a failed fetch, and null keeps the overview card out of
    // the layout.
    val stats = remember { mutableStateOf<FarmerDashboardStats?>(null) }
    // Only the farmer role makes the dashboard request, so customers never call that endpoint.
    if (userRole == UserRole.FARMER) {
        // The Unit key runs this once for as long as HomeContent stays composed; leaving the tab
        // and coming back starts a new fetch.
        LaunchedEffect(Unit) {
            // Builds a new API service and AuthRepository from the user preferences on each run,
            // not one held elsewhere.
            val result = AuthRepository(ApiServiceProvider.createApiService(userPreferences)).getFarmerDashboardStats()
            // Error and Loading results are dropped without any message, so the screen simply
            // shows no card.
            if (result is NetworkResult.Success) stats.value = result.data
        }
    }
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // The name the profile shows, from the signed-in user's cached profile; read once per visit.
        val name = remember {
            // takeIf drops a cached profile whose userId differs from the stored user id, so
            // shownName gets null instead of another account's profile.
            shownName(userPreferences.getCachedUser()?.takeIf { it.userId == userPreferences.getUserId() }, userPreferences)
        }
        Text("Bun venit, $name!", style = MaterialTheme.typography.headlineSmall)
        Text(if (userRole == UserRole.FARMER) "Panoul fermierului" else "Panoul clientului")
        // Drawn only once stats holds data, that is, after a successful fetch.
        stats.value?.let { overview ->
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Prezentare afacere", style = MaterialTheme.typography.titleMedium)
                    Text("Comenzi: ${overview.businessOverview.totalOrders} (în așteptare: ${overview.businessOverview.pendingOrders})")
                    Text("Comenzi săptămâna aceasta: ${overview.businessOverview.thisWeekOrders}")
                    Text("Venit: ${overview.businessOverview.totalRevenue} ${overview.businessOverview.currency}")
                    Text("Oferte active: ${overview.inventoryOverview.activeOffers} din ${overview.inventoryOverview.totalOffers}")
                }
            }
        }
        Text("Acțiuni rapide", style = MaterialTheme.typography.titleMedium)
        // Any role other than FARMER gets the five customer actions. A farmer gets three.
        val actions = if (userRole == UserRole.FARMER) {
            listOf("Ofertele mele" to onMyOffers, "Comenzi primite" to onFarmerOrderList, "Cereri de produse" to onDemandRequests)
        } else {
            listOf(
                "Caută produse" to onBrowseProducts, "Comenzile mele" to onOrderList, "Cerere nouă" to onCreateDemandRequest,
                "Cererile mele" to onMyDemandRequests, "Favorite" to onFavorites
            )
        }
        // List order is button order; each pair is destructured into the button label and its
        // click callback.
        actions.forEach { (label, action) ->
            OutlinedButton(onClick = action, modifier = Modifier.fillMaxWidth()) { Text(label) }
        }
    }
}

/**
 * Products tab: the catalogue, and for a farmer also their own offers.
 */
@Composable
fun ProductsContent(userRole: UserRole, onBrowseProducts: () -> Unit, onMyOffers: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text("Produse", style = MaterialTheme.typography.headlineSmall)
        OutlinedButton(onClick = onBrowseProducts, modifier = Modifier.fillMaxWidth()) { Text("Caută produse") }
        // Only farmers see the second button. Customers can only browse.
        if (userRole == UserRole.FARMER) {
            OutlinedButton(onClick = onMyOffers, modifier = Modifier.fillMaxWidth()) { Text("Ofertele mele") }
        }
    }
}

/**
 * Orders tab: opens the order list.
 */
@Composable
fun OrdersContent(userRole: UserRole, onOrderClick: () -> Unit) {
    Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // Only the title depends on the role; both roles get the same button and callback.
        Text(if (userRole == UserRole.FARMER) "Comenzi" else "Comenzile mele", style = MaterialTheme.typography.headlineSmall)
        OutlinedButton(onClick = onOrderClick, modifier = Modifier.fillMaxWidth()) { Text("Vezi comenzile") }
    }
}
