/*
 * Shared in-store helpers: guarded navigation, usable from Kotlin as an extension and from Java as
 * navigateFrom, and a dialog that can send the user to the app's system settings.
 */
package com.garbetor.instore.utils

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.garbetor.R
import com.garbetor.core.fragments.dialogs.MaterialInfoDialog

/** Goes where [directions] lead from this in-store screen, if it is still the current destination. */
fun Fragment.navigate(directions: NavDirections) = navigate(this, directions)

/** Goes where [directions] lead from [fragment]; a second tap after it has left does nothing. */
@JvmName("navigateFrom")
fun navigate(fragment: Fragment, directions: NavDirections) {
    val controller = fragment.findNavController()
    // The action is looked up on the current destination first, because NavController.navigate
    // throws for an action the current destination lacks, as after a quick double tap.
    if (controller.currentDestination?.getAction(directions.actionId) != null) {
        controller.navigate(directions)
    }
}

/**
 * Shows [message] in the app's dialog, offering the app's settings page (to grant what was
 * refused) or OK.
 */
fun FragmentActivity.showFragmentDialog(message: String) {
    val args = Bundle()
    args.putString("DIALOG_TEXT", message)
    args.putString("POSITIVE_BUTTON_TEXT", getString(R.string.go_to_settings_voice_search))
    args.putString("NEGATIVE_BUTTON_TEXT", getString(R.string.ok))
    val dialog = MaterialInfoDialog.newInstance(args)
    dialog.setDialogClickListener { which, _ ->
        if (which == 1) {
            // The system's app details settings screen for this package; 1 is the dialog's
            // positive button.
            startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:$packageName"))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        // Either button closes the dialog.
        dialog.dismiss()
    }
    dialog.show(supportFragmentManager, "InStoreDialog")
}
