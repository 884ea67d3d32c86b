/*
 * Prepares images from content URIs and uploads them to the product image endpoint, wrapping each
 * outcome in a NetworkResult. Each upload path calls createFileFromUri to make a temp file in the
 * app cache. That function asks compressImageFromUri for a bitmap scaled down to fit 1920x1080 and
 * writes it as JPEG at quality 85. If decoding fails, it copies the source bytes unchanged
 * instead. Temp files are deleted in a finally block once the API call returns or throws.
 * validateImage measures size by running the same preparation and then deleting the file, so
 * checking an image costs a full decode and write, all on Dispatchers.IO.
 */
package com.zalnetro.marketplace.utils.camera

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import com.zalnetro.marketplace.data.api.ApiService
import com.zalnetro.marketplace.data.api.NetworkResult
import com.zalnetro.marketplace.data.models.ProductImage
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * The context supplies both the cache directory for temp files and the content resolver that reads
 * URIs; apiService is used only for the upload call.
 */
class ImageUploadHelper(
    private val context: Context,
    private val apiService: ApiService
) {
    /**
     * Returns a file holding the prepared image, or null when decoding fails and the URI cannot be
     * opened either, or when any exception is thrown. The caller owns the returned file and must
     * delete it.
     */
    private suspend fun createFileFromUri(uri: Uri): File? {
        return withContext(Dispatchers.IO) {
            try {
                val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
                // The nanoTime remainder adds a value from 0 to 99999, so files created within the
                // same second, as in the uploadMultipleImages loop, are unlikely to share a name
                // and overwrite each other.
                val fileName = "upload_image_${timeStamp}_${System.nanoTime() % 100000}.jpg"
                val file = File(context.cacheDir, fileName)
                
                // Compress image before creating file
                Log.d("ImageUploadHelper", "Starting compression for URI: $uri")
                // A null here covers both an unopenable stream and an undecodable image, because
                // compressImageFromUri catches its own exceptions and returns null.
                val bitmap = compressImageFromUri(uri)
                Log.d("ImageUploadHelper", "Compression result: ${if (bitmap != null) "SUCCESS" else "FAILED - falling back to original"}")
                
                if (bitmap != null) {
                    // Save compressed bitmap to file
                    FileOutputStream(file).use { out ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out)
                    }
                    // The bitmap is not used after being written, so its pixel memory is released
                    // here instead of waiting for garbage collection.
                    bitmap.recycle()
                    val compressedSize = file.length()
                    Log.d("ImageUploadHelper", "Compressed image size: ${compressedSize / 1024}KB")
                    Log.d("ImageUploadHelper", "Compressed temp file path: ${file.absolutePath}")
                    
                    // If still too large, warn
                    if (compressedSize > 5 * 1024 * 1024) { // 5MB
                        Log.w("ImageUploadHelper", "Image still too large after compression: ${compressedSize / 1024}KB")
                    }
                    
                    file
                } else {
                    // Fallback to original if compression fails
                    context.contentResolver.openInputStream(uri)?.use { inputStream ->
                        FileOutputStream(file).use { outputStream ->
                            inputStream.copyTo(outputStream)
                        }
                    } ?: return@withContext null
                    
                    // This branch copies the bytes unchanged with no resizing. If openInputStream
                    // returned null, the function has already returned null before reaching this
                    // point.
                    Log.d("ImageUploadHelper", "Created temp file: ${file.absolutePath}")
                    file
                }
            } catch (e: Exception) {
                Log.e("ImageUploadHelper", "Error creating file from URI: ${e.message}", e)
                null
            }
        }
    }

    /**
     * Succeeds only when the HTTP status is successful, the body's success flag is true and data
     * is non-empty; it then returns the first element of data. Every other case becomes
     * NetworkResult.Error.
     */
    suspend fun uploadSingleImage(uri: Uri, offerId: Int): NetworkResult<ProductImage> {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("ImageUploadHelper", "Starting upload for URI: $uri, offerId: $offerId")
                
                val file = createFileFromUri(uri)
                if (file == null) {
                    Log.e("ImageUploadHelper", "Failed to create file from URI")
                    return@withContext NetworkResult.Error("Failed to prepare image for upload")
                }

                // The file is the JPEG that createFileFromUri wrote, whatever the source type
                val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                // The field name matches the one uploadMultipleImages uses, so the server receives
                // a one-element list.
                val imagePart = MultipartBody.Part.createFormData("images[]", file.name, requestFile)
                
                Log.d("ImageUploadHelper", "Uploading image: ${file.name}")
                // The request body reads from the temp file, so the file is deleted only after
                // this call returns or throws.
                val response = try {
                    apiService.uploadProductImages("upload_images", offerId, listOf(imagePart))
                } finally {
                    file.delete() // Cleanup
                }

                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    if (apiResponse != null && apiResponse.success) {
                        val data = apiResponse.data
                        if (data != null && data.isNotEmpty()) {
                            Log.d("ImageUploadHelper", "Image uploaded successfully")
                            return@withContext NetworkResult.Success(data.first())
                        }
                    }
                    // Also reached when the HTTP call and success flag are fine but data is null
                    // or empty. The body's own message is used when present.
                    val errorMsg = apiResponse?.message ?: "Upload failed"
                    Log.e("ImageUploadHelper", "Upload failed: $errorMsg")
                    NetworkResult.Error(errorMsg)
                } else {
                    // A non-2xx reply reports only its code, for example "Upload failed: 413",
                    // without reading the error body.
                    val errorMsg = "Upload failed: ${response.code()}"
                    Log.e("ImageUploadHelper", errorMsg)
                    NetworkResult.Error(errorMsg)
                }
            } catch (e: Exception) {
                // Exceptions from the API call land here after the finally block has already
                // removed the temp file.
                Log.e("ImageUploadHelper", "Error uploading image: ${e.message}", e)
                NetworkResult.Error("Upload error: ${e.message}")
            }
        }
    }

    /**
     * A URI that cannot be prepared is skipped with a warning instead of failing the batch, so the
     * server may receive fewer images than requested. On success the whole data list is returned
     * in the order the server sent it.
     */
    suspend fun uploadMultipleImages(uris: List<Uri>, offerId: Int): NetworkResult<List<ProductImage>> {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("ImageUploadHelper", "Starting upload for ${uris.size} images, offerId: $offerId")
                
                // Files are kept apart from the parts so each can be deleted after the request,
                // whatever its outcome.
                val files = mutableListOf<File>()
                val imageParts = mutableListOf<MultipartBody.Part>()

                uris.forEachIndexed { index, uri ->
                    Log.d("ImageUploadHelper", "Processing URI $index: $uri")
                    val file = createFileFromUri(uri)
                    if (file != null) {
                        files.add(file)
                        val fileSize = file.length()
                        Log.d("ImageUploadHelper", "Created file for URI $index: ${file.name}, size: ${fileSize / 1024}KB")
                        
                        // The file is the JPEG that createFileFromUri wrote, whatever the source type
                        val requestFile = file.asRequestBody("image/jpeg".toMediaTypeOrNull())
                        imageParts.add(MultipartBody.Part.createFormData("images[]", file.name, requestFile))
                    } else {
                        Log.w("ImageUploadHelper", "Failed to create file from URI at index $index")
                    }
                }

                // Example: with three URIs and one unreadable, two parts are uploaded and the
                // result can still be Success; an error is returned here only when none could be
                // prepared.
                if (imageParts.isEmpty()) {
                    Log.e("ImageUploadHelper", "No valid images to upload")
                    return@withContext NetworkResult.Error("No valid images to upload")
                }

                Log.d("ImageUploadHelper", "Uploading ${imageParts.size} images")
                Log.d("ImageUploadHelper", "API URL: https://marketplace.example/api/products.php?action=upload_images&id=$offerId")
                // Each part's Content-Disposition header is logged to show the field name and
                // filename that are sent.
                imageParts.forEachIndexed { index, part ->
                    Log.d("ImageUploadHelper", "Image $index: field name = images[], filename = ${part.headers?.get("Content-Disposition")}")
                }
                
                val response = try {
                    apiService.uploadProductImages("upload_images", offerId, imageParts)
                } finally {
                    files.forEach { it.delete() } // Cleanup
                }

                Log.d("ImageUploadHelper", "Upload response code: ${response.code()}")
                Log.d("ImageUploadHelper", "Upload response headers: ${response.headers()}")
                
                if (response.isSuccessful) {
                    val apiResponse = response.body()
                    Log.d("ImageUploadHelper", "Raw response: $apiResponse")
                    if (apiResponse != null && apiResponse.success) {
                        val data = apiResponse.data
                        if (data != null && data.isNotEmpty()) {
                            Log.d("ImageUploadHelper", "Images uploaded successfully: ${data.size} images")
                            return@withContext NetworkResult.Success(data)
                        }
                    }
                    val errorMsg = apiResponse?.message ?: "Upload failed"
                    Log.e("ImageUploadHelper", "Upload failed: $errorMsg")
                    NetworkResult.Error(errorMsg)
                } else {
                    // The error body text is put into the message; if errorBody() is null, string
                    // interpolation inserts the text "null".
                    val errorBody = response.errorBody()?.string()
                    val errorMsg = "Upload failed: ${response.code()} - $errorBody"
                    Log.e("ImageUploadHelper", errorMsg)
                    NetworkResult.Error(errorMsg)
                }
            } catch (e: Exception) {
                Log.e("ImageUploadHelper", "Error uploading images: ${e.message}", e)
                NetworkResult.Error("Upload error: ${e.message}")
            }
        }
    }

    /**
     * Measures the prepared file, meaning the compressed JPEG or the raw fallback copy, not the
     * source. It returns 0.0 when preparation fails. Example: 3,145,728 bytes divided by 1,048,576
     * gives 3.0.
     */
    suspend fun getFileSizeInMB(uri: Uri): Double {
        return withContext(Dispatchers.IO) {
            try {
                val file = createFileFromUri(uri)
                val size = file?.length()?.toDouble() ?: 0.0
                file?.delete()
                size / (1024 * 1024)
            } catch (e: Exception) {
                Log.e("ImageUploadHelper", "Error getting file size: ${e.message}", e)
                0.0
            }
        }
    }

    /**
     * Returns null when the image is acceptable, otherwise a user-facing message. The size check
     * runs first and uses the prepared size from getFileSizeInMB. A URI that cannot be read gives
     * 0.0 there and so passes the size check. A missing or non-image type is rejected.
     */
    suspend fun validateImage(uri: Uri): String? {
        return withContext(Dispatchers.IO) {
            try {
                val fileSizeInMB = getFileSizeInMB(uri)
                // The comparison is strict, so a prepared size of exactly 10.0 MB passes.
                if (fileSizeInMB > 10) {
                    return@withContext "Image size should be less than 10MB"
                }

                // The type comes from the content resolver for the original URI, not from the
                // prepared JPEG measured above.
                val mimeType = context.contentResolver.getType(uri)
                if (mimeType == null || !mimeType.startsWith("image/")) {
                    return@withContext "Please select a valid image file"
                }

                null // Valid image
            } catch (e: Exception) {
                Log.e("ImageUploadHelper", "Error validating image: ${e.message}", e)
                "Error validating image"
            }
        }
    }

    /**
     * Only decodes and resizes; JPEG encoding happens in createFileFromUri. It returns null when
     * the stream cannot be opened, when decoding yields no bitmap, or on any exception.
     */
    private suspend fun compressImageFromUri(uri: Uri): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                Log.d("ImageUploadHelper", "Compression: Opening input stream for $uri")
                val inputStream = context.contentResolver.openInputStream(uri)
                
                if (inputStream == null) {
                    Log.e("ImageUploadHelper", "Compression: Failed to open input stream")
                    return@withContext null
                }
                
                Log.d("ImageUploadHelper", "Compression: Decoding bitmap from stream")
                val originalBitmap = BitmapFactory.decodeStream(inputStream)
                inputStream.close()
                
                if (originalBitmap == null) {
                    Log.e("ImageUploadHelper", "Failed to decode bitmap from URI")
                    return@withContext null
                }
                
                Log.d("ImageUploadHelper", "Original bitmap size: ${originalBitmap.byteCount / 1024}KB, dimensions: ${originalBitmap.width}x${originalBitmap.height}")
                
                // Resize image to max 1920x1080 while maintaining aspect ratio
                val maxWidth = 1920f
                val maxHeight = 1080f
                val scaleWidth = maxWidth / originalBitmap.width
                val scaleHeight = maxHeight / originalBitmap.height
                // The 1.0 cap keeps small images at their size. For 3840x2160, both scales are
                // 0.5, giving 1920x1080. For 3840x4320, the scales are 0.5 and 0.25, so 0.25 gives
                // 960x1080. For 800x600, the scales are 2.4 and 1.8, so the cap keeps 1.0.
                val scaleFactor = minOf(scaleWidth, scaleHeight, 1.0f) // Don't upscale
                
                // toInt truncates toward zero, so a fractional result drops to the lower whole
                // pixel.
                val newWidth = (originalBitmap.width * scaleFactor).toInt()
                val newHeight = (originalBitmap.height * scaleFactor).toInt()
                
                val scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, newWidth, newHeight, true)
                // createScaledBitmap can return the source itself when the size is unchanged.
                // Recycling only a distinct original avoids recycling the bitmap that is returned.
                if (scaledBitmap !== originalBitmap) originalBitmap.recycle()
                
                Log.d("ImageUploadHelper", "Resized to: ${newWidth}x${newHeight}, scale factor: $scaleFactor")
                
                scaledBitmap
            } catch (e: Exception) {
                Log.e("ImageUploadHelper", "Failed to compress image: ${e.message}", e)
                e.printStackTrace()
                null
            }
        }
    }
}
