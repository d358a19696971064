package com.garbetor.user.activities.mobilewallet

/**
 * Action of the add-card dialog that finishes the [MobileWalletActivity].
 */
internal class MobileWalletActivityShowAddCardDialogClosure2x1(private val activity: MobileWalletActivity) : () -> Unit {
    /**
     * Finishes the activity when the dialog action fires.
     */
    override fun invoke() {
        activity.finish()
    }
}
