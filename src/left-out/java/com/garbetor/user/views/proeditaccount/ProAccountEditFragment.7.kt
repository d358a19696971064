/*
 * Edits a professional account form, validating fields and managing form state and status
 * messages. Validation runs each field's rule and writes the result straight into its
 * TextInputLayout error, so checking also refreshes what the user sees. Which company and login
 * fields can be edited, and which data is sent on save, depend on the session's ADMIN role
 * combined with isUserAccountOwner. Saving builds an UpdateProfileData and hands it to the
 * lateinit viewModel, which must be assigned before any method that calls it. Most view lookups
 * are force-unwrapped, so those methods may run only while the fragment's view exists.
 */
package com.garbetor.user.views.proeditaccount

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.android.material.textfield.TextInputLayout
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.home.activities.StoreDetailActivity
import com.garbetor.product.network.response.plp.Stores
import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragment
import com.garbetor.store.activities.StoreSelectionBottomSheetDialogFragmentContract
import com.garbetor.user.model.UserDetailsVO
import com.garbetor.user.model.UserSession
import java.util.concurrent.atomic.AtomicReference

class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {
    /**
     * Set through setSaveButtonEnabledCallback and notified by enableSaveButton; while null,
     * save-state changes reach no one.
     */
    private var callback: SaveButtonEnabledListener? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, which
     * affects the zip-code, agreement-code and save calls.
     */
    private lateinit var viewModel: ProAccountEditViewModel
    /**
     * Defaults to true; it is ANDed with the ADMIN role check in both enableForm and
     * createUpdateDataModel.
     */
    private var isUserAccountOwner = true

    companion object {
        fun newInstance(): ProAccountEditFragment {
            return ProAccountEditFragment()
        }
    }

    /**
     * Lets the host react when the save button is enabled or disabled.
     */
    interface SaveButtonEnabledListener {
        fun isSaveButtonEnabled(isEnabled: Boolean)
    }

    // Returns true when none of the checked form fields shows an error.
    private fun validateFields(): Boolean {
        // The checks on these three conditional groups run before the final chain, so their errors
        // are always refreshed; a hidden group counts as valid.
        val isAgreementCodeValid = if (view?.findViewById<View>(R.id.layout_agree_code_details)!!.visibility == View.VISIBLE) {
            !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.etTaxPayerID)!!)
        } else {
            true
        }
        val isNewPasswordValid: Boolean
        val isCurrentPasswordValid: Boolean
        if (view?.findViewById<View>(R.id.containerChangePassword)!!.visibility == View.VISIBLE) {
            isNewPasswordValid = !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.proEditEtNewPword)!!)
            isCurrentPasswordValid = !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.proEditEtCurrentPword)!!)
        } else {
            isNewPasswordValid = true
            isCurrentPasswordValid = true
        }
        val isAltPhoneValid: Boolean
        val isAltPhoneTypeValid: Boolean
        // The alternate-phone fields are checked only when at least one alternate phone row has
        // been added.
        if (view?.findViewById<LinearLayout>(R.id.container_company_alt_phones)!!.childCount > 0) {
            isAltPhoneValid = !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.coAltPh_etContactPhone)!!)
            isAltPhoneTypeValid = !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.proEditEtAlternatePhType)!!)
        } else {
            isAltPhoneValid = true
            isAltPhoneTypeValid = true
        }
        // The && chain stops at the first field that fails, so fields after it keep whatever error
        // they showed before this call.
        return !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etEmail)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etFirstName)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etLastName)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etPh)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etCoName)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etCoAddr)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etCoAddr2)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etCoZip)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etCoCityState)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etCoBusType)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etTaxExId)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etCoPhone)!!) &&
                !isTextInputLayoutErrorShowing(view?.findViewById<EditText>(R.id.pro_edit_etAgreeCode)!!) &&
                isAgreementCodeValid && isCurrentPasswordValid && isNewPasswordValid && isAltPhoneTypeValid && isAltPhoneValid
    }

    private fun isTextInputLayoutErrorShowing(et: EditText): Boolean {
        // An empty message means valid; any other text is shown as the error.
        val message = getEditTextErrorMessage(et, et.text.toString())
        // Expects the EditText to sit two levels below its TextInputLayout; any other nesting
        // makes this cast throw ClassCastException.
        val layout = et.parent.parent as TextInputLayout
        if (message.isNotEmpty()) {
            layout.isErrorEnabled = true
            layout.error = message
            return true
        } else {
            // Clearing the error removes a message left over from an earlier failed check.
            layout.error = null
            return false
        }
    }

    /**
     * to navigate change store Screen
     */
    private fun navigateToChangeStore() {
        val bundle = Bundle()
        // If the session has no recent store id or nearby list, the sheet gets an empty id and an
        // empty list instead of null.
        bundle.putSerializable("NEARBY_STORES_ALL", Stores(UserSession.getInstance().recentUpdatedStoreId
                ?: "", UserSession.getInstance().nearByStoresForPLP
                ?: ArrayList()))
        bundle.putSerializable("STORE_SELECTION_OPERATION_MODE", StoreSelectionBottomSheetDialogFragmentContract.OperationMode.NEAR_BY_STORE_TRAY_MODE)

        val fragment = AtomicReference<StoreSelectionBottomSheetDialogFragment?>()
        if (fragment.get() == null) {
            fragment.set(StoreSelectionBottomSheetDialogFragment.newInstance())
            // The same reference is passed to the dismissal closure so it works with this sheet
            // instance.
            fragment.get()?.setOnDismissStoreSelectionBottomSheetDialogFragment(ProAccountEditFragmentNavigateToChangeStoreClosure(fragment, this))

            fragment.get()?.arguments = bundle
            // After the user picks another store, the store details on this screen are refreshed.
            fragment.get()?.setStoreChangeListener(object : StoreSelectionBottomSheetDialogFragment.OnChangeStoreListener {
                override fun onStoreChange() {
                    updateStoreDetails()
                }
            })
            // The sheet is shown only while the fragment is attached to an activity.
            lifecycleActivity?.let {
                    fragment.get()?.show(it.supportFragmentManager, "BottomSheetFragment")
            }
        }
    }

    /**
     * to navigate Store Details Screen
     */
    private fun navigateToStoreDetails() {
        val intent = Intent(context, StoreDetailActivity::class.java)
        // The detail screen receives the number of the session's current store under the key
        // STORE_ID.
        intent.putExtra("STORE_ID", UserSession.getInstance().currentStoreVO.number)
        // Assumes the host context is an AbstractActivity; any other host makes the cast throw.
        context?.let {
            it.startActivity(intent)
            (context as AbstractActivity).startActivityAnimation("")
        }
    }

    private fun navigateToPhoneDialer(phone: String) {
        // Strips parentheses, whitespace and hyphens, so "(555) 123-4567" becomes
        // "tel:5551234567"; ACTION_DIAL only opens the dialer and places no call.
        val uri = Uri.parse("tel:" + phone.replace("[()\\s-]+".toRegex(), ""))
        val intent = Intent(Intent.ACTION_DIAL, uri)
        startActivity(intent)
    }

    /**
     *  if enter zip code autofill city and state
     *  @param zipCode
     */
    private fun fetchZipCodeAddresses(zipCode: String?) {
        // Only input of exactly five characters after trimming triggers a lookup: "1234" and
        // "123456" are ignored, and " 12345" passes but is sent untrimmed.
        if (zipCode != null && zipCode.trim().length == 5) {
            viewModel.getZipCodes(zipCode)
        }
    }

    /**
     * The default empty message is replaced by the generic error text before display.
     */
    private fun showErrorMessage(message: String = "") {

        val errorMessage = view?.findViewById<TextView>(R.id.tv_error_message)
        var msgStr = message
        // If the view is gone, nothing is shown and no hide is scheduled.
        if (errorMessage != null) {
            context?.let { ctx ->
                errorMessage.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(ctx, R.drawable.error_exclamaion_red_icon),
                        null,
                        null,
                        null
                )

                errorMessage.setTextColor(ContextCompat.getColor(ctx, R.color.pure_red))

            }
            if (msgStr.isEmpty())
                msgStr = getString(R.string.generic_error_alert_msg)
            errorMessage.visibility = View.VISIBLE
            errorMessage.text = msgStr
            // Hides the banner after 3.5 seconds.
            Handler(Looper.getMainLooper()).postDelayed({
                errorMessage.visibility = View.GONE
            }, 3500)
        }
    }

    /**
     * Uses the same TextView as showErrorMessage, with a success icon and green text, and hides it
     * after 4 seconds.
     */
    private fun showSuccessMessage() {

        val errorMessage = view?.findViewById<TextView>(R.id.tv_error_message)
        if (errorMessage != null) {

            errorMessage.visibility = View.VISIBLE
            errorMessage.text = getString(R.string.pro_edit_success)
            context?.let { ctx ->
                errorMessage.setCompoundDrawablesWithIntrinsicBounds(
                        ContextCompat.getDrawable(ctx, R.drawable.icon_success),
                        null,
                        null,
                        null
                )
                errorMessage.setTextColor(ContextCompat.getColor(ctx, R.color.hour_green))
            }
            Handler(Looper.getMainLooper()).postDelayed({
                errorMessage.visibility = View.GONE

            }, 4000)
        }
    }

    /**
     * Enables or disables the save button and notifies the callback.
     * */
    fun enableSaveButton(isEnabled: Boolean) {
        // The button is dimmed to half opacity when disabled; the callback is told about the state
        // either way.
        view?.findViewById<Button>(R.id.btnSave)!!.isEnabled = isEnabled
        view?.findViewById<Button>(R.id.btnSave)!!.alpha = if (isEnabled) 1.0f else 0.5f
        callback?.isSaveButtonEnabled(isEnabled)
    }

    /**
     * Enables or dims each form section; a field missing from the layout is skipped by
     * enableField.
     */
    private fun enableForm(isEnabled: Boolean) {

        //personal Details
        enableField(view?.findViewById(R.id.pro_edit_tilFirstName), isEnabled)
        enableField(view?.findViewById(R.id.pro_edit_tilLastName), isEnabled)
        enableField(view?.findViewById(R.id.pro_edit_tilContactPhone), isEnabled)
        //Notifications
        enableField(view?.findViewById(R.id.cbElectronicReceipts), isEnabled)
        enableField(view?.findViewById(R.id.cbMarketingUpdates), isEnabled)
        //account
        val userSession = UserSession.getInstance()
        // For an account-owning ADMIN the email field is always locked while the company fields
        // follow isEnabled; for anyone else these fields are left as they are.
        if ((userSession.userDetails.role == "ADMIN") && isUserAccountOwner) {
            enableField(view?.findViewById(R.id.pro_edit_tilEmail), false)
            enableField(view?.findViewById(R.id.pro_edit_tilCoName), isEnabled)
            enableField(view?.findViewById(R.id.pro_edit_tilCoAddr), isEnabled)
            enableField(view?.findViewById(R.id.pro_edit_tilCoAddr2), isEnabled)
            enableField(view?.findViewById(R.id.pro_edit_tilCoZip), isEnabled)
            enableField(view?.findViewById(R.id.pro_edit_tilTaxExId), isEnabled)
            enableField(view?.findViewById(R.id.pro_edit_tilCoPhone), isEnabled)
            val phoneLayout = view?.findViewById<LinearLayout>(R.id.container_company_alt_phones)
            // The alternate-phone type field is toggled only when alternate phone rows exist.
            if (phoneLayout!!.childCount > 0) {
                enableField(view?.findViewById(R.id.proEditTilAlternateContactPhoneType), isEnabled)
                enableField(view?.findViewById(R.id.pro_edit_tilContactPhone), isEnabled)
            }
        }
        //AgreeMentCode
        enableField(view?.findViewById(R.id.pro_edit_etAgreeCode), isEnabled)

    }

    /**
     * A null view is a no-op, and the box background changes only for a TextInputLayout while a
     * context is present.
     */
    private fun enableField(view: View?, isEnabled: Boolean) {
        view?.isEnabled = isEnabled
        view?.alpha = if (isEnabled) 1.0f else 0.5f
        context?.let {
            if (view is TextInputLayout) {
                // Enabled boxes get a fixed light fill, and disabled boxes get the grey background
                // color resource.
                view.setBoxBackgroundColor(if (isEnabled) Color.parseColor("#FAFAFA") else ContextCompat.getColor(it, R.color.grey_light_background))
            }

        }
    }

    private fun setSaveButtonEnabledCallback(callback: SaveButtonEnabledListener?) {
        this.callback = callback
    }

    fun verifyAgreementCode(agreementCode: String) {
        viewModel.validateAgreementCode(agreementCode)
    }

    private fun removeDefaultAgreementCode(defaultAgreementCode: String) {
        viewModel.deleteAgreementCode(defaultAgreementCode)
    }

    private fun saveChangesApiCalls() {
        val updateData = createUpdateDataModel()
        viewModel.updateProfile(updateData)
    }

    /**
     * Password, profile and agreement-code data are always added, in that order. Login, email and
     * customer-profile data are added only for an account-owning ADMIN.
     */
    private fun createUpdateDataModel(): ProAccountEditViewModel.UpdateProfileData {
        val updateData = ProAccountEditViewModel.UpdateProfileData()
        updatePasswordData(updateData)
        updateUserProfileData(updateData)
        updateAgreementCodeData(updateData)
        // The role is read from b2BUserDetails here, whereas enableForm reads it from userDetails;
        // a null userDetailsVO counts as not ADMIN.
        val userDetails: UserDetailsVO? = UserSession.getInstance().b2BUserDetails.userDetailsVO
        if ((userDetails?.role == "ADMIN") && isUserAccountOwner) {
            updateLoginDetailsData(updateData)
            updateEmailData(updateData)
            updateCustomerProfileData(updateData)
        }
        return updateData
    }


}
