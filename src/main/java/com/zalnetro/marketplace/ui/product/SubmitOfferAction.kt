/*
 * Sends an offer form to the server as a create or an update, then keeps a copy of the offer in
 * local preferences whatever the server answers. On success it first uploads any picked images
 * under the server's offer id and sets a status line from that outcome, then stores the offer with
 * the server's images. On a server error it stores the offer with a local id and no images, and
 * marks it unsynced. The MutableState fields are shared with the caller's UI: form text is read
 * from them, and the loading, uploading, status, success and error states are written to them.
 */
package com.zalnetro.marketplace.ui.product

import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableState
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.CreateOfferRequest
import com.zalnetro.marketplace.data.models.DemandRequest
import com.zalnetro.marketplace.data.models.ProductOffer
import com.zalnetro.marketplace.data.repository.ProductRepository
import com.zalnetro.marketplace.utils.UserPreferences
import com.zalnetro.marketplace.utils.camera.ImageUploadHelper
import kotlinx.coroutines.CoroutineScope
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The form fields are held as state holders, so their values are read when invoke runs rather than
 * when the action is built.
 */
private class SubmitOfferAction(
    private val isEditMode: Boolean,
    private val currentOfferId: Int?,
    private val productRepository: ProductRepository,
    private val createOfferRequest: CreateOfferRequest,
    private val imageUploadHelper: ImageUploadHelper,
    private val actualFarmerId: Long,
    private val demandRequest: DemandRequest?,
    private val prefs: UserPreferences,
    private val parsedStartDate: String?,
    private val parsedEndDate: String?,
    private val selectedImages: MutableState<List<Uri>>,
    private val isUploadingImages: MutableState<Boolean>,
    private val successSyncStatus: MutableState<String?>,
    private val productName: MutableState<String>,
    private val quantityAvailable: MutableState<String>,
    private val pricePerUnit: MutableState<String>,
    private val packaging: MutableState<String>,
    private val minimumOrder: MutableState<String>,
    private val deliveryOptions: MutableState<String>,
    private val description: MutableState<String>,
    private val location: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val showSuccessMessage: MutableState<Boolean>,
    private val errorMessage: MutableState<String?>
) : suspend (CoroutineScope) -> Unit {
    /**
     * Every exit path ends with isLoading set to false, including a thrown exception. Only the two
     * result paths that save a local copy also set showSuccessMessage.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The offer is updated only in edit mode with a known id. Edit mode without an id
            // falls through to creating a new offer.
            val result = if (isEditMode && currentOfferId != null) {
                productRepository.updateOffer(currentOfferId, createOfferRequest)
            } else {
                productRepository.createOffer(createOfferRequest)
            }
            when (result) {
                is NetworkResult.Success -> {
                    val createdOffer = result.data
                    Log.d(
                        "CreateOffer",
                        "Offer created successfully: ${createdOffer.offerId}"
                    )
                    // Dacă avem imagini, le încărcăm
                    if (selectedImages.value.isNotEmpty()) {
                        // This flag is raised around the upload only, so the UI can show image
                        // progress apart from isLoading, which stays set until the local save is
                        // done.
                        isUploadingImages.value = true
                        // The upload uses the id the server returned, and a null id is passed as
                        // 0. The upload runs before the local save, so the status text can reflect
                        // its outcome.
                        val uploadResult = imageUploadHelper.uploadMultipleImages(
                            selectedImages.value,
                            createdOffer.offerId ?: 0
                        )
                        // The flag is cleared before the result is checked. If the upload throws
                        // instead, the catch block clears it.
                        isUploadingImages.value = false
                        // The status records one of three outcomes: images uploaded, images failed
                        // with the offer still created, or any other result kind reported as plain
                        // creation.
                        when (uploadResult) {
                            is NetworkResult.Success -> {
                                Log.d("CreateOffer", "Images uploaded successfully")
                                successSyncStatus.value = "✅ Ofertă creată și imagini încărcate"
                            }
                            is NetworkResult.Error -> {
                                Log.w(
                                    "CreateOffer",
                                    "Images upload failed: ${uploadResult.message}"
                                )
                                successSyncStatus.value = "✅ Ofertă creată (încărcarea imaginilor a eșuat)"
                            }
                            else -> {
                                successSyncStatus.value = "✅ Ofertă creată"
                            }
                        }
                    } else {
                        // With no images picked, no upload is attempted.
                        successSyncStatus.value = "✅ Ofertă creată cu succes"
                    }

                    // Salvează local
                    val newOffer = ProductOffer(
                        offerId = createdOffer.offerId,
                        farmerId = actualFarmerId,
                        productName = productName.value.trim(),
                        variety = null,
                        totalQuantity = quantityAvailable.value.toDoubleOrNull() ?: 0.0,
                        availableQuantity = quantityAvailable.value.toDoubleOrNull() ?: 0.0,
                        unit = demandRequest?.unit ?: "kg",
                        pricePerUnit = pricePerUnit.value.toDoubleOrNull() ?: 0.0,
                        priceRangeMin = null,
                        currency = prefs.preferredCurrency.code,
                        packagingInfo = packaging.value.trim(),
                        minimumOrder = minimumOrder.value.toDoubleOrNull() ?: 1.0,
                        availableFrom = parsedStartDate ?: "",
                        availableUntil = parsedEndDate ?: "",
                        deliveryOptions = deliveryOptions.value.trim(),
                        description = description.value.takeIf { desc -> desc.isNotBlank() },
                        isActive = true,
                        viewsCount = 0,
                        createdAt = SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()
                        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
                        updatedAt = SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()
                        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
                        farmerName = prefs.userName,
                        farmerVillage = location.value.trim(),
                        priceRangeMax = null,
                        images = createdOffer.images
                    )
                    // Edit mode alone picks an update here, while the server call above also
                    // needed a non-null id. The record parses the form as follows: a quantity of
                    // "12.5" gives 12.5 for both total and available, "" or "abc" gives 0.0, an
                    // unparseable minimum order gives 1.0, and a blank description becomes null.
                    if (isEditMode) {
                        prefs.updateOffer(newOffer)
                    } else {
                        prefs.addOffer(newOffer)
                    }
                    // Loading is cleared only after the local save, so the loading state covers
                    // both the network and the storage work.
                    isLoading.value = false
                    showSuccessMessage.value = true
                }
                is NetworkResult.Error -> {
                    Log.e("CreateOffer", "Server creation failed: ${result.message}")
                    // An edit keeps its offer's id and updates the stored copy. A new offer takes
                    // the millisecond clock cut to its low 32 bits, which can be negative, for
                    // example 1_700_000_000_000 gives -807_049_216.
                    val tempId = if (isEditMode && currentOfferId != null) currentOfferId else System.currentTimeMillis().toInt()
                    // This builds the same local record as the success path, but with the fallback
                    // id and images set to null. Both timestamps are the device's current time
                    // formatted in UTC with a literal Z suffix.
                    val newOffer = ProductOffer(
                        offerId = tempId,
                        farmerId = actualFarmerId,
                        productName = productName.value.trim(),
                        variety = null,
                        totalQuantity = quantityAvailable.value.toDoubleOrNull() ?: 0.0,
                        availableQuantity = quantityAvailable.value.toDoubleOrNull() ?: 0.0,
                        unit = demandRequest?.unit ?: "kg",
                        pricePerUnit = pricePerUnit.value.toDoubleOrNull() ?: 0.0,
                        priceRangeMin = null,
                        currency = prefs.preferredCurrency.code,
                        packagingInfo = packaging.value.trim(),
                        minimumOrder = minimumOrder.value.toDoubleOrNull() ?: 1.0,
                        availableFrom = parsedStartDate ?: "",
                        availableUntil = parsedEndDate ?: "",
                        deliveryOptions = deliveryOptions.value.trim(),
                        description = description.value.takeIf { desc -> desc.isNotBlank() },
                        isActive = true,
                        viewsCount = 0,
                        createdAt = SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()
                        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
                        updatedAt = SimpleDateFormat(
                            "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault()
                        ).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date()),
                        farmerName = prefs.userName,
                        farmerVillage = location.value.trim(),
                        priceRangeMax = null,
                        images = null
                    )
                    if (isEditMode && currentOfferId != null) prefs.updateOffer(newOffer) else prefs.addOffer(newOffer)
                    // The offer is marked by the id just stored, which is either the edit's own id
                    // or the clock-derived one. This happens for both new offers and edits.
                    prefs.markOfferAsUnsynced(newOffer.offerId)
                    isLoading.value = false
                    // The status text tells the user the offer was saved locally and will be
                    // synced when online.
                    successSyncStatus.value = "📱 Salvat local (va fi sincronizat când e online)"
                    showSuccessMessage.value = true
                }
                else -> {
                    // Any other result kind only clears loading. It sets no status, no success
                    // flag and stores no local copy.
                    isLoading.value = false
                }
            }
        } catch (e: Exception) {
            // This catches any Exception from the repository, upload or preferences calls. Both
            // progress flags are cleared because the throw may come mid-upload, and
            // showSuccessMessage is left unchanged.
            Log.e("CreateOffer", "Error creating offer: ${e.message}", e)
            errorMessage.value = "Eroare la crearea ofertei: ${e.message}"
            isUploadingImages.value = false
            isLoading.value = false
        }
    }
}
