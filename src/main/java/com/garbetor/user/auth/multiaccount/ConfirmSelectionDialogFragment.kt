/*
 * Shows a dialog that asks the user to confirm a chosen customer profile, while
 * ConfirmSelectionDialogPresenter decides what is displayed. newInstance packs the mode and the
 * profile into the arguments, and onCreateView builds the presenter from them. onCreateView has to
 * run before onViewCreated, because the presenter is lateinit. onViewCreated hands control to the
 * presenter, which calls back initViews, one title setter and either the B2B or the B2C layout
 * setter. Button clicks go through the presenter back to confirmSelection or cancelSelection,
 * which notify the listener and then close the dialog.
 */
package com.garbetor.user.auth.multiaccount

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment

import com.garbetor.R
import com.garbetor.core.utils.DeviceUtils
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.account.UserCustomerProfile

import java.util.Locale

class ConfirmSelectionDialogFragment : DialogFragment(), ConfirmSelectionDialogContract.View {

    /**
     * Built in onCreateView from the arguments and first used in onViewCreated.
     */
    lateinit var presenter: ConfirmSelectionDialogPresenter
    /**
     * Not stored in the arguments, so it stays set only on this fragment instance.
     */
    var listener: Listener? = null

    interface Listener {
        fun onConfirm(userCustomerProfile: UserCustomerProfile)
        fun onCancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance across configuration changes, so fields such as listener and
        // presenter stay set.
        retainInstance = true
        // On API 23 and above the platform Material light dialog theme is used, and below that the
        // AppCompat light alert theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
        } else {
            setStyle(STYLE_NORMAL, R.style.Theme_AppCompat_Light_Dialog_Alert)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A transparent window background means only the inflated layout's own background is
        // drawn.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Window features must be requested before the dialog's content is set, so this runs here
        // rather than after the view exists.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)

        // Without arguments there is no profile to confirm, so the dialog closes itself
        arguments?.let {
            val dialogMode = it.getInt(KEY_DIALOG_MODE)
            // getSerializable returns a Serializable, so the cast is required; newInstance always
            // stores a profile under this key.
            val selectedProfile = it.getSerializable(KEY_SELECTED_PROFILE) as UserCustomerProfile
            presenter = ConfirmSelectionDialogPresenter(this, dialogMode, selectedProfile)
        } ?: dismiss()

        return layoutInflater.inflate(R.layout.select_account_confirmation_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated()
    }

    override fun onResume() {
        super.onResume()

        dialog?.window?.let {
            val attributes = it.attributes
            // Example: a 1080px-wide screen at density 3 gives 1080 - 90 = 990px, which leaves
            // 30dp of total horizontal margin. This runs again on every resume.
            attributes?.width = DeviceUtils.getScreenWidth() - DeviceUtils.dipToPixel(30)
            dialog?.window?.attributes = attributes
        }
    }

    override fun initViews() {
        // Called by the presenter before any title or layout setter.
        requireView().findViewById<Button>(R.id.buttonConfirm).setOnClickListener { presenter.onConfirmClicked() }
        requireView().findViewById<Button>(R.id.buttonCancel).setOnClickListener { presenter.onCancelClicked() }
    }

    override fun setTitleForSwitchMode() {
        val title = requireView().findViewById<TextView>(R.id.textViewTitle)
        title.text = context?.resources?.getString(R.string.account_select_confirmation_title_label)
    }

    override fun setTitleForSelectMode() {
        val title = requireView().findViewById<TextView>(R.id.textViewTitle)
        title.text = context?.resources?.getString(R.string.account_select_confirmation_title_label)
    }

    /**
     * The presenter uses this for both B2B and B2X profiles.
     */
    override fun setB2BView(userCustomerProfile: UserCustomerProfile) {
        val icon = requireView().findViewById<ImageView>(R.id.imageViewBusinessType)
        icon.background = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_pro_logo_text_blk) }
        requireView().findViewById<TextView>(R.id.textViewPrimaryLine).text = userCustomerProfile.businessName
        // A missing first or last name becomes an empty string, so a user without a last name
        // produces "Ann ".
        requireView().findViewById<TextView>(R.id.textViewSecondaryLine).text = String.format("%s %s", UserSession.getInstance().userDetails?.userName ?:"", UserSession.getInstance().userDetails?.lastName ?: "")
        // The role is uppercased with the default locale, and a null role leaves the text null.
        requireView().findViewById<TextView>(R.id.textViewUserRole).text = userCustomerProfile.userRole?.uppercase(Locale.getDefault())

        // In this layout the secondary line is filled but hidden, so only the business name line
        // shows under the logo.
        requireView().findViewById<TextView>(R.id.textViewSecondaryLine).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.textViewPrimaryLine).visibility = View.VISIBLE
    }

    override fun setB2CView(userCustomerProfile: UserCustomerProfile) {
        val icon = requireView().findViewById<ImageView>(R.id.imageViewBusinessType)
        // Clears any business logo left from an earlier B2B binding.
        icon.background = null
        requireView().findViewById<TextView>(R.id.textViewPrimaryLine).text = String.format("%s %s", UserSession.getInstance().userDetails?.userName ?:"", UserSession.getInstance().userDetails?.lastName ?: "")
        requireView().findViewById<TextView>(R.id.textViewSecondaryLine).text = UserSession.getInstance().userDetails.emailId
        requireView().findViewById<TextView>(R.id.textViewUserRole).text = context?.resources?.getString(R.string.personal_role_label)

        // This is the reverse of setB2BView: the name line is hidden and only the email line is
        // shown.
        requireView().findViewById<TextView>(R.id.textViewPrimaryLine).visibility = View.GONE
        requireView().findViewById<TextView>(R.id.textViewSecondaryLine).visibility = View.VISIBLE
    }

    override fun confirmSelection(userCustomerProfile: UserCustomerProfile) {
        // The listener is told before dismissing; with no listener set, the dialog just closes.
        listener?.onConfirm(userCustomerProfile)
        dismiss()
    }

    override fun cancelSelection() {
        listener?.onCancel()
        dismiss()
    }

    companion object {
        const val TAG_CONFIRMATION_FRAGMENT = "ConfirmSelectionDialogFragment"
        const val KEY_DIALOG_MODE = "KEY_DIALOG_MODE"
        const val KEY_SELECTED_PROFILE = "KEY_SELECTED_PROFILE"
        /**
         * The presenter compares the stored mode against these two values to pick the title.
         */
        const val MODE_SWITCH = 100
        const val MODE_SELECT = 101

        /**
         * This is the entry point that onCreateView depends on, since it reads both keys from the
         * arguments; the mode defaults to switch.
         */
        fun newInstance(userCustomerProfile: UserCustomerProfile, dialogMode: Int = MODE_SWITCH): ConfirmSelectionDialogFragment {
            val fragment = ConfirmSelectionDialogFragment()
            val args = Bundle()
            args.putInt(KEY_DIALOG_MODE, dialogMode)
            args.putSerializable(KEY_SELECTED_PROFILE, userCustomerProfile)
            fragment.arguments = args
            return fragment
        }
    }
}
