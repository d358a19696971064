/*
 * Builds and shows a modal prompt asking the user to enable location sharing, worded for one of
 * two cases chosen by deviceOff: the device location setting is off, or it is not. show() must run
 * first, because it creates the Dialog and binds the views that dismiss() and onClick() use. The
 * cancel icon and the "not now" button store a preference flag and hide the supplied card. The
 * settings button opens a system settings screen and closes the dialog.
 */
package com.garbetor.store.activities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garbetor.R
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.core.views.cards.locationprompt.LocationPromptCard

/**
 * Store Finder Location Prompt Dialog
 */
class StoreFinderLocationPromptDialog(val context: Context, private val deviceOff: Boolean, val card: LocationPromptCard) : View.OnClickListener {

    /**
     * Assigned only in show(), so calling dismiss() before show() throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialog: Dialog
    private lateinit var goSettingsBt: Button
    private lateinit var dismissBt: ImageView
    private lateinit var notNowBt: Button
    private lateinit var titleTv: TextView
    private lateinit var messageTv: TextView

    fun show() {
        dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Touches outside the dialog do not close it, so the user has to pick one of the three
        // buttons.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setContentView(R.layout.location_prompt)
        goSettingsBt = dialog.findViewById(R.id.location_prompt_bt_setting)
        dismissBt = dialog.findViewById(R.id.location_prompt_im_cancel)
        notNowBt = dialog.findViewById(R.id.location_prompt_bt_not_now)
        titleTv = dialog.findViewById(R.id.location_prompt_tv_title)
        messageTv = dialog.findViewById(R.id.location_prompt_tv_6)
        // The transparent window background lets the layout's own background show, and the dialog
        // spans the full screen width.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        titleTv.text = context.getString(R.string.dialog_enable_location_sharing)
        // The extra message is hidden when the device setting is off and shown in the other case.
        if (deviceOff) {
            messageTv.visibility = View.GONE
        } else {
            messageTv.visibility = View.VISIBLE
        }
        goSettingsBt.setOnClickListener(this)
        dismissBt.setOnClickListener(this)
        notNowBt.setOnClickListener(this)
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // The cancel icon and the "not now" button run the same steps, so a change to one
            // should be copied to the other.
            R.id.location_prompt_im_cancel -> {
                SharedPrefUtils.addPreference("home_location_not_now", true)
                dialog.dismiss()
                card.hideCard()
            }
            R.id.location_prompt_bt_not_now -> {
                SharedPrefUtils.addPreference("home_location_not_now", true)
                dialog.dismiss()
                card.hideCard()
            }
            R.id.location_prompt_bt_setting -> {
                // When the device setting is off, the general location source settings open;
                // otherwise this app's details page opens.
                if (deviceOff) {
                    context.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                } else {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                    // Builds a "package:" URI from the app's own package name so the details
                    // screen targets this app.
                    val uri = Uri.fromParts("package", context.packageName, null)
                    intent.data = uri
                    context.startActivity(intent)
                }
                // Unlike the other two branches, this one writes no preference and leaves the card
                // visible.
                dialog.dismiss()
            }
        }
    }
}
