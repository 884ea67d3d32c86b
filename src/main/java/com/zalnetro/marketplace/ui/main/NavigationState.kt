/*
 * Holds the main UI's navigation flags, selected items and dialog messages as Compose-observable
 * state, so screens show or hide as these values change. The navigateTo helpers store a selection
 * and then raise a screen flag, and the back helpers lower the flag and clear the selection. Order
 * detail remembers which list opened it so that going back reopens that list, falling back to the
 * user's role. resetAllStates clears the screens, selections and both dialogs, and
 * rememberNavigationState keeps one instance per composition.
 */
package com.zalnetro.marketplace.ui.main

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.utils.Constants

/**
 * Every property here is backed by mutableStateOf, so any composable that reads one recomposes
 * when it is written.
 */
class NavigationState {
    // Screen visibility states
    var showProductBrowse by mutableStateOf(false)
    var showProductDetail by mutableStateOf(false)
    var showCreateOffer by mutableStateOf(false)
    var showMyOffers by mutableStateOf(false)
    var showOrderList by mutableStateOf(false)
    var showFarmerOrderList by mutableStateOf(false)  // ✅ Separate farmer order list
    var showOrderDetail by mutableStateOf(false)
    var showDemandRequests by mutableStateOf(false)
    var showCreateDemandRequest by mutableStateOf(false)
    var showMyDemandRequests by mutableStateOf(false)
    var showFavorites by mutableStateOf(false)

    // Selected items
    var selectedProduct by mutableStateOf<ProductOffer?>(null)
    var selectedOrder by mutableStateOf<Order?>(null)
    var selectedDemandForOffer by mutableStateOf<DemandRequest?>(null)
    var isViewingOwnOffer by mutableStateOf(false)
    /**
     * The recognised values are "orderList" and "farmerOrderList"; an empty string means no source
     * is known.
     */
    var orderDetailSource by mutableStateOf("")  // ✅ Track where order detail came from

    // Dialog states
    var showOrderSuccessDialog by mutableStateOf(false)
    var orderSuccessMessage by mutableStateOf("")
    var showOfferStatusDialog by mutableStateOf(false)
    var offerStatusMessage by mutableStateOf("")
    var isUpdatingOfferStatus by mutableStateOf(false)

    // Navigation helpers
    fun navigateToProductDetail(product: ProductOffer, isOwnOffer: Boolean = false) {
        selectedProduct = product
        isViewingOwnOffer = isOwnOffer
        showProductDetail = true
    }

    /**
     * Any source is stored, but only the two known strings hide a list; other values leave the
     * list flags unchanged.
     */
    fun navigateToOrderDetail(order: Order, source: String) {
        selectedOrder = order
        orderDetailSource = source
        showOrderDetail = true

        // For example, source "farmerOrderList" lowers showFarmerOrderList here, and
        // navigateBackFromOrderDetail raises it again.
        when (source) {
            "orderList" -> showOrderList = false
            "farmerOrderList" -> showFarmerOrderList = false  // ✅ Handle farmer order list
        }
    }

    /**
     * This serves both creating an offer (existingOffer null) and editing one; because
     * selectedProduct is shared with product detail, a call without existingOffer also clears the
     * product detail selection.
     */
    fun navigateToCreateOffer(
        demand: DemandRequest? = null,
        existingOffer: ProductOffer? = null
    ) {
        Log.d("NavigationState", "navigateToCreateOffer called with:")
        Log.d("NavigationState", "- demand: ${demand?.demandId}")
        Log.d("NavigationState", "- existingOffer: ${existingOffer?.offerId}")
        Log.d("NavigationState", "- existingOffer product name: ${existingOffer?.productName}")

        selectedDemandForOffer = demand
        selectedProduct = existingOffer  // This should NOT be null for edit mode
        showCreateOffer = true

        // ✅ Log the actual state after setting
        Log.d("NavigationState", "After setting state:")
        Log.d("NavigationState", "- selectedProduct: ${selectedProduct?.offerId}")
        Log.d("NavigationState", "- showCreateOffer: $showCreateOffer")

        // ✅ If we're editing an existing offer, close the product detail screen
        if (existingOffer != null) {
            showProductDetail = false
            Log.d("NavigationState", "Closing ProductDetail screen for edit")
        }
    }

    fun navigateBackFromProductDetail() {
        showProductDetail = false
        selectedProduct = null
        isViewingOwnOffer = false
    }

    /**
     * The recorded source wins over the role. For example, source "orderList" with FARMER reopens
     * showOrderList, while source "" with FARMER reopens showFarmerOrderList.
     */
    fun navigateBackFromOrderDetail(userRole: Constants.UserRole) {
        showOrderDetail = false
        selectedOrder = null

        // Navigate back to the appropriate source
        when {
            orderDetailSource == "farmerOrderList" -> showFarmerOrderList = true
            orderDetailSource == "orderList" -> showOrderList = true
            userRole == Constants.UserRole.FARMER -> showFarmerOrderList = true
            else -> showOrderList = true
        }

        // This is cleared so that a later detail opened with an unknown source falls back to the
        // role.
        orderDetailSource = ""
    }

    /**
     * Clearing selectedProduct here means that returning from edit leaves no product selected, and
     * product detail stays closed after edit mode closed it.
     */
    fun navigateBackFromCreateOffer() {
        selectedDemandForOffer = null
        selectedProduct = null
        showCreateOffer = false
    }

    // Success/Error handling
    fun showOrderSuccess(message: String) {
        orderSuccessMessage = message
        showOrderSuccessDialog = true
    }

    /**
     * The message is cleared along with the flag, so a reopened dialog never shows stale text.
     */
    fun hideOrderSuccess() {
        showOrderSuccessDialog = false
        orderSuccessMessage = ""
    }

    fun showOfferStatusError(message: String) {
        offerStatusMessage = message
        showOfferStatusDialog = true
    }

    fun hideOfferStatusDialog() {
        showOfferStatusDialog = false
        offerStatusMessage = ""
    }

    // Reset all states
    fun resetAllStates() {
        showProductBrowse = false
        showProductDetail = false
        showCreateOffer = false
        showMyOffers = false
        showOrderList = false
        showFarmerOrderList = false
        showOrderDetail = false
        showDemandRequests = false
        showCreateDemandRequest = false
        showMyDemandRequests = false
        showFavorites = false

        selectedProduct = null
        selectedOrder = null
        selectedDemandForOffer = null
        isViewingOwnOffer = false
        orderDetailSource = ""

        hideOrderSuccess()
        hideOfferStatusDialog()
    }

    // Check if any secondary screen is showing
    // Tab and home shortcuts, each done by its Show...Action
    fun navigateToProductBrowse() = ShowProductBrowseAction(this)()
    /**
     * A new action object wrapping this state is built on every call and invoked at once; none of
     * them is kept.
     */
    fun navigateToMyOffers() = ShowMyOffersAction(this)()
    fun navigateToOrderList() = ShowOrderListAction(this)()
    fun navigateToFarmerOrderList() = ShowFarmerOrderListAction(this)()
    fun navigateToDemandRequests() = ShowDemandRequestsAction(this)()
    fun navigateToMyDemandRequests() = ShowMyDemandRequestsAction(this)()
    fun navigateToFavorites() = ShowFavoritesAction(this)()

    /**
     * No selection is needed, so only the flag is raised.
     */
    fun navigateToCreateDemandRequest() {
        showCreateDemandRequest = true
    }

    /**
     * Only screen flags count here; dialogs and selections do not. After resetAllStates this
     * returns false.
     */
    fun isAnyScreenShowing(): Boolean {
        return showProductBrowse || showProductDetail || showCreateOffer ||
                showMyOffers || showOrderList || showFarmerOrderList || showOrderDetail ||
                showDemandRequests || showCreateDemandRequest || showMyDemandRequests ||
                showFavorites
    }
}

@Composable
fun rememberNavigationState(): NavigationState {
    // remember returns the same instance across recompositions, but the state is lost once this
    // call leaves the composition.
    return remember { NavigationState() }
}
