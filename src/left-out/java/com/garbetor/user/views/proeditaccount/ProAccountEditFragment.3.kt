/*
 * Fills the views of a pro account edit screen from a user profile and a company profile, and
 * keeps some loaded values in fields. Each populate method looks up views on the fragment's view
 * and writes text or checkbox state into them. It also records the email preference flags, the
 * matched trade type, the company phone list and a reset phone-field count. Because every view
 * lookup uses a safe call, a missing view skips the writes but not the field updates.
 * populateCompanyDetails needs viewModel assigned first, and it matches trade types against
 * whatever tradeTypesList holds at that moment.
 */
package com.garbetor.user.views.proeditaccount

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garbetor.R
import com.garbetor.core.activities.AbstractActivity
import com.garbetor.core.extensions.toEditable
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.response.CustomerProfile
import com.garbetor.user.network.b2b.response.PhonesItem
import com.garbetor.user.network.b2b.response.TradeType
import com.garbetor.user.network.b2b.response.UserProfile

class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {


    /**
     * Must be assigned before populateCompanyDetails runs, since that method reads the state part
     * of the city/state text from this view model's customer profile.
     */
    private lateinit var viewModel: ProAccountEditViewModel
    private val tradeTypesList = mutableListOf<TradeType>()
    /**
     * Set by populateCompanyDetails; holds a default TradeType() when no listed trade type
     * matches, so reading it before that call throws.
     */
    private lateinit var currentTradeType: TradeType

    /**
     * Reset to zero at the start of every company details population.
     */
    private var companyPhoneFieldsCount = 0
    private var currentCompanyPhoneList: List<PhonesItem> = mutableListOf<PhonesItem>()
    /**
     * Keep the subscription states loaded from the first email's preferences; they stay false when
     * the matching preference code is absent.
     */
    private var currentEmailPreferenceER: Boolean = false
    private var currentEmailPreferenceMU: Boolean = false
    /**
     * Together with the session role ADMIN, decides whether the add-alternate-phone control stays
     * visible.
     */
    private var isUserAccountOwner = true

    /**
     * Does nothing when the host is not an AbstractActivity or the fragment has no activity.
     */
    fun showProgressDialog() {
        val lifecycleActivity = activity
        if (lifecycleActivity is AbstractActivity) {
            lifecycleActivity.showProgressDialog()
        }
    }

    fun hideProgressDialog() {
        val lifecycleActivity = activity
        if (lifecycleActivity is AbstractActivity) {
            lifecycleActivity.hideProgressDialog()
        }
    }

    /**
     * With no emails, the session's email id is shown and the email type layout is hidden.
     * Otherwise the first email's address fills both the editable and the display field.
     */
    private fun populateLoginDetails(userProfile: UserProfile) {
        if (userProfile.emails.isNullOrEmpty()) {
            val emailId = UserSession.getInstance().userDetails.emailId
            view?.findViewById<EditText>(R.id.pro_edit_etEmail)?.setText(emailId.toEditable())
            view?.findViewById<TextView>(R.id.pro_edit_tv_email)?.setText(emailId.toEditable())
            val layout = view?.findViewById<LinearLayout>(R.id.email_type_layout)
            layout?.visibility = View.GONE
        } else {
            view?.findViewById<EditText>(R.id.pro_edit_etEmail)?.setText(userProfile.emails?.getOrNull(0)?.emailAddress.toEditable())
            view?.findViewById<TextView>(R.id.pro_edit_tv_email)?.setText(userProfile.emails?.getOrNull(0)?.emailAddress.toEditable())
        }

    }

    private fun populatePersonalInformation(userProfile: UserProfile) {
        view?.findViewById<EditText>(R.id.pro_edit_etFirstName)
            ?.setText(userProfile.name?.firstName.toEditable())

        view?.findViewById<EditText>(R.id.pro_edit_etLastName)
            ?.setText(userProfile.name?.lastName.toEditable())
        // The whole block is skipped when phones is null or empty, leaving the phone fields
        // untouched.
        if (userProfile.phones.isNullOrEmpty().not()) {
            var phoneNumber = userProfile.phones?.getOrNull(0)?.number.orEmpty()
            // Only a 10-character number is formatted, for example "5551234567" becomes "(555)
            // 123-4567"; any other length shows an empty field.
            if (phoneNumber.length == 10) {
                val area = phoneNumber.substring(0, 3)
                val first = phoneNumber.substring(3, 6)
                val last = phoneNumber.substring(6, phoneNumber.length)
                phoneNumber = "($area) $first-$last"
            } else {
                phoneNumber = ""
            }
            view?.findViewById<EditText>(R.id.pro_edit_etPh)?.setText(phoneNumber.toEditable())
            // A type of "UNKNOWN" is shown as empty text.
            view?.findViewById<EditText>(R.id.pro_edit_etPhType)
                ?.setText((if (userProfile.phones?.getOrNull(0)?.type == "UNKNOWN") "" else userProfile.phones?.getOrNull(0)?.type).toEditable())
        }
    }

    private fun populateEmailPreferences(userProfile: UserProfile) {
        val emailTypeStr = if (!userProfile.emails.isNullOrEmpty()) {
            // A null primaryFlag compares unequal to "Y", so the email is labelled secondary.
            if (userProfile.emails?.getOrNull(0)?.primaryFlag.equals("Y")) {
                getString(R.string.pro_edit_primary_email)
            } else {
                getString(R.string.pro_edit_secondary_email)
            }
        } else {
            ""
        }
        view?.findViewById<TextView>(R.id.pro_edit_tv_email_type)?.text = emailTypeStr

        // Preferences are matched by position: ERECEIPTS only at index 0 and MARKETING_UPDATES
        // only at index 1. In any other order neither checkbox nor field changes, and the same
        // holds when isSubscribed is null.
        if (userProfile.emails?.getOrNull(0)?.preferences?.preference?.getOrNull(0)?.code == "ERECEIPTS") {
            userProfile.emails?.getOrNull(0)?.preferences?.preference?.getOrNull(0)?.isSubscribed?.let {
                view?.findViewById<CheckBox>(R.id.cbElectronicReceipts)?.isChecked = it
                currentEmailPreferenceER = it
            }
        }
        if (userProfile.emails?.getOrNull(0)?.preferences?.preference?.getOrNull(1)?.code == "MARKETING_UPDATES") {
            userProfile.emails?.getOrNull(0)?.preferences?.preference?.getOrNull(1)?.isSubscribed?.let {
                view?.findViewById<CheckBox>(R.id.cbMarketingUpdates)?.isChecked = it
                currentEmailPreferenceMU = it
            }
        }
    }

    private fun populateCompanyDetails(customerProfile: CustomerProfile) {
        companyPhoneFieldsCount = 0

        view?.findViewById<EditText>(R.id.pro_edit_etCoName)
            ?.setText(customerProfile.businessName.toEditable())

        view?.findViewById<EditText>(R.id.pro_edit_etTaxExId)
            ?.setText(customerProfile.taxExemptId.toEditable())

        // Picks the first listed trade type whose type text occurs, ignoring case, inside the
        // profile's type. For example, a profile type "General Contractor" would match a list
        // entry "contractor". An empty list gives no match.
        val tradeType = customerProfile.tradeType?.type?.let { it1 ->
            tradeTypesList.find {
                it1.contains(
                    it.type.toString(),
                    ignoreCase = true
                )
            }
        }
        currentTradeType = tradeType ?: TradeType()

        // The description is preferred, with the business segment as fallback.
        val coBusType = tradeType?.description ?: tradeType?.businessSegment
        view?.findViewById<EditText>(R.id.pro_edit_etCoBusType)?.setText(coBusType.toEditable())

        if (customerProfile.address.isNullOrEmpty().not()) {
            if (customerProfile.address?.getOrNull(0)?.postalDetails?.zipCode.isNullOrEmpty()
                    .not()
            ) {
                // Zip lookup is started only for a non-empty zip code.
                fetchZipCodeAddresses(customerProfile.address?.getOrNull(0)?.postalDetails?.zipCode)
            }
            view?.findViewById<EditText>(R.id.pro_edit_etCoAddr)
                ?.setText(customerProfile.address?.getOrNull(0)?.postalDetails?.addressLine1.toEditable())
            view?.findViewById<EditText>(R.id.pro_edit_etCoAddr2)?.setText(customerProfile.address?.getOrNull(0)?.postalDetails?.addressLine2.toEditable())
            view?.findViewById<EditText>(R.id.pro_edit_etCoZip)
                ?.setText(customerProfile.address?.getOrNull(0)?.postalDetails?.zipCode.toEditable())
            // City comes from the argument, but state comes from the view model's current customer
            // profile.
            view?.findViewById<EditText>(R.id.pro_edit_etCoCityState)?.setText(
                ("" + customerProfile.address?.getOrNull(0)?.postalDetails?.city + ", " + viewModel.customerProfileLiveData.value?.address?.getOrNull(
                    0
                )?.postalDetails?.state).toEditable()
            )
        }
        val phones = customerProfile.phones
        if (phones != null) {
            currentCompanyPhoneList = phones.toMutableList()
            // The last phone flagged as primary is shown as the company phone
            var primaryNumber = ""
            // If no phone is flagged "Y", primaryNumber stays empty and the company phone field is
            // cleared.
            phones.forEach {
                if (it.primaryFlag == "Y") {
                    primaryNumber = it.number.orEmpty()
                }
            }
            var primaryPhone = primaryNumber
            if (primaryPhone.length == 10) {
                val area = primaryPhone.substring(0, 3)
                val first = primaryPhone.substring(3, 6)
                val last = primaryPhone.substring(6, primaryPhone.length)
                primaryPhone = "($area) $first-$last"
            } else {
                primaryPhone = ""
            }
            view?.findViewById<EditText>(R.id.pro_edit_etCoPhone)
                ?.setText(primaryPhone.toEditable())
            // Alternate fields are added only when there are at least two phones. Each phone whose
            // raw number differs from the primary's raw number gets one, so copies of the primary
            // number are skipped. With phones A (primary) and B, only B is added.
            if (phones.size > 1) {
                for (i in 0 until phones.size) {
                    var phoneNumber = phones[i].number.orEmpty()
                    val phoneNumberType =
                        if (phones[i].type == "UNKNOWN") "" else phones[i].type

                    if (primaryNumber != phoneNumber) {
                        if (phoneNumber.length == 10) {
                            val area = phoneNumber.substring(0, 3)
                            val first = phoneNumber.substring(3, 6)
                            val last = phoneNumber.substring(6, phoneNumber.length)
                            phoneNumber = "($area) $first-$last"
                        } else {
                            phoneNumber = ""
                        }
                        addCompAltPhoneField(
                            phoneNumber.toEditable(),
                            phoneNumberType.toEditable()
                        )
                    }
                }
            }
            // Evaluated only when phones is non-null; when phones is null, the control's
            // visibility is left as it was.
            if (!(UserSession.getInstance().userDetails.role == "ADMIN" && isUserAccountOwner)) {
                view?.findViewById<TextView>(R.id.tvAddAltPh)?.visibility = View.GONE
            }
        }
    }

}
