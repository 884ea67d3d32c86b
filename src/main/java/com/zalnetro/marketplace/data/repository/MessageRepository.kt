/*
 * Wraps the order-messaging API calls into cold flows that each read the current user id from
 * UserPreferences, call ApiService and turn the response into NetworkResult values. Every flow
 * emits Loading first and then one Success or Error, so collectors can show progress and then a
 * final state. A call counts as successful only when the HTTP status is successful and the body's
 * success flag is true. Otherwise the server's error text, the HTTP code and message, or a fixed
 * fallback becomes the Error. Nothing runs until a flow is collected, and each new collection
 * repeats the request.
 */
package com.zalnetro.marketplace.data.repository

import android.util.Log
import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.OrderMessage
import com.zalnetro.marketplace.data.models.SendMessageRequest
import com.zalnetro.marketplace.utils.UserPreferences
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

@Singleton
class MessageRepository @Inject constructor(
    private val apiService: ApiService,
    private val userPreferences: UserPreferences
) {
    
    /**
     * messageType defaults to "text" and is passed through unchanged into the request body.
     */
    fun sendMessage(
        orderId: Int,
        messageText: String,
        messageType: String = "text"
    ): Flow<NetworkResult<OrderMessage>> = flow {
        try {
            emit(NetworkResult.Loading())
            
            // The id is read when the flow is collected, not when sendMessage is called, so it
            // reflects whatever value is stored at collection time.
            val userId = userPreferences.getUserId()
            Log.d("MessageRepository", "Sending message with userId: $userId, orderId: $orderId, message: $messageText")
            
            val request = SendMessageRequest(
                orderId = orderId,
                messageText = messageText,
                messageType = messageType
            )
            
            val response = apiService.sendMessage(
                userId = userId,
                message = request
            )
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                Log.d("MessageRepository", "API Response: $apiResponse")
                // Both the success flag and a non-null data payload are required, so a true flag
                // with null data still ends in an Error.
                if (apiResponse?.success == true && apiResponse.data != null) {
                    Log.d("MessageRepository", "Message sent successfully")
                    emit(NetworkResult.Success(apiResponse.data))
                } else {
                    Log.e("MessageRepository", "API Error: ${apiResponse?.error}")
                    emit(NetworkResult.Error(apiResponse?.error ?: "Failed to send message"))
                }
            } else {
                // For a non-successful status the body is not examined, and the Error text joins
                // code and reason, for example "HTTP 404: Not Found".
                Log.e("MessageRepository", "HTTP Error: ${response.code()}: ${response.message()}")
                emit(NetworkResult.Error("HTTP ${response.code()}: ${response.message()}"))
            }
        } catch (e: Exception) {
            // Network or parsing exceptions become an Error emitted after Loading, so the flow
            // completes normally instead of throwing to the collector.
            Log.e("MessageRepository", "Exception sending message", e)
            emit(NetworkResult.Error(e.message ?: "Failed to send message"))
        }
    }
    
    fun getMessages(orderId: Int): Flow<NetworkResult<List<OrderMessage>>> = flow {
        try {
            emit(NetworkResult.Loading())
            
            val userId = userPreferences.getUserId()
            val response = apiService.getMessages(
                orderId = orderId,
                userId = userId
            )
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true && apiResponse.data != null) {
                    emit(NetworkResult.Success(apiResponse.data))
                } else {
                    emit(NetworkResult.Error(apiResponse?.error ?: "Failed to get messages"))
                }
            } else {
                emit(NetworkResult.Error("HTTP ${response.code()}: ${response.message()}"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error(e.message ?: "Failed to get messages"))
        }
    }
    
    fun markMessagesAsRead(orderId: Int): Flow<NetworkResult<Unit>> = flow {
        try {
            emit(NetworkResult.Loading())
            
            val userId = userPreferences.getUserId()
            val response = apiService.markMessagesAsRead(
                orderId = orderId,
                userId = userId
            )
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // Unlike the other calls, only the success flag is checked, because no payload is
                // needed and Unit is emitted.
                if (apiResponse?.success == true) {
                    emit(NetworkResult.Success(Unit))
                } else {
                    emit(NetworkResult.Error(apiResponse?.error ?: "Failed to mark messages as read"))
                }
            } else {
                emit(NetworkResult.Error("HTTP ${response.code()}: ${response.message()}"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error(e.message ?: "Failed to mark messages as read"))
        }
    }
    
    fun getUnreadMessageCount(): Flow<NetworkResult<Int>> = flow {
        try {
            emit(NetworkResult.Loading())
            
            val userId = userPreferences.getUserId()
            val response = apiService.getUnreadMessageCount(userId = userId)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true && apiResponse.data != null) {
                    // data is a map, and a missing "unread_count" key yields 0, so
                    // {"unread_count": 3} gives Success(3) while {} gives Success(0).
                    val unreadCount = apiResponse.data["unread_count"] ?: 0
                    emit(NetworkResult.Success(unreadCount))
                } else {
                    emit(NetworkResult.Error(apiResponse?.error ?: "Failed to get unread count"))
                }
            } else {
                emit(NetworkResult.Error("HTTP ${response.code()}: ${response.message()}"))
            }
        } catch (e: Exception) {
            emit(NetworkResult.Error(e.message ?: "Failed to get unread count"))
        }
    }
}
