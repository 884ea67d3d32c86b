/*
 * Profile edits, either as one UpdateProfileRequest with every field optional or as one small
 * request per edit carrying only its required fields; a name change may leave lastName null.
 */
package com.zalnetro.marketplace.data.models

/**
 * Only the fields that are set are sent; AuthRepository turns them into snake_case keys.
 */
data class UpdateProfileRequest(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phoneNumber: String? = null,
    val village: String? = null,
    val district: String? = null
)

data class UpdateNameRequest(val firstName: String, val lastName: String?)

data class UpdateEmailRequest(val email: String)

data class UpdatePhoneRequest(val phoneNumber: String)

data class UpdateLocationRequest(val village: String, val district: String)
