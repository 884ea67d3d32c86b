/*
 * Fetches and changes orders through ApiService. Each public method hands call() a label and a
 * request lambda. call() runs the request and folds success, server refusals and exceptions into
 * one NetworkResult, and the paged list methods then pass that result through items(). Beyond
 * apiService, the repository keeps no state.
 */
package com.zalnetro.marketplace.data.repository

import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.ApiResponse
import com.zalnetro.marketplace.data.models.CreateOrderRequest
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.PaginatedResponse
import retrofit2.Response
import timber.log.Timber

/**
 * Orders through orders.php. Like the other repositories, every call turns the HTTP status, the
 * body's success flag and thrown exceptions into one NetworkResult.
 */
class OrderRepository(private val apiService: ApiService) {

    /**
     * Places an order for customerId; the server answers with the stored order and its real id.
     */
    suspend fun createOrder(customerId: Long, request: CreateOrderRequest): NetworkResult<Order> =
        call("create order") { apiService.createOrder(customerId = customerId, order = request) }

    /**
     * Sends the new status as {"status": newStatus}; the server answers with the updated order.
     */
    suspend fun updateOrderStatus(orderId: Int, newStatus: String): NetworkResult<Order> =
        call("update order status") {
            apiService.updateOrderStatus(orderId = orderId, status = mapOf("status" to newStatus))
        }

    /**
     * A customer's orders, one page of them.
     */
    suspend fun getMyOrders(customerId: Long, page: Int = 1): NetworkResult<List<Order>> =
        call("fetch orders") { apiService.getMyOrders(customerId = customerId, page = page) }.items()

    /**
     * The orders placed for a farmer's offers, one page of them.
     */
    suspend fun getFarmerOrders(farmerId: Long, page: Int = 1): NetworkResult<List<Order>> =
        call("fetch farmer orders") { apiService.getFarmerOrders(farmerId = farmerId, page = page) }.items()

    /**
     * Fetches one order by id, with the same call() handling as the other methods.
     */
    suspend fun getOrder(orderId: Int): NetworkResult<Order> =
        call("fetch order") { apiService.getOrder(orderId = orderId) }

    /**
     * Keeps only the items of a page and drops the pagination; an Error keeps its message and
     * Loading is passed on as a new Loading.
     */
    private fun NetworkResult<PaginatedResponse<Order>>.items(): NetworkResult<List<Order>> = when (this) {
        is NetworkResult.Success -> NetworkResult.Success(data.items)
        is NetworkResult.Error -> NetworkResult.Error(message)
        is NetworkResult.Loading -> NetworkResult.Loading()
    }

    private suspend fun <T> call(what: String, request: suspend () -> Response<ApiResponse<T>>): NetworkResult<T> {
        return try {
            val response = request()
            val body = response.body()
            // Success needs all three conditions: a 2xx status, success true in the body and
            // non-null data. For example, a 200 with success true and no data becomes
            // Error("Failed to fetch order").
            if (response.isSuccessful && body?.success == true && body.data != null) {
                NetworkResult.Success(body.data)
            } else if (response.isSuccessful) {
                // A 2xx reply that fails the check uses the body's message, or "Failed to <what>"
                // when there is none.
                NetworkResult.Error(body?.message ?: "Failed to $what")
            } else {
                Timber.e("Failed to $what: ${response.code()} ${response.message()}")
                // A 404 gives "Network error: 404"; the error body is not read.
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            // Thrown exceptions, for example from the connection or from Gson parsing, become
            // "Failed to <what>: <exception message>".
            Timber.e(e, "Failed to $what")
            NetworkResult.Error("Failed to $what: ${e.message}")
        }
    }
}
