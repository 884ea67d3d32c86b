/*
 * Places an order offline-first: it builds a pending Order from the form state and the offer,
 * stores it in UserPreferences at once, then sends the prepared request through the repository.
 * The network result decides whether the local copy is re-keyed with the server order and marked
 * synced, or marked unsynced. It also decides whether the screen gets the success flag or an error
 * message.
 */
package com.zalnetro.marketplace.ui.order

import androidx.compose.runtime.MutableState

import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateOrderRequest
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.OrderRepository
import com.zalnetro.marketplace.utils.UserPreferences

import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Suspends during the repository call, so it must run in a coroutine. The request sent to the
 * server is passed in ready-made rather than built from the local Order.
 */
internal suspend fun submitOrder(
    prefs: UserPreferences,
    productOffer: ProductOffer,
    totalAmount: Double,
    parsedDeliveryDate: String,
    orderRepository: OrderRepository,
    createOrderRequest: CreateOrderRequest,
    quantity: MutableState<String>,
    deliveryAddress: MutableState<String>,
    notes: MutableState<String>,
    isCreatingOrder: MutableState<Boolean>,
    showSuccessMessage: MutableState<Boolean>,
    errorMessage: MutableState<String?>
) {
            // CREARE COMANDA LOCALA (instant!)
            val localOrder = Order(
                orderId = System.currentTimeMillis().toInt(),
                customerId = prefs.getUserId(),
                farmerId = productOffer.farmerId,
                offerId = productOffer.offerId ?: 0,
                quantityOrdered = quantity.value.toDoubleOrNull() ?: 0.0,
                unit = productOffer.unit,
                unitPriceAtOrder = productOffer.pricePerUnit,
                totalAmount = totalAmount,
                expectedDeliveryDate = parsedDeliveryDate,
                deliveryAddress = deliveryAddress.value.trim(),
                orderStatus = "pending",
                paymentStatus = "pending",
                deliveryDate = parsedDeliveryDate,
                notes = notes.value.ifBlank { null },
                createdAt = java.text.SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss'Z'",
                    Locale.getDefault()
                ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
                updatedAt = null,
                deliveredAt = null,
                productName = productOffer.productName,
                farmerName = productOffer.farmerName,
                customerName = prefs.userName
            )
            // The order is stored before the network call, so a local copy exists whatever the
            // server returns.
            prefs.addOrder(localOrder)

            // Încearcă să trimită pe server (în background)
            val result = orderRepository.createOrder(prefs.getUserId(), createOrderRequest)

            when (result) {
                is NetworkResult.Success -> {
                    // A Success with null data skips the re-keying, so the order keeps its local
                    // time-based id with no synced mark, yet the success message still shows.
                    result.data?.let { serverOrder ->
                        // Actualizează cu ID-ul real de pe server
                        prefs.updateOrderWithServerId(localOrder.orderId, serverOrder)
                        // Marchează ca sincronizat
                        prefs.markOrderAsSynced(serverOrder.orderId)
                    }
                    isCreatingOrder.value = false
                    showSuccessMessage.value = true
                }
                is NetworkResult.Error -> {
                    // Marchează comanda ca necesitând sincronizare
                    prefs.markOrderAsUnsynced(localOrder.orderId)
                    // On Error the local order stays, flagged unsynced under its local id, and the
                    // outcome is reported through errorMessage instead of the success flag.
                    isCreatingOrder.value = false
                    errorMessage.value =
                        "📱 Comanda salvată pe dispozitivul tău!\n\n⚠️ A apărut o problemă de conectare la server.\n\n✅ Nu te speria - comanda ta este salvată sigur pe dispozitivul tău și va fi trimisă fermierului când conexiunea internet se va îmbunătăți.\n\n📞 Poți verifica comenzile tale în secțiunea 'Comenzi mele'."
                }
                is NetworkResult.Loading -> {
                }
                else -> {
                    // Any other result type clears the in-progress flag and shows a generic
                    // failure message.
                    isCreatingOrder.value = false
                    errorMessage.value = "A apărut o eroare necunoscută la plasarea comenzii"
                }
            }
}
