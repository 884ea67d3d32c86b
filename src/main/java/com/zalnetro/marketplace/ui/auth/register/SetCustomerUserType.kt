/*
 * Usable as a () -> Unit click handler, and sets the shared user type to customer.
 */
package com.zalnetro.marketplace.ui.auth.register

import androidx.compose.runtime.MutableState

internal class SetCustomerUserType(private val userType: MutableState<String>) : () -> Unit {
    override fun invoke() {
        userType.value = "customer"
    }
}
