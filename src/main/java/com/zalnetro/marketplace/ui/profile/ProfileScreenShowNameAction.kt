/*
 * A no-argument callback that asks the view model to show the name dialog.
 */
package com.zalnetro.marketplace.ui.profile

internal class ProfileScreenShowNameAction(private val viewModel: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.showNameDialog()
    }
}
