package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

/**
 * The signed-in user as the backend sends it inside AuthResponse and from user.php.
 */
data class User(
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("phone_number")
    val phoneNumber: String?,
    @SerializedName("email")
    val email: String?,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String?,
    @SerializedName("username")
    val username: String?,
    @SerializedName("user_type")
    val userType: String,
    @SerializedName("village")
    val village: String?,
    @SerializedName("district")
    val district: String?,
    @SerializedName("profile_image_url")
    val profileImageUrl: String?,
    @SerializedName("is_active")
    val isActive: Boolean,
    @SerializedName("phone_verified")
    val phoneVerified: Boolean,
    @SerializedName("created_at")
    val createdAt: String
)
