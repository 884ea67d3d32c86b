/*
 * Decides which single screen the signed-in user sees by walking a chain of flags on a navigation
 * state object, falling back to a four-tab scaffold when no flag is set. Product, offer, order and
 * demand screens get callbacks that flip those flags, so moving between screens means changing
 * shared state rather than following routes. Placing an order saves it locally, leaves the product
 * detail at once and then sends it to the backend in a coroutine. The coroutine reports its
 * outcome through the navigation state's success or error calls. Pausing an offer toggles its
 * active status on the server behind a busy flag. Both dialogs are drawn after the screen chain,
 * so they sit over whatever screen is showing.
 */
package com.zalnetro.marketplace.ui.main

import android.util.Log
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ShoppingCart
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateOrderRequest
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.OrderRepository
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.di.ApiServiceProvider
import com.zalnetro.marketplace.di.RepositoryProvider
import com.zalnetro.marketplace.ui.demand.CreateDemandRequestScreen
import com.zalnetro.marketplace.ui.demand.MyDemandRequestsScreen
import com.zalnetro.marketplace.ui.demand.ViewDemandRequestsScreen
import com.zalnetro.marketplace.ui.order.FarmerOrderListScreen
import com.zalnetro.marketplace.ui.order.OrderDetailScreen
import com.zalnetro.marketplace.ui.order.OrderListScreen
import com.zalnetro.marketplace.ui.product.CreateOfferScreen
import com.zalnetro.marketplace.ui.product.FavoritesScreen
import com.zalnetro.marketplace.ui.product.MyOffersScreen
import com.zalnetro.marketplace.ui.product.ProductBrowseScreen
import com.zalnetro.marketplace.ui.product.ProductDetailScreen
import com.zalnetro.marketplace.ui.profile.ProfileScreen
import com.zalnetro.marketplace.utils.Constants
import com.zalnetro.marketplace.utils.UserPreferences
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Root composable after login. The only exit to another top-level destination used here is
 * onNavigateToLogin, which is passed to the profile tab's logout.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainScreen(
    onNavigateToLogin: () -> Unit,
    onNavigateToBrowseProducts: () -> Unit = {},
    onNavigateToCreateOffer: () -> Unit = {}
) {
    val context = LocalContext.current
    // remember keeps one UserPreferences for as long as MainScreen stays in composition, so every
    // callback below reads and writes the same instance.
    val userPreferences = remember { UserPreferences(context) }
    val scope = rememberCoroutineScope()
    val navigationState = rememberNavigationState()
    // Index of the bottom tab, 0 to 3, matching the four NavigationBarItems and the when in the
    // content. It lives at this level rather than in the tab content, so it keeps its value while
    // an overlay screen replaces the scaffold. Closing the overlay therefore returns to the same
    // tab.
    var selectedTab by remember { mutableStateOf(0) }
    // Read from preferences once, at first composition. Later changes to the stored role are not
    // seen until the refresh action in the top bar copies them in again. The title, the floating
    // button and the first three tabs all read this copy.
    var currentUserRole by remember { mutableStateOf(userPreferences.userRole) }
    
    // Repository instances
    val productRepository = remember { RepositoryProvider.getProductRepository(userPreferences) }
    // Both repositories are remembered, so the handlers get the same instances across
    // recompositions. The order repository goes to handlePlaceOrder and the product repository to
    // handlePauseOffer.
    val orderRepository = remember { RepositoryProvider.getOrderRepository(userPreferences) }
    
    // Controlled user preferences diagnostic logging for MainScreen
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs once each time MainScreen enters composition, not on
        // every recomposition.
        Log.d("MainScreen", "=== MAIN SCREEN STARTED - USER PREFERENCES CHECK ===")
        Log.d("MainScreen", "userId: ${userPreferences.getUserId()}")
        Log.d("MainScreen", "userName: ${userPreferences.userName}")
        Log.d("MainScreen", "userRole: ${userPreferences.userRole}")
        Log.d("MainScreen", "isLoggedIn: ${userPreferences.isLoggedIn()}")
        Log.d("MainScreen", "=== END MAIN SCREEN USER PREFERENCES CHECK ===")
    }
    
    when {
        // Product detail - show first if requested (overlay on top of any background)
        navigationState.showProductDetail && navigationState.selectedProduct != null -> {
            // Branches are tested top to bottom and only the first true one is drawn, so product
            // detail wins over any other flag still set. The non-null check on selectedProduct in
            // the condition is what makes the !! below hold during this composition.
            ProductDetailScreen(
                product = navigationState.selectedProduct!!,
                onBack = { navigationState.navigateBackFromProductDetail() },
                onPlaceOrder = { product, quantity, notes, deliveryAddress ->
                    handlePlaceOrder(
                        product,
                        quantity,
                        notes,
                        deliveryAddress,
                        userPreferences,
                        orderRepository,
                        navigationState,
                        scope
                    )
                },
                isOwnOffer = navigationState.isViewingOwnOffer,
                onEditOffer = { product ->
                    // Edit offer called - navigate to create/edit screen
                    navigationState.navigateToCreateOffer(existingOffer = product)
                },
                onPauseOffer = { product ->
                    handlePauseOffer(product, productRepository, userPreferences, navigationState, scope)
                },
                onDeleteOffer = { product ->
                    // Delete offer called - remove from user preferences
                    val productId = product.offerId?.toString() ?: ""
                    userPreferences.deleteOffer(productId)
                    navigationState.navigateBackFromProductDetail()
                }
            )
        }
        // Product browsing - show if requested
        navigationState.showProductBrowse -> {
            // Leaving browse for a demand request clears the browse flag and sets the
            // create-demand flag in the same callback, so the create-demand branch further down
            // becomes the first true one.
            ProductBrowseScreen(
                onProductClick = { product -> 
                    navigationState.navigateToProductDetail(product, false)
                },
                onBack = { navigationState.showProductBrowse = false },
                onCreateDemandRequest = { 
                    navigationState.showProductBrowse = false
                    navigationState.showCreateDemandRequest = true
                }
            )
        }
        // Create offer - show if requested (from demand requests or direct)
        navigationState.showCreateOffer -> {
            // CreateOfferScreen state logging
            android.util.Log.d("MainScreen", "Creating offer screen with:")
            // The screen takes selectedProduct as an offer to edit and selectedDemandForOffer as
            // the demand to answer. Either may be null.
            android.util.Log.d("MainScreen", "- selectedProduct: ${navigationState.selectedProduct?.offerId}")
            android.util.Log.d("MainScreen", "- selectedDemandForOffer: ${navigationState.selectedDemandForOffer?.demandId}")
            
            // createApiService is called in the composable body without remember, so it runs again
            // on every recomposition of this branch. Saving and cancelling both go through
            // navigateBackFromCreateOffer.
            CreateOfferScreen(
                apiService = ApiServiceProvider.createApiService(userPreferences),
                userPreferences = userPreferences,
                demandRequest = navigationState.selectedDemandForOffer,
                existingOffer = navigationState.selectedProduct,
                onNavigateBack = { navigationState.navigateBackFromCreateOffer() },
                onOfferCreated = { navigationState.navigateBackFromCreateOffer() }
            )
        }
        // My offers - show if requested  
        navigationState.showMyOffers -> {
            // An offer opened from this list goes to product detail with isOwnOffer set.
            // showMyOffers is cleared so the list flag is not left set behind the detail.
            MyOffersScreen(
                onBack = { navigationState.showMyOffers = false },
                onOfferClick = { offer -> 
                    navigationState.navigateToProductDetail(offer, isOwnOffer = true)
                    navigationState.showMyOffers = false
                }
            )
        }
        // Order list (for customers) - show if requested
        navigationState.showOrderList -> {
            // The source tag passed with the order differs between this list and the farmer list
            // below, so the two ways into order detail can be told apart.
            OrderListScreen(
                onOrderClick = { order -> 
                    navigationState.navigateToOrderDetail(order, "orderList")
                },
                onBack = { navigationState.showOrderList = false }
            )
        }
        // Farmer order list (for farmers to manage orders) - show if requested
        navigationState.showFarmerOrderList -> {
            FarmerOrderListScreen(
                onOrderClick = { order ->
                    navigationState.navigateToOrderDetail(order, "farmerOrderList")
                },
                onBack = { navigationState.showFarmerOrderList = false }
            )
        }
        // Order detail - show if requested
        navigationState.showOrderDetail && navigationState.selectedOrder != null -> {
            // This branch comes after both order list branches, so it is reached only when neither
            // list flag is still true. Back passes the current role, which
            // navigateBackFromOrderDetail receives to choose where to return.
            OrderDetailScreen(
                order = navigationState.selectedOrder!!,
                onBack = { navigationState.navigateBackFromOrderDetail(currentUserRole) }
            )
        }
        // Demand requests (for farmers) - show if requested
        navigationState.showDemandRequests -> {
            // Answering a demand hands it to navigateToCreateOffer and drops this list's flag. The
            // create-offer branch, tested earlier in the chain, is drawn once its flag is set.
            ViewDemandRequestsScreen(
                onBack = { navigationState.showDemandRequests = false },
                onCreateOffer = { demand -> 
                    navigationState.navigateToCreateOffer(demand = demand)
                    navigationState.showDemandRequests = false
                }
            )
        }
        // Create demand request (for customers) - show if requested
        navigationState.showCreateDemandRequest -> {
            // Both back and a successful submit just clear the flag, returning to whichever branch
            // is next true, usually the scaffold.
            CreateDemandRequestScreen(
                onBack = { navigationState.showCreateDemandRequest = false },
                onRequestCreated = { navigationState.showCreateDemandRequest = false }
            )
        }
        // My demand requests (for customers) - show if requested
        navigationState.showMyDemandRequests -> {
            // Tapping a request only closes the list; no detail screen is opened for it.
            MyDemandRequestsScreen(
                onBack = { navigationState.showMyDemandRequests = false },
                onCreateNew = { 
                    navigationState.showMyDemandRequests = false
                    navigationState.showCreateDemandRequest = true
                },
                onRequestClick = {
                    navigationState.showMyDemandRequests = false
                }
            )
        }
        // Favorites - show if requested
        navigationState.showFavorites -> {
            // The order of the two calls does not change what is drawn, since product detail is
            // tested first. Clearing showFavorites keeps the favorites flag from staying set
            // underneath.
            FavoritesScreen(
                onBack = { navigationState.showFavorites = false },
                onProductClick = { product -> 
                    navigationState.navigateToProductDetail(product, false)
                    navigationState.showFavorites = false
                }
            )
        }
        // Main bottom navigation
        else -> {
            // Default screen when no overlay flag is set: a top bar with the role, a
            // role-dependent floating button, the tab bar and the selected tab's content.
            Scaffold(
                topBar = {
                    CenterAlignedTopAppBar(
                        title = { Text(text = "$currentUserRole") },
                        actions = {
                            IconButton(onClick = { currentUserRole = userPreferences.userRole }) {
                                // This is the only place currentUserRole changes after first
                                // composition. Tapping it re-reads the stored role, which
                                // recomposes the title, the button and the tabs.
                                Icon(Icons.Default.Refresh, contentDescription = null)
                            }
                        }
                    )
                },
                floatingActionButton = {
                    if (currentUserRole == Constants.UserRole.FARMER) {
                        // Shown only when the cached role equals the farmer constant.
                        // ShowCreateOfferAction(navigationState) is evaluated to produce the click
                        // handler.
                        FloatingActionButton(onClick = ShowCreateOfferAction(navigationState)) {
                            Icon(Icons.Default.Add, contentDescription = "Creează ofertă")
                        }
                    }
                },
                bottomBar = {
                    NavigationBar {
                        // The four items have icons but no labels. An item is selected when
                        // selectedTab equals its index.
                        NavigationBarItem(
                            selected = selectedTab == 0,
                            onClick = { selectedTab = 0 },
                            icon = { Icon(Icons.Default.Home, contentDescription = null) }
                        )
                        NavigationBarItem(
                            selected = selectedTab == 1,
                            onClick = { selectedTab = 1 },
                            icon = { Icon(Icons.Default.ShoppingCart, contentDescription = null) }
                        )
                        NavigationBarItem(
                            selected = selectedTab == 2,
                            onClick = { selectedTab = 2 },
                            icon = { Icon(Icons.Default.List, contentDescription = null) }
                        )
                        NavigationBarItem(
                            selected = selectedTab == 3,
                            onClick = { selectedTab = 3 },
                            icon = { Icon(Icons.Default.Person, contentDescription = null) }
                        )
                    }
                },
                content = { padding ->
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(padding),
                        contentAlignment = Alignment.Center
                    ) {
                        // Only the four item clicks set selectedTab, so it stays within the four
                        // branches here.
                        when (selectedTab) {
                            0 -> HomeContent(
                                userRole = currentUserRole,
                                userPreferences = userPreferences,
                                onBrowseProducts = { navigationState.navigateToProductBrowse() },
                                onMyOffers = { navigationState.navigateToMyOffers() },
                                onOrderList = { navigationState.navigateToOrderList() },
                                onFarmerOrderList = { navigationState.navigateToFarmerOrderList() },
                                onDemandRequests = { navigationState.navigateToDemandRequests() },
                                onCreateDemandRequest = { navigationState.navigateToCreateDemandRequest() },
                                onMyDemandRequests = { navigationState.navigateToMyDemandRequests() },
                                onFavorites = { navigationState.navigateToFavorites() }
                            )
                            1 -> ProductsContent(
                                userRole = currentUserRole,
                                onBrowseProducts = { navigationState.navigateToProductBrowse() },
                                onMyOffers = { navigationState.navigateToMyOffers() }
                            )
                            // The orders tab gets a single callback, and it opens the order list.
                            2 -> OrdersContent(
                                userRole = currentUserRole,
                                onOrderClick = { navigationState.navigateToOrderList() }
                            )
                            // Logout is handed to the caller through onNavigateToLogin.
                            3 -> ProfileScreen(
                                onLogout = onNavigateToLogin
                            )
                        }
                    }
                }
            )
        }
    }
    
    // Success dialog - show when order is placed successfully
    if (navigationState.showOrderSuccessDialog) {
        // Drawn after the screen chain, so the dialog shows over whichever branch is active,
        // including the screen the user lands on after placing an order.
        OrderSuccessDialog(
            message = navigationState.orderSuccessMessage,
            onDismiss = { navigationState.hideOrderSuccess() }
        )
    }
    
    // Error dialog - show when offer status update fails
    if (navigationState.showOfferStatusDialog) {
        // Failures from both handlePauseOffer and handlePlaceOrder are passed to
        // showOfferStatusError, so order errors can appear under this same title. The dialog shows
        // offerStatusMessage, and both an outside tap and OK call hideOfferStatusDialog.
        AlertDialog(
            onDismissRequest = { navigationState.hideOfferStatusDialog() },
            title = {
                Text(
                    text = "Error",
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.titleLarge
                )
            },
            text = {
                Text(
                    text = navigationState.offerStatusMessage,
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.bodyMedium
                )
            },
            confirmButton = {
                Button(
                    onClick = { navigationState.hideOfferStatusDialog() },
                    colors = ButtonDefaults.buttonColors(
                        containerColor = MaterialTheme.colorScheme.error
                    )
                ) {
                    Text("OK")
                }
            },
            shape = RoundedCornerShape(16.dp),
            containerColor = MaterialTheme.colorScheme.surface
        )
    }
}

/**
 * Builds the local order from the offer and the form values, saves it, starts the backend request
 * and leaves the detail screen without waiting. The offer fields used are those of the product the
 * detail screen passed in when the user confirmed.
 */
private fun handlePlaceOrder(
    product: ProductOffer, 
    quantity: Double, 
    notes: String, 
    deliveryAddress: DeliveryAddress?,
    userPreferences: UserPreferences,
    orderRepository: OrderRepository,
    navigationState: NavigationState,
    coroutineScope: CoroutineScope
) {
    // One timestamp feeds both the delivery date and the order id, so the two are computed from
    // the same instant.
    val currentTimeMillis = System.currentTimeMillis()
    // Delivery date is three days from now
    val deliveryDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(currentTimeMillis + 259200000L))
    // For example, 1,700,000,000,123 ms divided by 1000 gives 1,700,000,000, which fits in an Int.
    val orderId = (currentTimeMillis / 1000).toInt() // Order ID from the current time in seconds
    // The address as one line of its non-blank parts, stored and sent alike
    val addressText = deliveryAddress?.let { listOfNotNull(it.detailedAddress, it.village, it.district).filter { part -> part.isNotBlank() }.joinToString(", ") }
    
    // The total is quantity times the unit price at order time; 2.5 units at 4.0 gives 10.0.
    // offerId falls back to 0 when the offer has none. A detailedAddress of "Str. Mare 5" with a
    // null village and a blank district becomes "Str. Mare 5": listOfNotNull drops the null and
    // the filter drops the blank part. Blank notes are stored as null.
    val newOrder = Order(
        orderId = orderId,
        customerId = userPreferences.getUserId(),
        farmerId = product.farmerId,
        offerId = product.offerId ?: 0,
        quantityOrdered = quantity,
        unit = product.unit,
        unitPriceAtOrder = product.pricePerUnit,
        totalAmount = quantity * product.pricePerUnit,
        deliveryAddressId = deliveryAddress?.addressId,
        deliveryAddress = addressText,
        orderStatus = "pending", // Start with pending, farmer must confirm
        paymentStatus = "pending",
        deliveryDate = deliveryDate,
        notes = notes.ifBlank { null },
        createdAt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
        updatedAt = null,
        deliveredAt = null,
        expectedDeliveryDate = deliveryDate,
        productName = product.productName,
        farmerName = product.farmerName,
        customerName = userPreferences.userName
    )
    
    // The order is stored locally before the backend is contacted. The success dialog waits for
    // the backend's answer; a failure shows its message and marks this local copy unsynced.
    userPreferences.addOrder(newOrder)
    
    // Send order to backend asynchronously (user can continue using app)
    coroutineScope.launch {
        // Runs in the scope from rememberCoroutineScope, which is tied to MainScreen's time in
        // composition. Switching between the branches above does not cancel it, because MainScreen
        // itself stays composed.
        try {
            // The request carries only the offer, quantity, address, date and notes. Ids, prices,
            // statuses and timestamps built above stay in the local copy, while the address text
            // and delivery date match it.
            val orderRequest = CreateOrderRequest(
                offerId = product.offerId ?: 0,
                quantityOrdered = quantity,
                deliveryAddressId = deliveryAddress?.addressId,
                customDeliveryAddress = addressText,
                deliveryDate = deliveryDate,
                notes = notes.ifBlank { null }
            )
            
            // The user id is read again at send time rather than taken from newOrder.
            val result = orderRepository.createOrder(userPreferences.getUserId(), orderRequest)
            
            // On Success the success dialog shows the quantity, unit and product name. On Error
            // the local copy is marked unsynced and the message goes to the error dialog. Any
            // other result is only logged, leaving the local order as saved with no dialog.
            when (result) {
                is NetworkResult.Success -> {
                    android.util.Log.d("MainScreen", "✅ ORDER SUCCESS: Saved to database!")
                    navigationState.showOrderSuccess(
                        "Comandă plasată cu succes! 🎉\n\n" +
                        "Comanda ta pentru $quantity ${product.unit} de ${product.productName} " +
                        "a fost plasată cu succes și trimisă fermierului pentru confirmare."
                    )
                }
                is NetworkResult.Error -> {
                    android.util.Log.e("MainScreen", "❌ ORDER ERROR: ${result.message}")
                    // Uses newOrder's id, the same one passed to addOrder, to find the stored
                    // copy.
                    userPreferences.markOrderAsUnsynced(newOrder.orderId)
                    navigationState.showOfferStatusError(result.message)
                }
                else -> {
                    android.util.Log.w("MainScreen", "⚠️ ORDER UNKNOWN RESULT: $result")
                }
            }
        } catch (e: Exception) {
            android.util.Log.e("MainScreen", "❌ ORDER EXCEPTION: ${e.message}", e)
            // A thrown exception takes the same path as an Error result. When the exception has no
            // message, a fixed fallback text is shown.
            userPreferences.markOrderAsUnsynced(newOrder.orderId)
            navigationState.showOfferStatusError(e.message ?: "Eroare necunoscută")
        }
    }
    
    // Runs right after launch, before the coroutine has a result, so the detail screen closes at
    // once and the dialog appears later over the next screen.
    navigationState.navigateBackFromProductDetail()
}

/**
 * Flips an offer between active and paused on the server. On success it also updates local
 * preferences and the product being displayed.
 */
private fun handlePauseOffer(
    product: ProductOffer,
    productRepository: ProductRepository,
    userPreferences: UserPreferences,
    navigationState: NavigationState,
    coroutineScope: CoroutineScope
) {
    // Returns without doing anything while an earlier update is running or when the offer has no
    // id. Past this check, the ?: 0 fallbacks below never apply.
    if (navigationState.isUpdatingOfferStatus || product.offerId == null) return
    
    // The flag is set before the launch, so a second tap that arrives before the coroutine starts
    // is already rejected by the check above.
    navigationState.isUpdatingOfferStatus = true
    
    coroutineScope.launch {
        try {
            // The new status is the inverse of product.isActive as it was when the button was
            // tapped; an active offer is sent false.
            when (val result = productRepository.updateOfferStatus(product.offerId ?: 0, !product.isActive)) {
                is NetworkResult.Success -> {
                    userPreferences.updateOfferStatus((product.offerId ?: 0).toString(), !product.isActive)
                    // Replacing selectedProduct with the offer returned by the server recomposes
                    // the detail screen with the new status. The next tap then toggles from that
                    // value.
                    navigationState.selectedProduct = result.data // Update selected product with new status
                }
                is NetworkResult.Error -> {
                    navigationState.showOfferStatusError("❌ Failed to update offer status: ${result.message}")
                }
                else -> {
                    android.util.Log.w("MainScreen", "Unexpected result type: $result")
                }
            }
        } catch (e: Exception) {
            navigationState.showOfferStatusError("❌ Error updating offer status: ${e.message}")
        } finally {
            // Cleared in finally, so the busy flag is released on success, error, unexpected
            // result and exception alike.
            navigationState.isUpdatingOfferStatus = false
        }
    }
}

/**
 * Success dialog for a placed order. The caller decides when it is shown, and both the OK button
 * and a dismiss request call onDismiss.
 */
@Composable
fun OrderSuccessDialog(
    message: String,
    onDismiss: () -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Text(
                text = "Success",
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleLarge
            )
        },
        text = {
            Text(
                text = message,
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        },
        confirmButton = {
            Button(
                onClick = onDismiss,
                colors = ButtonDefaults.buttonColors(
                    containerColor = MaterialTheme.colorScheme.primary
                )
            ) {
                Text("OK")
            }
        },
        shape = RoundedCornerShape(16.dp),
        containerColor = MaterialTheme.colorScheme.surface
    )
}
