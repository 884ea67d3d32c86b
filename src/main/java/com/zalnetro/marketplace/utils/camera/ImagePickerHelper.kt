/*
 * Lets a Compose screen get one image, either from the system photo picker or from the camera, and
 * passes its Uri to a single callback. rememberImagePickerHelper holds the dialog flags and three
 * activity-result launchers, and returns an ImagePickerState whose lambdas drive them.
 * ImagePickerDialog and CameraPermissionDialog draw those flags and call the lambdas back. On the
 * camera path the permission is checked or requested first. Then ImagePickerHelper creates a cache
 * file, and its URI goes to TakePicture, whose callback reads that URI back from saved state.
 */
package com.zalnetro.marketplace.utils.camera

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Log
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File

/**
 * Composable function that provides image picker launchers and states
 * Automatically handles camera permissions and image file creation
 */
@Composable
fun rememberImagePickerHelper(
    onImageSelected: (Uri) -> Unit,
): ImagePickerState {
    val context = LocalContext.current
    // These two flags use plain remember, so unlike photoUri they fall back to false when the
    // activity is recreated.
    var showImagePicker by remember { mutableStateOf(false) }
    var showPermissionDialog by remember { mutableStateOf(false) }
    // The camera result carries only a success flag, so the target URI is kept in saved state for
    // the camera callback to read back, also after the activity is recreated.
    var photoUri by rememberSaveable { mutableStateOf<Uri?>(null) }

    // remember has no keys, so helper keeps the context and onImageSelected from the first
    // composition.
    val helper = remember { ImagePickerHelper(context, onImageSelected) }

    // Gallery launcher
    val galleryLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.PickVisualMedia(),
    ) { uri ->
        uri?.let {
            Log.d("ImagePicker", "Gallery image selected: $it")
            // A null uri means the picker was closed without a choice, and nothing is reported
            // then.
            onImageSelected(it)
        }
    }

    // Camera launcher
    val cameraLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.TakePicture(),
    ) { success ->
        Log.d("ImagePicker", "Camera capture result: $success")
        // success is false when the user backs out of the camera, and the callback is then not
        // invoked.
        if (success && photoUri != null) {
            Log.d("ImagePicker", "Camera image captured successfully: $photoUri")
            onImageSelected(photoUri!!)
        } else {
            Log.w("ImagePicker", "Camera capture failed or photoUri is null")
        }
    }

    // Camera permission launcher
    val cameraPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
    ) { granted ->
        if (granted) {
            Log.d("ImagePicker", "Camera permission granted, launching camera")
            try {
                // This is the same order as the already-granted branch in takePhoto: photoUri must
                // be stored before launch, because the TakePicture callback reads it from there.
                photoUri = helper.createImageFile()
                cameraLauncher.launch(photoUri!!)
            } catch (e: Exception) {
                // If the file or URI cannot be created, the camera never opens and no image
                // callback fires.
                Log.e("ImagePicker", "Error creating image file: ${e.message}", e)
            }
        } else {
            Log.w("ImagePicker", "Camera permission denied")
            // A denial does not retry the request; it only raises the flag that
            // CameraPermissionDialog shows.
            showPermissionDialog = true
        }
    }

    // A new state object is built on every recomposition, so its Boolean fields are snapshots. The
    // lambdas write the delegated state, which triggers the recomposition that produces fresh
    // values.
    return ImagePickerState(
        showImagePicker = showImagePicker,
        showPermissionDialog = showPermissionDialog,
        openImagePicker = { showImagePicker = true },
        dismissImagePicker = { showImagePicker = false },
        dismissPermissionDialog = { showPermissionDialog = false },
        selectFromGallery = {
            showImagePicker = false
            Log.d("ImagePicker", "Launching gallery picker")
            galleryLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly),
            )
        },
        takePhoto = {
            showImagePicker = false
            if (helper.hasCameraPermission()) {
                Log.d("ImagePicker", "Camera permission already granted, launching camera")
                try {
                    photoUri = helper.createImageFile()
                    cameraLauncher.launch(photoUri!!)
                } catch (e: Exception) {
                    Log.e("ImagePicker", "Error creating image file: ${e.message}", e)
                }
            } else {
                // Without the permission, the camera is launched from the permission callback
                // after a grant instead of here.
                Log.d("ImagePicker", "Requesting camera permission")
                cameraPermissionLauncher.launch(Manifest.permission.CAMERA)
            }
        },
    )
}

/**
 * Reusable image picker dialog composable
 */
@Composable
fun ImagePickerDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onSelectFromGallery: () -> Unit,
    onTakePhoto: () -> Unit,
) {
    // Nothing is composed while showDialog is false; the caller hides the dialog by clearing the
    // flag through onDismiss or the button handlers.
    if (showDialog) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("اختر مصدر الصورة") },
            text = { Text("كيف تريد إضافة صورة واحدة من صورك؟") },
            confirmButton = {
                TextButton(onClick = onSelectFromGallery) {
                    // The confirm slot opens the gallery and the dismiss slot opens the camera.
                    // Neither handler closes the dialog here; selectFromGallery and takePhoto do
                    // that by clearing showImagePicker.
                    Text("المعرض")
                }
            },
            dismissButton = {
                TextButton(onClick = onTakePhoto) {
                    Text("الكاميرا")
                }
            },
        )
    }
}

/**
 * Reusable camera permission dialog composable
 */
@Composable
fun CameraPermissionDialog(
    showDialog: Boolean,
    onDismiss: () -> Unit,
    onRetry: () -> Unit,
) {
    // The dialog is shown only while the flag is true; the permission callback sets it after a
    // denial.
    if (showDialog) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text("إذن الكاميرا مطلوب") },
            text = {
                Text("يحتاج التطبيق إذن الكاميرا لالتقاط الصور. يرجى منح إذن الكاميرا في الإعدادات أو حاول مرة أخرى لإظهار مربع حوار الإذن.")
            },
            confirmButton = {
                TextButton(onClick = onRetry) {
                    // The retry button only forwards to onRetry and does not clear showDialog
                    // itself.
                    Text("حاول مرة أخرى")
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text("إلغاء")
                }
            },
        )
    }
}

/**
 * The camera side of the picker: a fresh content URI for TakePicture to write into, served by the
 * app's FileProvider (authority "<package>.fileprovider", folder "images" of the cache, as
 * res/xml/file_paths declares), and the permission check.
 */
class ImagePickerHelper(
    private val context: Context,
    val onImageSelected: (Uri) -> Unit,
) {
    fun createImageFile(): Uri {
        // mkdirs returns false when the folder already exists, and that result is ignored, so
        // repeated calls reuse the same folder.
        val dir = File(context.cacheDir, "images").apply { mkdirs() }
        // createTempFile puts a unique part between prefix and suffix, so two calls in the same
        // millisecond still get distinct names, for example photo_<millis>_<random>.jpg. The file
        // is created empty on disk.
        val file = File.createTempFile("photo_${System.currentTimeMillis()}_", ".jpg", dir)
        // getUriForFile throws IllegalArgumentException for a file outside the paths configured
        // for this authority, and the callers' catch blocks receive it.
        return FileProvider.getUriForFile(context, "${context.packageName}.fileprovider", file)
    }

    /**
     * Checked on every takePhoto call, since the permission can be revoked in settings between
     * uses.
     */
    fun hasCameraPermission(): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
}
