/*
 * Plain holder for one signed-in user's tokens, identity fields, user type and login time.
 */
package com.zalnetro.marketplace.data.persistence

data class AuthSession(
    val userToken: String,
    val refreshToken: String?,
    val userId: Int,
    val email: String?,
    val phone: String?,
    val firstName: String,
    val lastName: String?,
    val userType: String,
    val loginTimestamp: Long
)
