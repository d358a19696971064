/*
 * Fills the store card, the touch ID switch and the popup pick-lists of a profile-edit form, and
 * validates its fields. setSpinnerView is the shared builder: it attaches a list to an EditText
 * and opens that list on focus or click. initZipCodeSpinnerList uses it to offer the cities and
 * states returned by a ZIP lookup. getEditTextErrorMessage picks a rule by the view's id and
 * returns the message to show, with "" meaning the content passes. Store details come from
 * UserSession's current store, and the ZIP prefill compares against currentCompanyData, which must
 * be assigned before a lookup result is handled.
 */
package com.garbetor.user.views.proeditaccount

import android.graphics.Typeface
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListPopupWindow
import android.widget.Switch
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garbetor.R
import com.garbetor.core.extensions.getDisplayHeight
import com.garbetor.core.extensions.getDisplayWidth
import com.garbetor.core.extensions.toEditable
import com.garbetor.core.utils.EncryptionUtil
import com.garbetor.core.utils.HelpUtils
import com.garbetor.core.utils.StringUtils
import com.garbetor.core.utils.ValidationUtils
import com.garbetor.store.models.StoreVO
import com.garbetor.store.utils.StoreTimingUtils
import com.garbetor.user.auth.fingerprint.FingerprintUtils
import com.garbetor.user.model.UserSession
import com.garbetor.user.model.ZipCodeAddresses
import com.garbetor.user.network.b2b.response.CustomerProfile

class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {
    /**
     * Recreated on every ZIP lookup while the fragment has an activity. It stays uninitialized
     * until the first such lookup.
     */
    private lateinit var cityStateListPopupWindow: ListPopupWindow

    /**
     * The company's saved profile. initZipCodeSpinnerList reads the first address's ZIP from it,
     * so reading it before it is assigned throws UninitializedPropertyAccessException.
     */
    private lateinit var currentCompanyData: CustomerProfile

    /**
     * Called from initViews and from the store-update observer. requireView throws if it is called
     * while the fragment has no view.
     */
    fun updateStoreDetails() {
        val currentStoreVO: StoreVO = UserSession.getInstance().getCurrentStoreVO()
        // The text takes the form "<address>, <city> <state> <postal code>".
        val storeAddress = currentStoreVO.address + ", " + currentStoreVO.city + " " +
                currentStoreVO.stateProvince + " " + currentStoreVO.postalCode
        // Store numbers shorter than four digits are shown with a leading zero
        val storeNumber = if (currentStoreVO.number.length < 4) ("0" + currentStoreVO.number) else currentStoreVO.number
        // With store number "0123", the label reads "<store name> #0123".
        val storeName = currentStoreVO.name + " #" + storeNumber
        val proDeskPhone = currentStoreVO.prodeskPhone
        requireView().findViewById<TextView>(R.id.store_name).text = storeName
        requireView().findViewById<TextView>(R.id.store_address).text = storeAddress
        // The opening hours are formatted by StoreTimingUtils from the store's raw openCloseTime
        // value.
        requireView().findViewById<TextView>(R.id.store_hours).text = StoreTimingUtils.getStoreHoursTime(currentStoreVO.openCloseTime)
        requireView().findViewById<TextView>(R.id.store_phone).text = currentStoreVO.telephoneNumber
        // The Pro Desk phone row is hidden when the store has no such number, so no empty row is
        // left in the layout.
        if (!proDeskPhone.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.storeProDeskPhone).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.storeProDeskPhone).text = proDeskPhone
        } else {
            requireView().findViewById<TextView>(R.id.storeProDeskPhone).visibility = View.GONE
        }
    }

    /**
     * Both the switch state and the bold label go through requireView, so this must run after the
     * view is created, as it does from initViews.
     */
    private fun setupTouchIdCheckbox() {
        if (requireView().findViewById<Switch>(R.id.switchTouchId) != null) {
            // The switch is shown as on only if the app setting is enabled and the device can
            // currently authenticate. A device that has lost fingerprint support shows it as off.
            requireView().findViewById<Switch>(R.id.switchTouchId)
                    .setChecked(FingerprintUtils.isFingerprintAuthenticationEnabledForApp()
                            && FingerprintUtils.isFingerprintAuthAvailableForDevice(this.context))
        }
        // Only the label for the current state is made bold, and the other label is left as the
        // layout defines it. A call after toggling therefore does not reset the previous bold
        // label.
        if (requireView().findViewById<Switch>(R.id.switchTouchId).isChecked()) {
            val tvOn = requireView().findViewById<TextView>(R.id.tvOn)
            tvOn.setTypeface(tvOn.getTypeface(), Typeface.BOLD)
        } else {
            val tvOff = requireView().findViewById<TextView>(R.id.tvOff)
            tvOff.setTypeface(tvOff.getTypeface(), Typeface.BOLD)
        }
    }

    /**
     * Makes a text field act as a drop-down. The adapter shows each item's toString, and the
     * chosen item's toString is written back into the field. Without a context no adapter or
     * anchor is set, but the click and focus listeners are still attached.
     */
    private fun setSpinnerView(anchorView: EditText, arrayResource: List<Any>, listPopupWindow: ListPopupWindow) {
        val context = this.context
        if (context != null) {
            listPopupWindow.setAdapter(ArrayAdapter(context, android.R.layout.simple_list_item_1, arrayResource))
            listPopupWindow.setAnchorView(anchorView)
            // Making the popup modal means taps outside it close it rather than going to the views
            // underneath.
            listPopupWindow.isModal = true
        }
        // Sizing is applied only while the fragment has an activity, so the requireContext calls
        // below are not reached when it is detached.
        if (lifecycleActivity != null) {
            val height: Int
            // The business/trade list is limited to half the screen height
            if (anchorView.id == R.id.pro_edit_etOtherBusiness) {
                // For example, a 2000px-tall display limits the list to 1000px.
                height = requireContext().getDisplayHeight() / 2
            } else {
                height = ListPopupWindow.WRAP_CONTENT
            }
            // The popup is 90% of the display width. For example, a 1080px-wide display gives a
            // 972px popup.
            val width = (requireContext().getDisplayWidth() * 0.9).toInt()
            listPopupWindow.setHeight(height)
            listPopupWindow.setWidth(width)
        }
        // position indexes arrayResource directly. This is correct because the adapter above was
        // built from the same list.
        listPopupWindow.setOnItemClickListener(AdapterView.OnItemClickListener { parent, _, position, id ->
            anchorView.setText(arrayResource[position].toString())
            listPopupWindow.dismiss()
        })
        // The list opens whenever the field gains focus and closes when it loses focus, so moving
        // between fields never leaves a stale popup on screen.
        anchorView.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                listPopupWindow.show()
            } else {
                listPopupWindow.dismiss()
            }
        }
        // A click reopens the list even when the field already has focus, because the focus
        // listener would not fire again.
        anchorView.setOnClickListener {
            listPopupWindow.show()
        }
    }

    /**
     * Null zipCodeAddresses, a null list and an empty list all take the error branch.
     */
    private fun initZipCodeSpinnerList(anchorView: EditText, zipCodeAddresses: ZipCodeAddresses?) {
        if(zipCodeAddresses?.postalDetailsList != null && zipCodeAddresses.postalDetailsList.isNotEmpty()) {
            if (lifecycleActivity != null) {
                // Only the first postal entry is used for the prefill, in the form "<city>,
                // <state>".
                val zip = zipCodeAddresses!!.postalDetailsList[0].city + ", " + zipCodeAddresses!!.postalDetailsList[0].state
                // A null at any step of this chain makes selectedZip null, which never equals the
                // field's text, so the field is then prefilled.
                val selectedZip: String? = currentCompanyData?.getAddress()?.get(0)?.getPostalDetails()?.getZipCode()
                // The city/state field is prefilled with the first lookup result only when the ZIP
                // on screen differs from the saved profile ZIP. Otherwise the city and state the
                // user already has are kept.
                if (selectedZip != requireView().findViewById<EditText>(R.id.pro_edit_etCoZip).text.toString()) {
                    anchorView.text = zip.toEditable()
                }

                // A new popup is created on each lookup and is reassigned to the lateinit field.
                // setSpinnerView then replaces the anchor's click and focus listeners, so only the
                // newest popup opens.
                cityStateListPopupWindow = ListPopupWindow(lifecycleActivity!!)

                // The list items are postal detail objects, so the popup shows their toString and
                // writes it back, rather than the "<city>, <state>" text used for the prefill.
                setSpinnerView(anchorView, zipCodeAddresses.postalDetailsList, cityStateListPopupWindow)
            }
        } else {
            // When the lookup returns no postal details, the field is cleared and given a one-item
            // list holding "". Tapping it then shows a blank entry instead of stale cities.
            showErrorMessage()
            anchorView.text = "".toEditable()

            if(lifecycleActivity != null) {

                cityStateListPopupWindow = ListPopupWindow(lifecycleActivity!!)

                // setSpinnerView requires a non-empty list. Selecting the only row writes "" back
                // into the field.
                var list: MutableList<Any> = arrayListOf()
                list.add("")

                setSpinnerView(anchorView, list, cityStateListPopupWindow)
            }
        }
    }

    /**
     * Returns the message for the first failing rule of the field with this id. "" means the
     * content is valid or the id has no rule.
     */
    fun getEditTextErrorMessage(view: View, content: String): String {
        var errorMessage: String? = ""
        when {
            // For example, "AB" (2 characters) or a 100-character name gives the wrong-length
            // message. A name of 3 to 99 characters must still pass isValidName.
            view.id == R.id.pro_edit_etCoName -> {
                if (StringUtils.isEmpty(content)) {
                    errorMessage = this.getString(R.string.pro_xtra_error_company_name_empty)
                } else if(content.length in 3..99) {
                    if (!ValidationUtils.isValidName(content)) {
                        errorMessage = this.getString(R.string.edit_account_invalid_char_entered)
                    }
                } else {
                    errorMessage = this.getString(R.string.pro_xtra_error_company_name_wrong_length)
                }
            }
            view.id == R.id.pro_edit_etLastName -> {
                if (StringUtils.isEmpty(content)) {
                    errorMessage = this.getString(R.string.pro_xtra_error_lastname_empty)
                } else if (!ValidationUtils.isValidName(content)) {
                    errorMessage = this.getString(R.string.edit_account_invalid_char_entered)
                }
            }
            view.id == R.id.pro_edit_etFirstName -> {
                if (StringUtils.isEmpty(content)) {
                    errorMessage = this.getString(R.string.pro_xtra_error_firstname_empty)
                } else if (!ValidationUtils.isValidName(content)) {
                    errorMessage = this.getString(R.string.edit_account_invalid_char_entered)
                }
            }
            // For example, "12345" is too short and gets the EIN length message, while
            // "12-3456789" has 10 characters and goes on to the character check.
            view.id == R.id.pro_edit_etEin -> {
                when {
                    StringUtils.isEmpty(content) -> {
                        errorMessage = this.getString(R.string.pro_edit_ein_error)
                    }
                    // An EIN must be 6 to 10 characters long, and it is validated with the same
                    // name-character rule as the name fields, not as digits only.
                    content.length in 6..10 -> {
                        if (!ValidationUtils.isValidName(content)) {
                            errorMessage = this.getString(R.string.edit_account_invalid_char_entered)
                        }
                    }
                    else -> {
                        errorMessage = this.getString(R.string.pro_edit_ein_valid_error)
                    }
                }
            }
            // The ZIP must be exactly five digits. "1234" gives the length message, and
            // "12345-6789" fails the digits-only regex and gets the invalid-character message.
            view.id == R.id.pro_edit_etCoZip -> {
                errorMessage = when {
                    StringUtils.isEmpty(content) -> {
                        this.getString(R.string.pro_xtra_error_zipcode_empty)
                    }
                    "([0-9])+".toRegex().matches(content) -> {
                        if (content.length != 5) {
                            this.getString(R.string.pro_xtra_error_zipcode_wrong_length)
                        } else {
                            null
                        }
                    }
                    else -> this.getString(R.string.edit_account_invalid_char_entered)
                }
            }
            // An empty address reports the missing-address message first, so only non-empty text
            // reaches isValidName.
            view.id == R.id.pro_edit_etCoStreetAddress -> {
                when {
                    StringUtils.isEmpty(content) == true -> {
                        errorMessage = this.getString(R.string.pro_xtra_error_address_empty)
                    }
                    !ValidationUtils.isValidName(content) -> {
                        errorMessage = this.getString(R.string.edit_account_invalid_char_entered)
                    }
                }
            }
            view.id == R.id.pro_edit_etCoStreetAddress2 -> {
                // Address line 2 is optional, so it is validated only when it is non-empty.
                if (!StringUtils.isEmpty(content) && !ValidationUtils.isValidName(content)) {
                    errorMessage = this.getString(R.string.edit_account_invalid_char_entered)
                }
            }
            (view.id == R.id.pro_edit_etTelephone || view.id == R.id.pro_edit_etCoTelephone || view.id == R.id.pro_edit_etCoFax) -> {
                // Spaces, parentheses and hyphens are stripped before checking, so "(555)
                // 123-4567" becomes "5551234567" and passes as ten digits. Any other character,
                // such as a leading "+1", gives the invalid-number message.
                errorMessage = content.replace("[\\s()-]".toRegex(), "").let {
                    if (StringUtils.isEmpty(it)) {
                        this.getString(R.string.pro_xtra_error_phone_empty)
                    } else {
                        when {
                            "([0-9])+".toRegex().matches(it) -> {
                                if (it.length != 10) {
                                    this.getString(R.string.pro_xtra_error_phone_wrong_length)
                                } else {
                                    null
                                }
                            }
                            else -> this.getString(R.string.pro_edit_invalid_char_entered_number)
                        }
                    }
                }
            }
            // The entry must equal the value returned by EncryptionUtil.getPassword(). An empty
            // entry reports that a password is required, not a mismatch.
            view.id == R.id.pro_edit_etPassword -> {
                if (StringUtils.isEmpty(content)) {
                    errorMessage = this.getString(R.string.password_required)
                } else if (EncryptionUtil.getPassword() != content) {
                    errorMessage = this.getString(R.string.invalid_password_entered)
                }
            }
            // The rules stop at the first that applies: emptiness first, then format, then the
            // contractor domain rule.
            view.id == R.id.pro_edit_etEmailAddress -> {
                errorMessage = when {
                    StringUtils.isEmpty(content) -> {
                        this.getString(R.string.email_error)
                    }
                    !HelpUtils.isValidEmail(content) -> {
                        this.getString(R.string.new_account_email_incorrect)
                    }
                    // Contractor accounts may not use an address in the Home Depot domain. This is
                    // checked only after the address passes the general format check.
                    UserSession.getInstance().getUserDetails().isContractor && HelpUtils.isHomeDepotDomain(content) -> {
                        this.getString(R.string.pro_xtra_error_home_depot_domain_not_allowed)
                    }
                    else -> {
                        null
                    }
                }
            }
            // Only emptiness is checked, and any non-empty text is accepted.
            view.id == R.id.pro_edit_etOtherBusiness -> {
                if (StringUtils.isEmpty(content)) {
                    errorMessage = this.getString(R.string.pro_xtra_error_other_business_or_trade_required)
                }
            }
            // For example, "12345" (five digits) and "12345A" both give the error, while "" and
            // "1234567" pass.
            view.id == R.id.pro_edit_etTaxExemptNumber -> {
                // The tax-exempt number is optional. When it is present it must be 6 to 10 digits,
                // and the regex must match the whole string.
                if (!StringUtils.isEmpty(content) && !"([0-9]){6,10}".toRegex().matches(content)) {
                    errorMessage = this.getString(R.string.pro_edit_tax_exempt_error)
                }
            }
            // The expiration date is optional and is checked with the name-character rule. A
            // failure reports the agreement-invalid message.
            view.id == R.id.pro_edit_etExpirationDate -> {
                if (!StringUtils.isEmpty(content) && !ValidationUtils.isValidName(content)) {
                    errorMessage = this.getString(R.string.pro_edit_agreement_invalid)
                }
            }
            (view.id == R.id.pro_edit_etCoTelephoneType || view.id == R.id.pro_edit_etTelephoneType) -> {
                errorMessage = if (StringUtils.isEmpty(content)) {
                    this.getString(R.string.pro_edit_phone_type_error)
                } else {
                    null
                }
            }
            view.id == R.id.pro_edit_etChangePassword -> {
                when {
                    // The order matters. Length limits of 8 to 70 are checked before strength, and
                    // the match against the stored password is checked last, so a short or weak
                    // entry reports that problem rather than reuse.
                    StringUtils.isEmpty(content) || content.length < 8 -> {
                        errorMessage = this.getString(R.string.password_min_error)
                    }
                    content.length > 70 -> {
                        errorMessage = this.getString(R.string.password_max_error)
                    }
                    // A strength score of 0 counts as weak, and any other score passes this step.
                    ValidationUtils.checkPasswordStrength(content) == 0 -> {
                        errorMessage = this.getString(R.string.new_account_password_weak_error)
                    }
                    EncryptionUtil.getPassword() == content -> {
                        errorMessage = this.getString(R.string.auth_err_116)
                    }
                }
            }
        }
        // Several branches leave errorMessage null to mean "no error", and fields that match no
        // branch keep the starting "". Both end as "", so callers only ever see "" for a valid
        // field and never null.
        if (errorMessage == null) {
            errorMessage = ""
        }
        return errorMessage
    }

}
