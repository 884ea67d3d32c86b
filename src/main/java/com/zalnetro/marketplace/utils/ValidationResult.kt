/*
 * Checks return Success or Error, and isSuccess is true only for the Success object.
 */
package com.zalnetro.marketplace.utils

/**
 * Outcome of a rule check such as InventoryManager.validateOrderQuantity: Success, or Error with
 * the message to show.
 */
sealed class ValidationResult {
    object Success : ValidationResult()

    data class Error(val message: String) : ValidationResult()

    val isSuccess: Boolean
        get() = this is Success
}
