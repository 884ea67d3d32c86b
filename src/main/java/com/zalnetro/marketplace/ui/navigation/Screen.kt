/*
 * Defines the app's navigation destinations as a closed set of singleton objects, each carrying
 * its route string. Detail screens hold a route pattern with a placeholder and a builder that
 * fills in the id.
 */
package com.zalnetro.marketplace.ui.navigation

sealed class Screen(val route: String) {
    object Splash : Screen("splash")

    // Autentificare
    object Login : Screen("login")
    object Register : Screen("register")

    // Pagina principală cu Bottom Navigation
    object Main : Screen("main")

    // Marketplace și Produse
    object Products : Screen("products")
    /**
     * createRoute(42) yields "product_detail/42", filling the {productId} slot of the pattern;
     * OrderDetail below builds its route the same way.
     */
    object ProductDetail : Screen("product_detail/{productId}") {
        fun createRoute(productId: Long) = "product_detail/$productId"
    }

    // Comenzi
    object Orders : Screen("orders")
    object CreateOrder : Screen("create_order")
    object OrderDetail : Screen("order_detail/{orderId}") {
        fun createRoute(orderId: Long) = "order_detail/$orderId"
    }

    // Profil
    object Profile : Screen("profile")
    
    // Pentru fermieri
    object CreateOffer : Screen("create_offer")
    object ViewDemandRequests : Screen("view_demand_requests")
}
