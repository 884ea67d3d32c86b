package com.zalnetro.marketplace.utils.camera

/**
 * What rememberImagePickerHelper hands to a screen: the two dialog flags of this composition and
 * the actions that open, close and answer the picker.
 */
data class ImagePickerState(
    val showImagePicker: Boolean,
    val showPermissionDialog: Boolean,
    val openImagePicker: () -> Unit,
    val dismissImagePicker: () -> Unit,
    val dismissPermissionDialog: () -> Unit,
    val selectFromGallery: () -> Unit,
    val takePhoto: () -> Unit,
)
