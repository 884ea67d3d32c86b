/*
 * Backs an order's chat screen by keeping its message list, loading, sending and refreshing flags,
 * and last error in one observable state, plus the draft text in a second flow. Each action
 * launches a coroutine in viewModelScope that collects a repository NetworkResult flow and writes
 * a modified copy of the state for each emission. A successful load or silent refresh starts a
 * background mark-as-read call. A successful send, or a status update, starts a silent refresh. No
 * order id is stored, so callers pass it to every call.
 */
package com.zalnetro.marketplace.ui.order

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.repository.MessageRepository
import com.zalnetro.marketplace.data.repository.OrderRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@HiltViewModel
class OrderDetailViewModel @Inject constructor(
    private val messageRepository: MessageRepository,
    private val orderRepository: OrderRepository
) : ViewModel() {
    
    /**
     * Every update copies the current value, so collectors receive a new state object for each
     * change and fields not named in the copy keep their previous values.
     */
    private val _uiState = MutableStateFlow(OrderDetailUiState())
    val uiState: StateFlow<OrderDetailUiState> = _uiState.asStateFlow()
    
    /**
     * The draft lives outside the UI state, so load and refresh updates never overwrite what the
     * user is typing.
     */
    private val _newMessageText = MutableStateFlow("")
    val newMessageText: StateFlow<String> = _newMessageText.asStateFlow()
    
    /**
     * Each call starts a new collector and does not cancel earlier ones, so repeated calls keep
     * collecting side by side.
     */
    fun loadMessages(orderId: Int) {
        viewModelScope.launch {
            messageRepository.getMessages(orderId).collectLatest { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        _uiState.value = _uiState.value.copy(
                            isLoading = true,
                            error = null
                        )
                    }
                    is NetworkResult.Success -> {
                        // A null payload becomes an empty list. This branch also clears the
                        // isRefreshing flag that refreshMessages sets.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            messages = result.data ?: emptyList(),
                            error = null,
                            isRefreshing = false
                        )
                        // Mark unread messages as read
                        markMessagesAsRead(orderId)
                    }
                    is NetworkResult.Error -> {
                        // Existing messages are kept on failure, so the screen still shows the
                        // last list next to the error.
                        _uiState.value = _uiState.value.copy(
                            isLoading = false,
                            error = result.message,
                            isRefreshing = false
                        )
                    }
                }
            }
        }
    }
    
    fun sendMessage(orderId: Int, messageText: String) {
        // Whitespace-only input is dropped, and the text sent is trimmed, so "  hi " goes out as
        // "hi".
        if (messageText.trim().isEmpty()) return
        
        viewModelScope.launch {
            messageRepository.sendMessage(orderId, messageText.trim()).collectLatest { result ->
                when (result) {
                    is NetworkResult.Loading -> {
                        _uiState.value = _uiState.value.copy(isSending = true)
                    }
                    is NetworkResult.Success -> {
                        _uiState.value = _uiState.value.copy(isSending = false)
                        // The draft is cleared only on success, so a failed send leaves the typed
                        // text in place for a retry.
                        _newMessageText.value = ""
                        // Refresh messages to show the new message
                        silentRefresh(orderId)
                    }
                    is NetworkResult.Error -> {
                        // Send failures use the same error field as load failures, so clearError
                        // dismisses either one.
                        _uiState.value = _uiState.value.copy(
                            isSending = false,
                            error = result.message
                        )
                    }
                }
            }
        }
    }
    
    /**
     * The flag is set before delegating because loadMessages' Loading branch does not touch
     * isRefreshing. Only its Success or Error branches reset it.
     */
    fun refreshMessages(orderId: Int) {
        viewModelScope.launch {
            _uiState.value = _uiState.value.copy(isRefreshing = true)
            loadMessages(orderId)
        }
    }
    
    /**
     * Unlike loadMessages, this path never sets isLoading and never writes errors to the state. It
     * suits polling and follow-ups after a send.
     */
    fun silentRefresh(orderId: Int) {
        viewModelScope.launch {
            // Silent refresh to check for new messages without showing loading or error state
            messageRepository.getMessages(orderId).collectLatest { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // The check compares counts only. With 5 shown and 6 fetched, the list is
                        // replaced. With 5 fetched whose contents changed, or 4 fetched, the
                        // current list stays.
                        val newMessages = result.data ?: emptyList()
                        val currentMessages = _uiState.value.messages
                        
                        // Only update if there are actually new messages
                        if (newMessages.size > currentMessages.size) {
                            android.util.Log.d("OrderDetailViewModel", "New messages found: ${newMessages.size} vs ${currentMessages.size}")
                            // Only messages and error change here, so isLoading and isRefreshing
                            // keep whatever values they had.
                            _uiState.value = _uiState.value.copy(
                                messages = newMessages,
                                error = null
                            )
                            // Mark new messages as read
                            markMessagesAsRead(orderId)
                        } else {
                            android.util.Log.d("OrderDetailViewModel", "No new messages found during silent refresh")
                        }
                    }
                    is NetworkResult.Error -> {
                        // Silently ignore errors during silent refresh
                        android.util.Log.w("OrderDetailViewModel", "Silent refresh failed: ${result.message}")
                    }
                    is NetworkResult.Loading -> {
                        // Don't show loading state for silent refresh
                    }
                }
            }
        }
    }
    
    /**
     * The field reflects every keystroke. sendMessage takes its text as a parameter rather than
     * reading this value.
     */
    fun updateNewMessageText(text: String) {
        _newMessageText.value = text
    }
    
    fun clearError() {
        _uiState.value = _uiState.value.copy(error = null)
    }
    
    /**
     * The status update is a single suspending call, not a flow. The chat note is posted only
     * after the backend accepts the update.
     */
    fun updateOrderStatus(orderId: Int, newStatus: String, reason: String?) {
        viewModelScope.launch {
            try {
                android.util.Log.d("OrderDetailViewModel", "Updating order $orderId status to: $newStatus")
                
                // Update order status in backend
                val result = orderRepository.updateOrderStatus(orderId, newStatus)
                
                when (result) {
                    is NetworkResult.Success -> {
                        // For newStatus "shipped" and reason "left warehouse", the note is "Order
                        // status updated to: SHIPPED - left warehouse". With a null or blank
                        // reason, the " - reason" part is dropped.
                        android.util.Log.d("OrderDetailViewModel", "Order status updated successfully")
                        
                        // Add status update message to chat
                        val statusUpdateMessage = if (reason.isNullOrBlank()) {
                            "Order status updated to: ${newStatus.uppercase()}"
                        } else {
                            "Order status updated to: ${newStatus.uppercase()} - $reason"
                        }
                        
                        // Send message to chat
                        messageRepository.sendMessage(orderId, statusUpdateMessage).collectLatest { messageResult ->
                            when (messageResult) {
                                is NetworkResult.Success -> {
                                    android.util.Log.d("OrderDetailViewModel", "Status update message sent")
                                    // Refresh messages to show the status update
                                    silentRefresh(orderId)
                                }
                                is NetworkResult.Error -> {
                                    // The silent refresh still runs, so the chat shows any
                                    // messages that did arrive.
                                    android.util.Log.e("OrderDetailViewModel", "Failed to send status update message: ${messageResult.message}")
                                    // Still refresh to show any new messages
                                    silentRefresh(orderId)
                                }
                                is NetworkResult.Loading -> {
                                    // Don't show loading state for this
                                }
                            }
                        }
                    }
                    is NetworkResult.Error -> {
                        android.util.Log.e("OrderDetailViewModel", "Failed to update order status: ${result.message}")
                        // The message is prefixed so that the user can tell a status failure apart
                        // from chat errors in the shared error field.
                        _uiState.value = _uiState.value.copy(
                            error = "Failed to update order status: ${result.message}"
                        )
                    }
                    is NetworkResult.Loading -> {
                    }
                    else -> {
                        android.util.Log.w("OrderDetailViewModel", "Unknown result type: $result")
                    }
                }
            } catch (e: Exception) {
                android.util.Log.e("OrderDetailViewModel", "Exception updating order status", e)
                // This covers exceptions thrown by the status call or while collecting the
                // chat-note flow. Both are reported through the same prefixed error text.
                _uiState.value = _uiState.value.copy(
                    error = "Failed to update order status: ${e.message}"
                )
            }
        }
    }
    
    /**
     * Runs as a separate background job. Success and Loading are ignored, and errors are only
     * logged, so the UI state is never changed by this call.
     */
    private fun markMessagesAsRead(orderId: Int) {
        viewModelScope.launch {
            messageRepository.markMessagesAsRead(orderId).collectLatest { result ->
                if (result is NetworkResult.Error) {
                    // Log error but don't show to user as this is a background operation
                    android.util.Log.w("OrderDetailViewModel", "Failed to mark messages as read: ${result.message}")
                }
            }
        }
    }
}
