/*
 * Bundles two dialog flags with five callbacks. The constructor takes the callbacks under verb
 * names and exposes each one unchanged as an on… property. The flags are read-only values, so
 * reflecting a change takes a new instance.
 */
package com.zalnetro.marketplace.utils.camera

/**
 * What rememberImagePickerHelper hands to a screen: the two dialog flags of this composition and
 * the actions that open, close and answer the picker, read by the screens as on... handlers.
 */
class ImagePickerState(
    val showImagePicker: Boolean,
    val showPermissionDialog: Boolean,
    openImagePicker: () -> Unit,
    dismissImagePicker: () -> Unit,
    dismissPermissionDialog: () -> Unit,
    selectFromGallery: () -> Unit,
    takePhoto: () -> Unit,
) {
    val onShowImagePicker = openImagePicker
    val onDismissImagePicker = dismissImagePicker
    val onDismissPermissionDialog = dismissPermissionDialog
    val onSelectFromGallery = selectFromGallery
    val onTakePhoto = takePhoto
}
