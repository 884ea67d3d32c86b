/*
 * Function object that opens the add form; repeated calls leave it shown.
 */
package com.zalnetro.marketplace.ui.profile

import androidx.compose.runtime.MutableState

internal class ShowAddForm(private val showAddForm: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showAddForm.value = true
    }
}
