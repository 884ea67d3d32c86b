/*
 * Declares the app's HTTP calls as a Retrofit interface, where each suspend method maps to a
 * relative PHP script path and picks the server operation through an "action" query parameter
 * whose default matches the method. Parameters annotated with @Query go into the URL, and @Body or
 * @Part values become the request body through the configured converter or as multipart parts.
 * Most methods return a Retrofit Response wrapping the shared ApiResponse envelope, so callers
 * check both the HTTP status and the envelope. The "Simple" variants return the raw body as a
 * String or as SimpleApiResponse, leaving parsing to the caller.
 */
package com.zalnetro.marketplace.data.api

import com.zalnetro.marketplace.data.models.ApiResponse
import com.zalnetro.marketplace.data.models.AuthResponse
import com.zalnetro.marketplace.data.models.CreateDemandRequest
import com.zalnetro.marketplace.data.models.CreateOfferRequest
import com.zalnetro.marketplace.data.models.CreateOrderRequest
import com.zalnetro.marketplace.data.models.DeliveryAddress
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.models.FarmerDashboardStats
import com.zalnetro.marketplace.data.models.HelpSupportRequest
import com.zalnetro.marketplace.data.models.LoginRequest
import com.zalnetro.marketplace.data.models.Notification
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.OrderMessage
import com.zalnetro.marketplace.data.models.PaginatedResponse
import com.zalnetro.marketplace.data.models.ProductImage
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.models.RefreshTokenRequest
import com.zalnetro.marketplace.data.models.RegisterRequest
import com.zalnetro.marketplace.data.models.SendMessageRequest
import com.zalnetro.marketplace.data.models.SimpleApiResponse
import com.zalnetro.marketplace.data.models.User

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/**
 * Retrofit builds the implementation at runtime, and because every method is suspend it must be
 * called from a coroutine. Since "action" is the first parameter and has a default, callers should
 * pass the other arguments by name, or a positional String will silently replace the action.
 */
interface ApiService {
    
    // Health Check
    @GET("health.php")
    suspend fun healthCheck(): Response<ApiResponse<Map<String, Any>>>
    
    // Authentication
    @POST("auth.php")
    suspend fun register(
        @Query("action") action: String = "register",
        @Body request: RegisterRequest
    ): Response<ApiResponse<AuthResponse>>
    
    /**
     * Login is the one auth call that uses its own script, login.php, with no action query, while
     * register, phone verification, refresh and logout all go through auth.php.
     */
    @POST("login.php")
    suspend fun login(@Body request: LoginRequest): Response<ApiResponse<AuthResponse>>
    
    /**
     * The body is a free-form string map sent as a JSON object, so the field names are chosen by
     * the caller. The envelope carries Unit, so only its status fields mean anything.
     */
    @POST("auth.php")
    suspend fun verifyPhone(
        @Query("action") action: String = "verify_phone",
        @Body request: Map<String, String>
    ): Response<ApiResponse<Unit>>
    
    /**
     * Refresh returns the same AuthResponse type as register and login, so its result can be
     * handled the same way.
     */
    @POST("auth.php")
    suspend fun refreshToken(
        @Query("action") action: String = "refresh",
        @Body request: RefreshTokenRequest
    ): Response<ApiResponse<AuthResponse>>
    
    /**
     * Only the action query is sent, with no body and no user id.
     */
    @POST("auth.php")
    suspend fun logout(
        @Query("action") action: String = "logout"
    ): Response<ApiResponse<Unit>>
    
    // User Profile
    @GET("user.php")
    suspend fun getUserProfile(
        @Query("action") action: String = "profile"
    ): Response<ApiResponse<User>>
    
    // Profile returning raw string
    @GET("user.php")
    suspend fun getUserProfileSimple(
        @Query("action") action: String = "profile"
    ): Response<String>
    
    @POST("user.php")
    suspend fun updateUserProfile(
        @Query("action") action: String = "update_profile",
        @Body user: Map<String, @JvmSuppressWildcards Any>
    ): Response<ApiResponse<User>>
    
    @Multipart
    @POST("user.php")
    suspend fun uploadAvatar(
        @Query("action") action: String = "upload_avatar",
        @Part avatar: MultipartBody.Part
    ): Response<ApiResponse<Map<String, String>>>
    
    /**
     * This call is parsed into FarmerDashboardStats inside the envelope; the Simple twin below
     * sends the same request but returns the unparsed body.
     */
    @GET("user.php")
    suspend fun getFarmerDashboardStats(
        @Query("action") action: String = "dashboard_stats"
    ): Response<ApiResponse<FarmerDashboardStats>>
    
    // Versions returning raw string
    @GET("user.php")
    suspend fun getFarmerDashboardStatsSimple(
        @Query("action") action: String = "dashboard_stats"
    ): Response<String>
    
    /**
     * The help request is a POST to user.php, so it shares the profile script and is told apart
     * only by its action.
     */
    @POST("user.php")
    suspend fun submitHelpRequest(
        @Query("action") action: String = "help_support",
        @Body request: HelpSupportRequest
    ): Response<ApiResponse<Unit>>
    
    // Product Offers
    @GET("products.php")
    suspend fun getAllProducts(
        @Query("action") action: String = "search",
        @Query("q") query: String = ""
    ): Response<ApiResponse<PaginatedResponse<ProductOffer>>>
    
    /**
     * Retrofit leaves out any query parameter whose value is null, so only the filters that are
     * set reach the server. Doubles are sent as their toString form, for example 12.5 becomes
     * min_price=12.5. The page numbers start at 1, with 20 items per page by default. A positional
     * call such as searchProducts("tomato") would set action, not q.
     */
    @GET("products.php")
    suspend fun searchProducts(
        @Query("action") action: String = "search",
        @Query("q") query: String? = null,
        @Query("village") village: String? = null,
        @Query("district") district: String? = null,
        @Query("min_price") minPrice: Double? = null,
        @Query("max_price") maxPrice: Double? = null,
        @Query("available_from") availableFrom: String? = null,
        @Query("available_until") availableUntil: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ApiResponse<PaginatedResponse<ProductOffer>>>
    
    /**
     * The page and per_page parameters are sent, but the result is parsed as a plain List rather
     * than a PaginatedResponse, so no paging metadata is read.
     */
    @GET("products.php")
    suspend fun getMyOffers(
        @Query("action") action: String = "my_offers",
        @Query("farmer_id") farmerId: Long,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ApiResponse<List<ProductOffer>>>
    
    // Version returning raw string
    @GET("products.php")
    suspend fun getMyOffersSimple(
        @Query("action") action: String = "my_offers",
        @Query("farmer_id") farmerId: Long,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<String>
    
    /**
     * Offer ids are Int throughout the offer calls, whereas user, farmer and customer ids are
     * Long.
     */
    @GET("products.php")
    suspend fun getProductOffer(
        @Query("action") action: String = "get",
        @Query("id") id: Int
    ): Response<ApiResponse<ProductOffer>>
    
    /**
     * The new offer goes as the JSON body, and the envelope returns the saved ProductOffer.
     */
    @POST("products.php")
    suspend fun createProductOffer(
        @Query("action") action: String = "create",
        @Body offer: CreateOfferRequest
    ): Response<ApiResponse<ProductOffer>>
    
    /**
     * Update reuses CreateOfferRequest as the body, and the offer is picked by the id query
     * parameter.
     */
    @POST("products.php")
    suspend fun updateProductOffer(
        @Query("action") action: String = "update",
        @Query("id") id: Int,
        @Body offer: CreateOfferRequest
    ): Response<ApiResponse<ProductOffer>>
    
    /**
     * Deletion uses POST with an action rather than HTTP DELETE, like every other write in this
     * interface.
     */
    @POST("products.php")
    suspend fun deleteProductOffer(
        @Query("action") action: String = "delete",
        @Query("id") id: Int
    ): Response<ApiResponse<Unit>>
    
    /**
     * The single-entry Boolean map is the whole body, so the key name chosen by the caller must
     * match what the server reads.
     */
    @POST("products.php")
    suspend fun updateOfferStatus(
        @Query("action") action: String = "update_status",
        @Query("id") id: Int,
        @Body status: Map<String, Boolean>
    ): Response<ApiResponse<ProductOffer>>
    
    /**
     * Each element of the list becomes its own part in one multipart request, and the target offer
     * goes in the query.
     */
    @Multipart
    @POST("products.php")
    suspend fun uploadProductImages(
        @Query("action") action: String = "upload_images",
        @Query("id") offerId: Int,
        @Part images: List<MultipartBody.Part>
    ): Response<ApiResponse<List<ProductImage>>>
    
    // Orders
    @GET("orders.php")
    suspend fun getOrdersForOffer(
        @Query("action") action: String = "orders_for_offer",
        @Query("offer_id") offerId: Int
    ): Response<ApiResponse<PaginatedResponse<Order>>>
    
    /**
     * The new status is sent as a string map body, in the same style as updateOfferStatus but with
     * String values.
     */
    @POST("orders.php")
    suspend fun updateOrderStatus(
        @Query("action") action: String = "update_status",
        @Query("id") orderId: Int,
        @Body status: Map<String, String>
    ): Response<ApiResponse<Order>>
    
    /**
     * The customer is named explicitly by the customer_id query, and the result is a paginated
     * list of orders.
     */
    @GET("orders.php")
    suspend fun getMyOrders(
        @Query("action") action: String = "my_orders",
        @Query("customer_id") customerId: Long,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ApiResponse<PaginatedResponse<Order>>>
    
    // Version of getMyOrders returning raw string
    @GET("orders.php")
    suspend fun getMyOrdersSimple(
        @Query("action") action: String = "my_orders",
        @Query("customer_id") customerId: Long,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<String>
    
    /**
     * This is the farmer-side twin of getMyOrders, keyed by farmer_id against the farmer_orders
     * action.
     */
    @GET("orders.php")
    suspend fun getFarmerOrders(
        @Query("action") action: String = "farmer_orders",
        @Query("farmer_id") farmerId: Long,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ApiResponse<PaginatedResponse<Order>>>
    
    // Version of getFarmerOrders returning raw string
    @GET("orders.php")
    suspend fun getFarmerOrdersSimple(
        @Query("action") action: String = "farmer_orders",
        @Query("farmer_id") farmerId: Long,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<String>
    
    /**
     * The customer id travels in the query, separately from the CreateOrderRequest body.
     */
    @POST("orders.php")
    suspend fun createOrder(
        @Query("action") action: String = "create",
        @Query("customer_id") customerId: Long,
        @Body order: CreateOrderRequest
    ): Response<ApiResponse<Order>>
    
    /**
     * One order is fetched by its Int id through the "get" action on orders.php.
     */
    @GET("orders.php")
    suspend fun getOrder(
        @Query("action") action: String = "get",
        @Query("id") orderId: Int
    ): Response<ApiResponse<Order>>
    
    // Favorites
    @POST("favorites.php")
    suspend fun addToFavorites(
        @Query("action") action: String = "add",
        @Query("offer_id") offerId: Int
    ): Response<ApiResponse<Map<String, Any>>>
    
    /**
     * This call is the counterpart of addToFavorites. The result is an untyped map, so callers
     * must cast its values themselves.
     */
    @POST("favorites.php")
    suspend fun removeFromFavorites(
        @Query("action") action: String = "remove",
        @Query("offer_id") offerId: Int
    ): Response<ApiResponse<Map<String, Any>>>
    
    /**
     * A single call flips the favourite state. Callers that need the resulting state must read it
     * from the untyped map.
     */
    @POST("favorites.php")
    suspend fun toggleFavorite(
        @Query("action") action: String = "toggle",
        @Query("offer_id") offerId: Int
    ): Response<ApiResponse<Map<String, Any>>>
    
    /**
     * No user id is sent, unlike the address and message calls.
     */
    @GET("favorites.php")
    suspend fun getFavorites(
        @Query("action") action: String = "list",
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ApiResponse<PaginatedResponse<ProductOffer>>>
    
    /**
     * The answer arrives as a String-to-Boolean map inside the envelope, not as a typed model.
     */
    @GET("favorites.php")
    suspend fun checkFavoriteStatus(
        @Query("action") action: String = "check",
        @Query("offer_id") offerId: Int
    ): Response<ApiResponse<Map<String, Boolean>>>
    
    /**
     * The ids go as a list wrapped in a one-key map body. JSON object keys are always strings, so
     * both levels of the response map are keyed by String even when they hold numbers.
     */
    @POST("favorites.php")
    suspend fun bulkCheckFavorites(
        @Query("action") action: String = "bulk_check",
        @Body offerIds: Map<String, List<Int>>
    ): Response<ApiResponse<Map<String, Map<String, Boolean>>>>
    
    // Search
    @GET("products.php")
    suspend fun searchProductsSimple(
        @Query("action") action: String = "search",
        @Query("q") query: String? = null,
        @Query("district") district: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<String>
    
    /**
     * This sends the same query as searchProductsSimple but parses the body into
     * SimpleApiResponse. Both offer only the q and district filters out of those in
     * searchProducts.
     */
    @GET("products.php")
    suspend fun searchProductsBasic(
        @Query("action") action: String = "search",
        @Query("q") query: String? = null,
        @Query("district") district: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<SimpleApiResponse>
    
    // Update offer availability
    @POST("products.php")
    suspend fun updateOfferAvailability(
        @Query("action") action: String = "update_availability", 
        @Query("id") offerId: Int,
        @Body updateData: Map<String, @JvmSuppressWildcards Any>
    ): Response<ApiResponse<Map<String, Any>>>
    
    // Recalculate offer availability
    @POST("products.php")
    suspend fun recalculateOfferAvailability(
        @Query("action") action: String = "recalculate_availability", 
        @Query("id") offerId: Int
    ): Response<ApiResponse<ProductOffer>>
    
    // ============== DEMAND API ==============
    
    // Browse active demands
    @GET("demands.php")
    suspend fun browseDemands(
        @Query("action") action: String = "browse",
        @Query("product_name") productName: String? = null,
        @Query("district") district: String? = null,
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ApiResponse<PaginatedResponse<DemandRequest>>>
    
    // Get customer's own demands  
    @GET("demands.php")
    suspend fun getMyDemands(
        @Query("action") action: String = "my_demands",
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ApiResponse<PaginatedResponse<DemandRequest>>>
    
    // Create new demand
    @POST("demands.php")
    suspend fun createDemand(
        @Query("action") action: String = "create",
        @Body demand: CreateDemandRequest
    ): Response<ApiResponse<DemandRequest>>
    
    // Update existing demand
    @POST("demands.php")
    suspend fun updateDemand(
        @Query("action") action: String = "update",
        @Query("id") id: Int,
        @Body demand: CreateDemandRequest
    ): Response<ApiResponse<DemandRequest>>
    
    // Delete demand
    @POST("demands.php")
    suspend fun deleteDemand(
        @Query("action") action: String = "delete",
        @Query("id") id: Int
    ): Response<ApiResponse<Unit>>
    
    // ============== DELIVERY ADDRESS MANAGEMENT ==============
    
    @GET("address.php")
    suspend fun getDeliveryAddresses(
        @Query("action") action: String = "get_addresses",
        @Query("user_id") userId: Long
    ): Response<ApiResponse<List<DeliveryAddress>>>
    
    /**
     * The owner goes in the user_id query, and the DeliveryAddress object is serialized as the
     * body.
     */
    @POST("address.php")
    suspend fun createDeliveryAddress(
        @Query("action") action: String = "create_address",
        @Query("user_id") userId: Long,
        @Body address: DeliveryAddress
    ): Response<ApiResponse<DeliveryAddress>>
    
    /**
     * Both the owning user and the address id go in the query, and the full address is sent again
     * as the body.
     */
    @POST("address.php")
    suspend fun updateDeliveryAddress(
        @Query("action") action: String = "update_address",
        @Query("user_id") userId: Long,
        @Query("id") addressId: Int,
        @Body address: DeliveryAddress
    ): Response<ApiResponse<DeliveryAddress>>
    
    /**
     * The address is named by both user_id and id, and the envelope carries Unit.
     */
    @POST("address.php")
    suspend fun deleteDeliveryAddress(
        @Query("action") action: String = "delete_address",
        @Query("user_id") userId: Long,
        @Query("id") addressId: Int
    ): Response<ApiResponse<Unit>>
    
    // ============== MESSAGING SYSTEM ==============
    
    @GET("messages.php")
    suspend fun getMessages(
        @Query("action") action: String = "get",
        @Query("order_id") orderId: Int,
        @Query("user_id") userId: Long
    ): Response<ApiResponse<List<OrderMessage>>>
    
    /**
     * Only the sender's user id goes in the query, and the rest of the message is in
     * SendMessageRequest.
     */
    @POST("messages.php")
    suspend fun sendMessage(
        @Query("action") action: String = "send",
        @Query("user_id") userId: Long,
        @Body message: SendMessageRequest
    ): Response<ApiResponse<OrderMessage>>
    
    /**
     * The read mark is scoped by both order_id and user_id.
     */
    @POST("messages.php")
    suspend fun markMessagesAsRead(
        @Query("action") action: String = "mark_read",
        @Query("order_id") orderId: Int,
        @Query("user_id") userId: Long
    ): Response<ApiResponse<Unit>>
    
    /**
     * The count comes back as a String-to-Int map rather than a bare number.
     */
    @GET("messages.php")
    suspend fun getUnreadMessageCount(
        @Query("action") action: String = "unread_count",
        @Query("user_id") userId: Long
    ): Response<ApiResponse<Map<String, Int>>>
    
    // ============== NOTIFICATIONS SYSTEM ==============
    
    @GET("notifications.php")
    suspend fun getNotifications(
        @Query("action") action: String = "list",
        @Query("page") page: Int = 1,
        @Query("per_page") perPage: Int = 20
    ): Response<ApiResponse<PaginatedResponse<Notification>>>
    
    /**
     * One notification is picked by its id; markAllNotificationsAsRead sends only its action.
     */
    @POST("notifications.php")
    suspend fun markNotificationAsRead(
        @Query("action") action: String = "mark_read",
        @Query("id") notificationId: Int
    ): Response<ApiResponse<Unit>>
    
    @POST("notifications.php")
    suspend fun markAllNotificationsAsRead(
        @Query("action") action: String = "mark_all_read"
    ): Response<ApiResponse<Unit>>
}
