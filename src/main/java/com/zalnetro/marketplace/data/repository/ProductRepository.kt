/*
 * Wraps the marketplace's ApiService calls for product offers, favorites, image uploads and
 * order-based inventory, and turns each Retrofit response into a NetworkResult Success or Error
 * instead of letting exceptions escape. Most methods take the same path: call the endpoint, check
 * the HTTP status, check the envelope's success flag and data, and otherwise return an Error
 * carrying the server message or status code. Two listing calls parse raw JSON strings by hand,
 * one of them as a fallback when typed parsing throws. The favorite methods treat a
 * caller-supplied UserPreferences store as the local copy, write server answers back into it, and
 * answer from it when the server cannot. The inventory methods fetch an offer's orders and hand
 * the numbers to InventoryManager.
 */
package com.zalnetro.marketplace.data.repository

import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.ApiResponse
import com.zalnetro.marketplace.data.models.CreateOfferRequest
import com.zalnetro.marketplace.data.models.Order
import com.zalnetro.marketplace.data.models.ProductImage
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.utils.InventoryManager
import com.zalnetro.marketplace.utils.InventoryStatus
import com.zalnetro.marketplace.utils.QuantityBreakdown
import com.zalnetro.marketplace.utils.UserPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import okhttp3.MultipartBody
import timber.log.Timber

/**
 * Holds no state besides the ApiService. Local favorites live in the UserPreferences passed to
 * each favorite method, so callers have to pass the same store on every call to keep it in step
 * with the server.
 */
class ProductRepository(
    private val apiService: ApiService
) {
    
    /**
     * Loads one page of offers through the search endpoint with an empty query. The request
     * carries location as the district, and page and limit as page and perPage.
     */
    suspend fun getProducts(
        category: String? = null,
        location: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): NetworkResult<List<ProductOffer>> {
        return try {
            Timber.d("Fetching products - category: $category, location: $location, page: $page")
            
            val response = apiService.searchProducts(
                query = "",
                district = location,
                page = page,
                perPage = limit
            )
            
            Timber.d("Raw response code: ${response.code()}")
            // body() is read here for logging and again below. Retrofit returns the same
            // already-converted object each time, so logging does not use it up.
            Timber.d("Raw response body: ${response.body()}")
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                Timber.d("API Response success: ${apiResponse?.success}")
                Timber.d("API Response message: ${apiResponse?.message}")
                Timber.d("API Response data: ${apiResponse?.data}")
                
                // Success needs an HTTP 2xx and an envelope flag of true. A missing body and a
                // false flag both fall to the else branch. A null data wrapper or a null items
                // list yields an empty Success list, not an Error.
                if (apiResponse?.success == true) {
                    val paginatedData = apiResponse.data
                    val products = paginatedData?.items ?: emptyList()
                    
                    Timber.d("Products count: ${products.size}")
                    
                    NetworkResult.Success(products)
                } else {
                    // The error text prefers message, then error, then a fixed literal. For
                    // example, a body with a null message and error set to some text returns that
                    // error text.
                    val errorMessage = apiResponse?.message ?: apiResponse?.error ?: "Unknown error"
                    Timber.e("API returned error: $errorMessage")
                    NetworkResult.Error(errorMessage)
                }
            } else {
                // The error body is read into a string once and reused for both the log and the
                // result, because an OkHttp response body can be consumed only once.
                val errorBody = response.errorBody()?.string()
                Timber.e("API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }
        } catch (e: Exception) {
            // Any exception lands here, including one thrown while Retrofit converts the body.
            // Only messages that mention ParameterizedType or cast go on to getProductsSimple with
            // the same arguments. The return inside the catch exits getProducts with the
            // fallback's result. Every other exception becomes an Error.
            Timber.e(e, "Exception in getProducts: ${e.javaClass.simpleName} - ${e.message}")
            
            // If it's a serialization error, try the fallback method
            if (e.message?.contains("ParameterizedType") == true || 
                e.message?.contains("cast") == true) {
                Timber.w("Serialization issue detected, trying fallback method")
                return getProductsSimple(category, location, page, limit)
            }
            
            NetworkResult.Error("Error fetching products: ${e.message}")
        }
    }
    
    /**
     * Sends only the query text; no district, page or size is passed from here. Unlike
     * getProducts, a failed envelope reports only message, never error. An HTTP failure reports
     * only the status code, without the error body.
     */
    suspend fun searchProducts(query: String): NetworkResult<List<ProductOffer>> {
        return try {
            Timber.d("Searching products with query: $query")
            val response = apiService.searchProducts(
                query = query
            )
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    val paginatedData = apiResponse.data
                    val products = paginatedData?.items ?: emptyList()
                    NetworkResult.Success(products)
                } else {
                    NetworkResult.Error(apiResponse?.message ?: "Search failed")
                }
            } else {
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error searching products")
            NetworkResult.Error("Search error: ${e.message}")
        }
    }
    
    /**
     * Success needs both a true flag and a non-null offer in data. A true flag with no data is
     * treated as a failure and reported with the server message or a fixed text. The request's
     * string form is written to the debug log.
     */
    suspend fun createOffer(request: CreateOfferRequest): NetworkResult<ProductOffer> {
        return try {
            Timber.d("Creating offer for product: ${request.productName}")
            Timber.d("Request data: $request")
            
            val response = apiService.createProductOffer(offer = request)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                Timber.d("Create offer response: $apiResponse")
                
                val offerData = apiResponse?.data
                if (apiResponse?.success == true && offerData != null) {
                    NetworkResult.Success(offerData)
                } else {
                    val errorMessage = apiResponse?.message ?: "Failed to create offer"
                    Timber.e("Create offer failed: $errorMessage")
                    NetworkResult.Error(errorMessage)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("Create offer API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error creating offer")
            NetworkResult.Error("Error creating offer: ${e.message}")
        }
    }
    
    /**
     * The Long id is narrowed with toInt, which keeps only the low 32 bits, so an id above
     * Int.MAX_VALUE reaches the endpoint as a different number. A true flag with null data is
     * reported as "Product not found" unless the server sent a message.
     */
    suspend fun getProductById(productId: Long): NetworkResult<ProductOffer> {
        return try {
            Timber.d("Fetching product with ID: $productId")
            val response = apiService.getProductOffer(id = productId.toInt())
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true && apiResponse.data != null) {
                    NetworkResult.Success(apiResponse.data)
                } else {
                    NetworkResult.Error(apiResponse?.message ?: "Product not found")
                }
            } else {
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error fetching product")
            NetworkResult.Error("Error fetching product: ${e.message}")
        }
    }

    /**
     * Only the active flag is sent. The body is a one-entry map keyed is_active, so isActive false
     * sends {"is_active": false}. The Success value is the offer as the server returns it, so
     * callers can replace their copy with it.
     */
    suspend fun updateOfferStatus(offerId: Int, isActive: Boolean): NetworkResult<ProductOffer> {
        return try {
            Timber.d("Updating offer $offerId status to isActive: $isActive")
            val updateRequest = mapOf("is_active" to isActive)
            val response = apiService.updateOfferStatus(id = offerId, status = updateRequest)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                val updatedOffer = apiResponse?.data

                if (apiResponse?.success == true && updatedOffer != null) {
                    Timber.d("Successfully updated offer $offerId status")
                    NetworkResult.Success(updatedOffer)
                } else {
                    val errorMessage = apiResponse?.message ?: "Failed to update offer status"
                    Timber.e("Update offer status failed: $errorMessage")
                    NetworkResult.Error(errorMessage)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("Update offer status API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error updating offer status")
            NetworkResult.Error("Error updating offer status: ${e.message}")
        }
    }

    /**
     * Here data is a plain list rather than a paginated wrapper, so every offer the endpoint
     * returns is passed through. A 2xx with no body is grouped with HTTP failures. The error body
     * is logged but left out of the returned message, which holds only the status code.
     */
    suspend fun getMyOffersFromServer(farmerId: Long): NetworkResult<List<ProductOffer>> {
        return try {
            Timber.d("Fetching offers for farmer ID: $farmerId")
            val response = apiService.getMyOffers(farmerId = farmerId)
            Timber.d("Response code: ${response.code()}")

            if (response.isSuccessful && response.body() != null) {
                // The non-null assertion relies on the body() check in the condition above; both
                // calls return the same object.
                val apiResponse = response.body()!!
                Timber.d("API response success: ${apiResponse.success}")

                if (apiResponse.success && apiResponse.data != null) {
                    val offers = apiResponse.data
                    Timber.d("Successfully loaded ${offers.size} offers")
                    NetworkResult.Success(offers)
                } else {
                    val errorMessage = apiResponse.message ?: "Failed to fetch offers"
                    Timber.e("API failed: $errorMessage")
                    NetworkResult.Error(errorMessage)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()}")
            }

        } catch (e: Exception) {
            Timber.e(e, "Exception in getMyOffersFromServer")
            NetworkResult.Error("Error fetching offers: ${e.message}")
        }
    }

    /**
     * Sends the same request shape as createOffer, addressed by offerId. As with createOffer,
     * success needs a true flag and a non-null updated offer.
     */
    suspend fun updateOffer(offerId: Int, offerRequest: CreateOfferRequest): NetworkResult<ProductOffer> {
        return try {
            Timber.d("Updating offer $offerId")

            val response = apiService.updateProductOffer(id = offerId, offer = offerRequest)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                val updatedOffer = apiResponse?.data

                if (apiResponse?.success == true && updatedOffer != null) {
                    Timber.d("Successfully updated offer $offerId")
                    NetworkResult.Success(updatedOffer)
                } else {
                    val errorMessage = apiResponse?.message ?: "Failed to update offer"
                    Timber.e("Update offer failed: $errorMessage")
                    NetworkResult.Error(errorMessage)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("Update offer API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error updating offer")
            NetworkResult.Error("Error updating offer: ${e.message}")
        }
    }

    /**
     * This endpoint returns the body as a String, so each ProductOffer is built by hand from
     * snake_case keys rather than by the typed converter that getMyOffersFromServer relies on.
     */
    suspend fun refreshOffers(farmerId: Long): NetworkResult<List<ProductOffer>> {
        return try {
            Timber.d("Refreshing offers for farmer ID: $farmerId")

            val response = apiService.getMyOffersSimple(farmerId = farmerId)

            if (response.isSuccessful) {
                val responseBody = response.body()

                if (responseBody != null) {
                    // parseString throws on malformed text, and asJsonObject throws when the text
                    // is valid JSON but not an object. Both cases end in the outer catch as an
                    // Error.
                    val responseJson = JsonParser.parseString(responseBody).asJsonObject

                    // A missing success key counts as false, and a missing message becomes
                    // "Unknown error". An envelope without either key is therefore reported as a
                    // failure.
                    val success = responseJson.get("success")?.asBoolean ?: false
                    val message = responseJson.get("message")?.asString ?: "Unknown error"

                    if (success) {
                        // A missing data key leaves dataArray null, which yields an empty Success
                        // list rather than an Error.
                        val dataArray = responseJson.get("data")?.asJsonArray
                        val offers = mutableListOf<ProductOffer>()

                        // Each element is parsed inside its own try, so one malformed offer is
                        // logged and skipped while the rest are kept. For example, three elements
                        // with one that is not a JSON object give a list of two, in server order.
                        dataArray?.forEach { offerJson ->
                            try {
                                val offerObj = offerJson.asJsonObject

                                // Absent keys fall back to defaults: zero for numbers, empty text
                                // for required strings, null for optional ones, true for is_active
                                // and false for is_favorite. A key that is present with a JSON
                                // null value does not count as absent. get returns JsonNull, whose
                                // accessors throw, so that whole offer is skipped by the catch
                                // below. Numeric accessors also accept numeric strings such as
                                // "12.5", because Gson parses them.
                                val offer = ProductOffer(
                                    offerId = offerObj.get("offer_id")?.asInt,
                                    farmerId = offerObj.get("farmer_id")?.asLong ?: 0L,
                                    productName = offerObj.get("product_name")?.asString ?: "",
                                    variety = offerObj.get("variety")?.asString,
                                    totalQuantity = offerObj.get("total_quantity")?.asDouble ?: 0.0,
                                    availableQuantity = offerObj.get("available_quantity")?.asDouble ?: 0.0,
                                    unit = offerObj.get("unit")?.asString ?: "",
                                    pricePerUnit = offerObj.get("price_per_unit")?.asDouble ?: 0.0,
                                    priceRangeMin = offerObj.get("price_range_min")?.asDouble,
                                    priceRangeMax = offerObj.get("price_range_max")?.asDouble,
                                    currency = offerObj.get("currency")?.asString ?: "",
                                    packagingInfo = offerObj.get("packaging_info")?.asString,
                                    minimumOrder = offerObj.get("minimum_order")?.asDouble,
                                    availableFrom = offerObj.get("available_from")?.asString ?: "",
                                    availableUntil = offerObj.get("available_until")?.asString ?: "",
                                    deliveryOptions = offerObj.get("delivery_options")?.asString,
                                    description = offerObj.get("description")?.asString,
                                    isActive = offerObj.get("is_active")?.asBoolean ?: true,
                                    viewsCount = offerObj.get("views_count")?.asInt ?: 0,
                                    createdAt = offerObj.get("created_at")?.asString ?: "",
                                    updatedAt = offerObj.get("updated_at")?.asString,
                                    farmerName = offerObj.get("farmer_name")?.asString,
                                    farmerVillage = offerObj.get("farmer_village")?.asString,
                                    farmerDistrict = offerObj.get("farmer_district")?.asString,
                                    isFavorite = offerObj.get("is_favorite")?.asBoolean ?: false
                                )

                                offers.add(offer)

                            } catch (e: Exception) {
                                Timber.w("Failed to parse offer: ${e.message}")
                            }
                        }

                        Timber.d("Successfully refreshed ${offers.size} offers")
                        NetworkResult.Success(offers)
                    } else {
                        Timber.e("Refresh offers API failed: $message")
                        NetworkResult.Error(message)
                    }
                } else {
                    NetworkResult.Error("Empty response from server")
                }

            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("Refresh offers API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Network error: ${response.code()} - $errorBody")
            }

        } catch (e: Exception) {
            Timber.e(e, "Exception in refreshOffers")
            NetworkResult.Error("Error refreshing offers: ${e.message}")
        }
    }
    
    
    /**
     * Enhanced favorite toggle with server synchronization
     */
    suspend fun toggleFavorite(offerId: Int, userPreferences: UserPreferences): NetworkResult<Boolean> {
        // The local toggle always happens before the server call, and every path below returns
        // Success: the server's answer when it sends one, otherwise the local value. Worked case:
        // local false flips to true, then the server replies is_favorite false. finalStatus
        // becomes false, the local entry is toggled back, and false is returned.
        return try {
            Timber.d("Toggling favorite for offer: $offerId")
            
            // First, toggle locally for immediate UI update
            userPreferences.toggleFavorite(offerId)
            // The status is read back after toggling, so it reflects what the store holds rather
            // than an assumed flip.
            val newFavoriteStatus = userPreferences.isFavorite(offerId)
            
            // Then sync with server
            val response = apiService.toggleFavorite(offerId = offerId)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    // data is cast loosely. Data that is not a map, a missing key, or a
                    // non-Boolean value each give null, and the local value then stands as the
                    // final status.
                    val serverFavoriteStatus = apiResponse.data as? Map<*, *>
                    val isFavoriteFromServer = serverFavoriteStatus?.get("is_favorite") as? Boolean
                    
                    val finalStatus = isFavoriteFromServer ?: newFavoriteStatus
                    Timber.d("Server toggle successful for offer $offerId: $finalStatus")
                    
                    // If server status differs, sync local storage
                    if (finalStatus != newFavoriteStatus) {
                        // One more toggle is enough, because finalStatus can differ from the local
                        // value only by being its opposite.
                        userPreferences.toggleFavorite(offerId) // Toggle back to match server
                    }
                    
                    NetworkResult.Success(finalStatus)
                } else {
                    Timber.w("Server toggle failed for offer $offerId, keeping local: $newFavoriteStatus")
                    NetworkResult.Success(newFavoriteStatus) // Keep local change if server fails
                }
            } else {
                Timber.w("Server toggle error ${response.code()} for offer $offerId, keeping local: $newFavoriteStatus")
                NetworkResult.Success(newFavoriteStatus) // Keep local change if server fails
            }
            
        } catch (e: Exception) {
            // An exception from the server call leaves the earlier local toggle in place, so the
            // status read here is the already flipped one.
            Timber.e(e, "Exception toggling favorite for offer $offerId")
            // Return local status on exception
            val localStatus = userPreferences.isFavorite(offerId)
            NetworkResult.Success(localStatus)
        }
    }
    
    /**
     * Get all favorite offers from server with local fallback
     */
    suspend fun getFavoriteOffers(userPreferences: UserPreferences, page: Int = 1): NetworkResult<List<ProductOffer>> {
        // Only a failed envelope, an HTTP error or an exception switches to the local list. A
        // successful envelope with null data returns an empty list, not the local favorites. The
        // page number reaches only the server request; the local fallback returns the store's
        // whole favorite list. Server results are not written back to UserPreferences here.
        return try {
            Timber.d("Fetching favorite offers from server, page: $page")
            
            val response = apiService.getFavorites(page = page)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    val paginatedData = apiResponse.data
                    val favorites = paginatedData?.items ?: emptyList()
                    
                    Timber.d("Successfully loaded ${favorites.size} favorite offers from server")
                    NetworkResult.Success(favorites)
                } else {
                    Timber.w("Server favorites failed, using local favorites")
                    // Fallback to local favorites
                    NetworkResult.Success(userPreferences.getFavoriteOffers())
                }
            } else {
                Timber.w("Server favorites error ${response.code()}, using local favorites")
                NetworkResult.Success(userPreferences.getFavoriteOffers())
            }
            
        } catch (e: Exception) {
            Timber.e(e, "Exception fetching favorite offers")
            NetworkResult.Success(userPreferences.getFavoriteOffers())
        }
    }
    
    /**
     * Check if specific offer is favorite (from server)
     */
    suspend fun checkFavoriteStatus(offerId: Int, userPreferences: UserPreferences): NetworkResult<Boolean> {
        // The server answer takes priority: when it answers, the local store is corrected to match
        // before the value is returned. When the server cannot answer, the local value is returned
        // as Success, so these paths never report an Error.
        return try {
            Timber.d("Checking favorite status for offer: $offerId")
            
            val response = apiService.checkFavoriteStatus(offerId = offerId)
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    val statusData = apiResponse.data as? Map<*, *>
                    // A missing map or missing key gives false. The as Boolean? cast throws
                    // ClassCastException for a non-Boolean value such as the string "true", and
                    // the catch then answers with the local status.
                    val isFavorite = statusData?.get("is_favorite") as Boolean? ?: false
                    
                    Timber.d("Server favorite status for offer $offerId: $isFavorite")
                    
                    // Sync with local storage
                    val localStatus = userPreferences.isFavorite(offerId)
                    // The store is written only on a mismatch, so a matching entry is left
                    // untouched. For example, local false and server true makes one addToFavorites
                    // call.
                    if (localStatus != isFavorite) {
                        // Update local storage to match server
                        if (isFavorite) {
                            userPreferences.addToFavorites(offerId)
                        } else {
                            userPreferences.removeFromFavorites(offerId)
                        }
                    }
                    
                    NetworkResult.Success(isFavorite)
                } else {
                    // Fallback to local status
                    NetworkResult.Success(userPreferences.isFavorite(offerId))
                }
            } else {
                // Fallback to local status on API error
                NetworkResult.Success(userPreferences.isFavorite(offerId))
            }
            
        } catch (e: Exception) {
            Timber.e(e, "Exception checking favorite status for offer $offerId")
            NetworkResult.Success(userPreferences.isFavorite(offerId))
        }
    }
    /**
     * Bulk check favorite status for multiple offer IDs
     */
    suspend fun bulkCheckFavorites(
        offerIds: List<Int>,
        userPreferences: UserPreferences
    ): NetworkResult<Map<Int, Boolean>> {
        // Sends every id in one request body keyed offer_ids, and expects data.favorites to be a
        // map from id strings to booleans. The server result holds only the ids the server listed.
        // The fallbacks, by contrast, map every requested id. An empty id list still makes the
        // request.
        return try {
            Timber.d("Bulk checking favorite status for ${offerIds.size} offers")

            val requestData = mapOf("offer_ids" to offerIds)
            val response = apiService.bulkCheckFavorites(offerIds = requestData)

            if (response.isSuccessful) {
                val apiResponse = response.body()
                if (apiResponse?.success == true) {
                    val responseData = apiResponse.data as? Map<*, *>
                    val favoritesRaw = responseData?.get("favorites") as? Map<*, *>

                    // Convert to proper Map<Int, Boolean>
                    val serverFavorites = mutableMapOf<Int, Boolean>()
                    // Each key has to be a string holding an integer, and each value a Boolean. A
                    // key such as "abc" or a key that is not a string throws here, before any
                    // local change is made, and the catch then answers from local storage for all
                    // requested ids.
                    favoritesRaw?.forEach { (key, value) ->
                        val intKey = (key as String).toInt()
                        val boolValue = value as Boolean
                        serverFavorites[intKey] = boolValue
                    }

                    Timber.d("Server bulk favorites check successful: ${serverFavorites.size} items")

                    // Sync server data with local preferences
                    serverFavorites.forEach { (offerId, isFavoriteOnServer) ->
                        val isFavoriteLocally = userPreferences.isFavorite(offerId)
                        // Only mismatches are written, as in checkFavoriteStatus. Ids the server
                        // did not list are left unchanged locally.
                        if (isFavoriteLocally != isFavoriteOnServer) {
                            if (isFavoriteOnServer) {
                                userPreferences.addToFavorites(offerId)
                            } else {
                                userPreferences.removeFromFavorites(offerId)
                            }
                        }
                    }

                    NetworkResult.Success(serverFavorites)
                } else {
                    // Fallback to local storage
                    val localFavorites = offerIds.associateWith { offerId ->
                        userPreferences.isFavorite(offerId)
                    }
                    // associateWith keeps one entry per distinct id, so a requested list with a
                    // repeated id yields a map holding that id once.
                    NetworkResult.Success(localFavorites)
                }
            } else {
                // Fallback to local storage
                val localFavorites = offerIds.associateWith { offerId ->
                    userPreferences.isFavorite(offerId)
                }
                NetworkResult.Success(localFavorites)
            }

        } catch (e: Exception) {
            Timber.e(e, "Exception bulk checking favorites")
            // Fallback to local storage
            val localFavorites = offerIds.associateWith { offerId ->
                userPreferences.isFavorite(offerId)
            }
            NetworkResult.Success(localFavorites)
        }
    }
    
    /**
     * Upload multiple images for an offer
     */
    suspend fun uploadProductImages(
        offerId: Int,
        imageParts: List<MultipartBody.Part>
    ): NetworkResult<List<ProductImage>> {
        // All parts go out in one multipart request. Success needs a true flag and at least one
        // returned image. A true flag with a null or empty list is reported as an upload failure,
        // using the server message if there is one. The returned list is passed back as is and is
        // not compared with the number of parts sent.
        return try {
            Timber.d("Uploading ${imageParts.size} images for offer: $offerId")
            
            val response = apiService.uploadProductImages(
                offerId = offerId,
                images = imageParts
            )
            
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // isNullOrEmpty also smart-casts data to non-null, which lets the next line use it
                // directly.
                if (apiResponse?.success == true && !apiResponse.data.isNullOrEmpty()) {
                    val uploadedImages = apiResponse.data
                    Timber.d("Successfully uploaded ${uploadedImages.size} images for offer $offerId")
                    NetworkResult.Success(uploadedImages)
                } else {
                    val errorMessage = apiResponse?.message ?: "Image upload failed"
                    Timber.e("Image upload failed: $errorMessage")
                    NetworkResult.Error(errorMessage)
                }
            } else {
                val errorBody = response.errorBody()?.string()
                Timber.e("Image upload API Error ${response.code()}: $errorBody")
                NetworkResult.Error("Image upload failed: ${response.code()} - $errorBody")
            }
            
        } catch (e: Exception) {
            Timber.e(e, "Exception uploading images for offer $offerId")
            NetworkResult.Error("Image upload error: ${e.message}")
        }
    }
    
    // Fallback method using string response
    private suspend fun getProductsSimple(
        category: String? = null,
        location: String? = null,
        page: Int = 1,
        limit: Int = 20
    ): NetworkResult<List<ProductOffer>> {
        // Repeats the getProducts request through the string-returning endpoint and parses it with
        // Gson. The body has to be an object whose data is an object holding an items array.
        // Missing data or items give an empty Success. Data that is present but not an object
        // makes asJsonObject throw, which ends in the "Fallback method failed" Error. This path
        // does not fall back any further.
        return try {
            Timber.d("Using string response fallback method")
            
            val response = apiService.searchProductsSimple(query = "", district = location, page = page, perPage = limit)
            
            if (response.isSuccessful) {
                val responseBody = response.body()
                Timber.d("Fallback string response: $responseBody")
                
                if (responseBody != null) {
                    // A new Gson is built on each call and is used only for the item conversions
                    // below.
                    val gson = Gson()
                    val jsonObject = JsonParser.parseString(responseBody).asJsonObject
                    
                    val success = jsonObject.get("success")?.asBoolean ?: false
                    val message = jsonObject.get("message")?.asString ?: "Unknown error"
                    
                    if (success) {
                        val data = jsonObject.get("data")?.asJsonObject
                        val items = data?.get("items")?.asJsonArray
                        
                        val products = mutableListOf<ProductOffer>()
                        items?.forEach { item ->
                            try {
                                // Gson fills ProductOffer by reflection. An item whose value types
                                // do not fit, such as an object where a number is expected, throws
                                // and is skipped, while the other items are kept.
                                val product = gson.fromJson(item, ProductOffer::class.java)
                                products.add(product)
                            } catch (e: Exception) {
                                Timber.w("Failed to parse product: ${e.message}")
                            }
                        }
                        
                        Timber.d("Fallback parsed ${products.size} products")
                        NetworkResult.Success(products)
                    } else {
                        NetworkResult.Error(message)
                    }
                } else {
                    NetworkResult.Error("Empty response from server")
                }
            } else {
                NetworkResult.Error("Network error: ${response.code()}")
            }
        } catch (e: Exception) {
            Timber.e(e, "Exception in getProductsSimple")
            NetworkResult.Error("Fallback method failed: ${e.message}")
        }
    }
    
    // Helper method to parse images manually
    private fun parseImages(imagesElement: com.google.gson.JsonElement?): List<ProductImage>? {
        // Returns null rather than an empty list for a null or JSON-null element, for an element
        // that is not an array, and for an array with no object entries; entries that are not
        // objects are skipped. Missing fields default to "0" for the id and order, empty text for
        // the url, and false for primary. For example, [{"image_url":"a"}, 5] gives one image with
        // id "0". Any accessor exception makes the whole result null.
        return try {
            // The comparison with false holds only for a non-null element that is not JsonNull. It
            // also lets the compiler treat imagesElement as non-null inside the branch.
            if (imagesElement?.isJsonNull == false) {
                val images = mutableListOf<ProductImage>()
                
                if (imagesElement.isJsonArray) {
                    val imagesArray = imagesElement.asJsonArray
                    imagesArray.forEach { imageElement ->
                        if (imageElement.isJsonObject) {
                            val imageObj = imageElement.asJsonObject
                            images.add(
                                ProductImage(
                                    imageId = imageObj.get("image_id")?.asString ?: "0",
                                    imageUrl = imageObj.get("image_url")?.asString ?: "",
                                    imageOrder = imageObj.get("image_order")?.asString ?: "0",
                                    isPrimary = imageObj.get("is_primary")?.asBoolean ?: false
                                )
                            )
                        }
                    }
                }
                
                if (images.isNotEmpty()) images else null
            } else {
                null
            }
        } catch (e: Exception) {
            Timber.w("Failed to parse images: ${e.message}")
            null
        }
    }

            
            /**
             * Get products with local inventory information
             */
            suspend fun getProductsWithInventory(
                category: String? = null,
                location: String? = null,
                page: Int = 1,
                limit: Int = 20
            ): NetworkResult<List<Pair<ProductOffer, InventoryStatus>>> {
                // Runs getProducts, then one order fetch per product in sequence, so a page of
                // twenty products costs twenty-one requests, plus one more if getProducts falls
                // back. A product whose order lookup fails is still included, with a status built
                // from its stored numbers and committed set to zero. For example,
                // availableQuantity 4.0 on an active offer gives isAvailable true, while 0.0 or an
                // inactive offer gives false.
                return try {
                    Timber.d("Fetching products with inventory status")
                    
                    // Get products from server
                    val productsResult = getProducts(category, location, page, limit)
                    
                    when (productsResult) {
                        is NetworkResult.Success -> {
                            val productsWithInventory = mutableListOf<Pair<ProductOffer, InventoryStatus>>()
                            
                            // Get inventory status for each product
                            productsResult.data.forEach { product ->
                                when (val inventoryResult = getInventoryStatusForOffer(product)) {
                                    is NetworkResult.Success -> {
                                        productsWithInventory.add(product to inventoryResult.data)
                                    }
                                    is NetworkResult.Error -> {
                                        // If we can't get inventory status, use default
                                        val defaultInventory = InventoryStatus(
                                            offerId = product.offerId ?: 0,
                                            isAvailable = product.availableQuantity > 0 && product.isActive,
                                            availableQuantity = product.availableQuantity,
                                            totalQuantity = product.totalQuantity,
                                            committedQuantity = 0.0,
                                            unit = product.unit
                                        )
                                        productsWithInventory.add(product to defaultInventory)
                                    }
                                    is NetworkResult.Loading -> {
                                        // The Loading branch builds the same default as the Error
                                        // branch. getInventoryStatusForOffer as written returns
                                        // only Success or Error.
                                        val defaultInventory = InventoryStatus(
                                            offerId = product.offerId ?: 0,
                                            isAvailable = product.availableQuantity > 0 && product.isActive,
                                            availableQuantity = product.availableQuantity,
                                            totalQuantity = product.totalQuantity,
                                            committedQuantity = 0.0,
                                            unit = product.unit
                                        )
                                        productsWithInventory.add(product to defaultInventory)
                                    }
                                }
                            }
                            
                            Timber.d("Successfully loaded ${productsWithInventory.size} products with inventory")
                            NetworkResult.Success(productsWithInventory)
                        }
                        is NetworkResult.Error -> {
                            Timber.e("Failed to get products: ${productsResult.message}")
                            // The error message may be null, which is why a fixed text backs it
                            // up.
                            NetworkResult.Error(productsResult.message ?: "Failed to get products")
                        }
                        else -> {
                            // This branch covers Loading, which getProducts never returns, and
                            // maps it to an Error.
                            NetworkResult.Error("Still loading products")
                        }
                    }
                    
                } catch (e: Exception) {
                    Timber.e(e, "Exception in getProductsWithInventory")
                    NetworkResult.Error("Error fetching products with inventory: ${e.message}")
                }
            }
            
            /**
             * Get inventory status for a specific offer
             */
            suspend fun getInventoryStatusForOffer(offer: ProductOffer): NetworkResult<InventoryStatus> {
                // Availability comes from the offer's orders rather than from its stored
                // availableQuantity. InventoryManager computes the available and committed amounts
                // from the offer and its orders, and isAvailable also requires the offer to be
                // active. A null offerId is sent as 0, so both the lookup and the status use id 0.
                // Any failure to fetch orders becomes an Error, and the caller picks a default.
                return try {
                    Timber.d("Getting inventory status for offer ${offer.offerId}")
                    
                    // Get all orders for this offer
                    val ordersResult = getOrdersForOffer(offer.offerId ?: 0)
                    
                    when (ordersResult) {
                        is NetworkResult.Success -> {
                            val orders = ordersResult.data
                            // The calculated amount, not offer.availableQuantity, decides
                            // isAvailable below, so the stored field plays no part in it.
                            val availableQuantity = InventoryManager.calculateAvailableQuantity(offer, orders)
                            val committedQuantity = InventoryManager.getCommittedQuantity(offer.offerId ?: 0, orders)
                            
                            val inventoryStatus = InventoryStatus(
                                offerId = offer.offerId ?: 0,
                                isAvailable = availableQuantity > 0 && offer.isActive,
                                availableQuantity = availableQuantity,
                                totalQuantity = offer.totalQuantity,
                                committedQuantity = committedQuantity,
                                unit = offer.unit
                            )
                            
                            Timber.d("Inventory status for offer ${offer.offerId}: available=${availableQuantity}, committed=${committedQuantity}")
                            NetworkResult.Success(inventoryStatus)
                        }
                        is NetworkResult.Error -> {
                            Timber.e("Failed to get orders for inventory status: ${ordersResult.message}")
                            NetworkResult.Error("Unable to get inventory status: ${ordersResult.message}")
                        }
                        else -> {
                            NetworkResult.Error("Still loading orders for inventory status")
                        }
                    }
                    
                } catch (e: Exception) {
                    Timber.e(e, "Exception in getInventoryStatusForOffer")
                    NetworkResult.Error("Error getting inventory status: ${e.message}")
                }
            }
            
            /**
             * Get orders for a specific offer (helper method)
             */
            private suspend fun getOrdersForOffer(offerId: Int): NetworkResult<List<Order>> {
                // Reads only the items of the single paginated response. No page argument is sent
                // and no further pages are requested, so the inventory figures built from it cover
                // those orders alone. A true flag with null data or null items gives an empty
                // list, which callers then treat as an offer with no orders.
                return try {
                    Timber.d("Fetching orders for offer ID: $offerId")
                    
                    val response = apiService.getOrdersForOffer(offerId = offerId)
                    
                    if (response.isSuccessful) {
                        val apiResponse = response.body()
                        if (apiResponse?.success == true) {
                            val paginatedData = apiResponse.data
                            val orders = paginatedData?.items ?: emptyList()
                            
                            Timber.d("Successfully loaded ${orders.size} orders for offer $offerId")
                            NetworkResult.Success(orders)
                        } else {
                            val errorMessage = apiResponse?.message ?: "Failed to fetch orders for offer"
                            Timber.e("Orders for offer API failed: $errorMessage")
                            NetworkResult.Error(errorMessage)
                        }
                    } else {
                        val errorBody = response.errorBody()?.string()
                        Timber.e("Orders for offer API Error ${response.code()}: $errorBody")
                        NetworkResult.Error("Network error: ${response.code()} - $errorBody")
                    }
                    
                } catch (e: Exception) {
                    Timber.e(e, "Exception in getOrdersForOffer")
                    NetworkResult.Error("Error fetching orders for offer: ${e.message}")
                }
            }
            
            /**
             * Get detailed quantity breakdown for transparency
             */
            suspend fun getQuantityBreakdownForOffer(offer: ProductOffer): NetworkResult<QuantityBreakdown> {
                // Uses the same order fetch as getInventoryStatusForOffer, but the whole breakdown
                // (total, committed, delivered and available) comes from
                // InventoryManager.getQuantityBreakdown. Nothing is derived in this method itself.
                // Errors pass through with the order lookup's message prefixed.
                return try {
                    Timber.d("Getting quantity breakdown for offer ${offer.offerId}")
                    
                    val ordersResult = getOrdersForOffer(offer.offerId ?: 0)
                    
                    when (ordersResult) {
                        is NetworkResult.Success -> {
                            val breakdown = InventoryManager.getQuantityBreakdown(offer, ordersResult.data)
                            
                            Timber.d("Quantity breakdown for offer ${offer.offerId}: total=${breakdown.totalQuantity}, committed=${breakdown.committedQuantity}, available=${breakdown.availableQuantity}")
                            NetworkResult.Success(breakdown)
                        }
                        is NetworkResult.Error -> {
                            Timber.e("Failed to get orders for breakdown: ${ordersResult.message}")
                            NetworkResult.Error("Unable to get quantity breakdown: ${ordersResult.message}")
                        }
                        else -> {
                            NetworkResult.Error("Still loading orders for breakdown")
                        }
                    }
                    
                } catch (e: Exception) {
                    Timber.e(e, "Exception in getQuantityBreakdownForOffer")
                    NetworkResult.Error("Error getting quantity breakdown: ${e.message}")
                }
            }
            
            /**
             * Get farmer's offers with inventory information
             */
            suspend fun getMyOffersWithInventory(farmerId: Long): NetworkResult<List<Pair<ProductOffer, QuantityBreakdown>>> {
                // Combines getMyOffersFromServer with one breakdown request per offer, run one
                // after another. A failed breakdown does not drop the offer. The offer instead
                // gets a basic breakdown built from its stored fields, with committed and
                // delivered set to zero and the stored available copied into both available
                // fields. For example, total 100.0 and stored available 60.0 give committed 0.0
                // and available 60.0.
                return try {
                    Timber.d("Fetching farmer offers with inventory for farmer ID: $farmerId")
                    
                    // Get farmer's offers from server
                    val offersResult = getMyOffersFromServer(farmerId)
                    
                    when (offersResult) {
                        is NetworkResult.Success -> {
                            val offersWithBreakdown = mutableListOf<Pair<ProductOffer, QuantityBreakdown>>()
                            
                            // Get quantity breakdown for each offer
                            offersResult.data.forEach { offer ->
                                when (val breakdownResult = getQuantityBreakdownForOffer(offer)) {
                                    is NetworkResult.Success -> {
                                        offersWithBreakdown.add(offer to breakdownResult.data)
                                    }
                                    is NetworkResult.Error -> {
                                        // If we can't get breakdown, use basic info
                                        val basicBreakdown = QuantityBreakdown(
                                            totalQuantity = offer.totalQuantity,
                                            committedQuantity = 0.0,
                                            deliveredQuantity = 0.0,
                                            availableQuantity = offer.availableQuantity,
                                            storedAvailableQuantity = offer.availableQuantity,
                                            unit = offer.unit
                                        )
                                        offersWithBreakdown.add(offer to basicBreakdown)
                                    }
                                    is NetworkResult.Loading -> {
                                        // Same basic breakdown as the Error branch.
                                        // getQuantityBreakdownForOffer as written returns only
                                        // Success or Error.
                                        val basicBreakdown = QuantityBreakdown(
                                            totalQuantity = offer.totalQuantity,
                                            committedQuantity = 0.0,
                                            deliveredQuantity = 0.0,
                                            availableQuantity = offer.availableQuantity,
                                            storedAvailableQuantity = offer.availableQuantity,
                                            unit = offer.unit
                                        )
                                        offersWithBreakdown.add(offer to basicBreakdown)
                                    }
                                }
                            }
                            
                            Timber.d("Successfully loaded ${offersWithBreakdown.size} offers with inventory")
                            NetworkResult.Success(offersWithBreakdown)
                        }
                        is NetworkResult.Error -> {
                            Timber.e("Failed to get farmer offers: ${offersResult.message}")
                            NetworkResult.Error(offersResult.message ?: "Failed to get farmer offers")
                        }
                        else -> {
                            // getMyOffersFromServer returns only Success or Error, so this branch
                            // exists only to map Loading to an Error.
                            NetworkResult.Error("Still loading farmer offers")
                        }
                    }
                    
                } catch (e: Exception) {
                    Timber.e(e, "Exception in getMyOffersWithInventory")
                    NetworkResult.Error("Error fetching offers with inventory: ${e.message}")
                }
            }
            
            /**
             * Verify quantity sync between server and local calculation
             */
            suspend fun checkOfferQuantitySync(offer: ProductOffer): NetworkResult<Boolean> {
                // The comparison itself is InventoryManager.isQuantityInSync, applied to the offer
                // and its fetched orders; this method only supplies the orders and wraps the
                // result. Success(false) means the check ran and found a mismatch. An Error means
                // the orders could not be fetched, so callers should not read an Error as out of
                // sync.
                return try {
                    Timber.d("Checking quantity sync for offer ${offer.offerId}")
                    
                    val ordersResult = getOrdersForOffer(offer.offerId ?: 0)
                    
                    when (ordersResult) {
                        is NetworkResult.Success -> {
                            val isInSync = InventoryManager.isQuantityInSync(offer, ordersResult.data)
                            
                            Timber.d("Quantity sync check for offer ${offer.offerId}: $isInSync")
                            NetworkResult.Success(isInSync)
                        }
                        is NetworkResult.Error -> {
                            Timber.e("Failed to get orders for sync check: ${ordersResult.message}")
                            NetworkResult.Error("Unable to check quantity sync: ${ordersResult.message}")
                        }
                        else -> {
                            NetworkResult.Error("Still loading orders for sync check")
                        }
                    }
                    
                } catch (e: Exception) {
                    Timber.e(e, "Exception in checkOfferQuantitySync")
                    NetworkResult.Error("Error checking quantity sync: ${e.message}")
                }
            }
        }
