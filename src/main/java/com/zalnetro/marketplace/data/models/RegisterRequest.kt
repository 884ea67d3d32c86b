/*
 * Gson request body for account registration with snake_case keys; only first name, password and
 * user type are non-null, while contact and location fields may be null.
 */
package com.zalnetro.marketplace.data.models

import com.google.gson.annotations.SerializedName

data class RegisterRequest(
    @SerializedName("phone_number")
    val phoneNumber: String?,
    
    @SerializedName("email")
    val email: String?,
    
    @SerializedName("first_name")
    val firstName: String,
    
    @SerializedName("last_name")
    val lastName: String?,
    
    @SerializedName("password")
    val password: String,
    
    @SerializedName("user_type")
    val userType: String,
    
    @SerializedName("village")
    val village: String?,
    
    @SerializedName("district")
    val district: String?
)
