/*
 * Reads the pro account edit screen and compares it with the fragment's saved profile, company,
 * trade type and email preference state. For each section that differs, it sets a requested flag
 * and the new values on a shared UpdateProfileData. Each helper reads views through view!!, so it
 * must run only while the fragment's view exists. currentProfileData, currentCompanyData and
 * currentTradeType must be assigned first, or lateinit access throws. Phone entries are stripped
 * of spaces, parentheses and hyphens before any comparison, so "(555) 123-4567" becomes
 * "5551234567".
 */
package com.garbetor.user.views.proeditaccount

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.garbetor.R
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.response.AddressItem
import com.garbetor.user.network.b2b.response.CustomerProfile
import com.garbetor.user.network.b2b.response.Name
import com.garbetor.user.network.b2b.response.PhonesItem
import com.garbetor.user.network.b2b.response.PostalDetails
import com.garbetor.user.network.b2b.response.ShipToAddress
import com.garbetor.user.network.b2b.response.TradeType
import com.garbetor.user.network.b2b.response.UserProfile
import com.garbetor.user.views.proeditaccount.ProAccountEditViewModel.UpdateProfileData

// Helpers that read the edited login, password, profile, email preference and
// company fields from the screen and record only the changes in a
// ProAccountEditViewModel.UpdateProfileData model.
class ProAccountEditFragment : Fragment(), TextView.OnEditorActionListener {

    /**
     * Candidate trade types searched by updateCustomerProfileData; when empty or when nothing
     * matches, currentTradeType is kept.
     */
    private val tradeTypesList = mutableListOf<TradeType>()
    /**
     * Company phones as loaded; the baseline that decides which phones are marked for deletion.
     */
    private var currentCompanyPhoneList = listOf<PhonesItem>()
    /**
     * Number of additional company phone rows on screen; at zero no tagged phone fields are looked
     * up.
     */
    private var companyPhoneFieldsCount = 0
    /**
     * When true, updateEmailData always sends "Y" as the primary email flag.
     */
    private var isUserAccountOwner = true
    private lateinit var currentTradeType: TradeType
    /**
     * Checkbox states as loaded; a change in this or the marketing state triggers the email
     * preference update.
     */
    private var currentEmailPreferenceER = false
    private var currentEmailPreferenceMU = false
    /**
     * Read by the profile, email and company helpers, so it must be assigned before any of them
     * runs.
     */
    private lateinit var currentProfileData: UserProfile
    /**
     * Baseline compared with the newly built CustomerProfile to decide whether a company update is
     * requested.
     */
    private lateinit var currentCompanyData: CustomerProfile

    /**
     * The baseline is the email in UserSession, not a field of this fragment, and the strings must
     * match exactly, so a case change counts as a new email.
     */
    private fun updateLoginDetailsData(updateDataModel: UpdateProfileData) {
        val existingEmail = UserSession.getInstance().userDetails.emailId
        val newEmail = view!!.findViewById<EditText>(R.id.pro_edit_etEmail).text.toString()
        if (existingEmail != newEmail) {
            updateDataModel.setUpdateEmailRequested(true)
            updateDataModel.setNewEmail(newEmail)
        }
    }

    /**
     * Only the visibility of the change password container triggers the request; text typed while
     * it is hidden is ignored, and both passwords are passed on as entered.
     */
    private fun updatePasswordData(updateDataModel: UpdateProfileData) {
        if (view!!.findViewById<View>(R.id.containerChangePassword).visibility == View.VISIBLE) {
            updateDataModel.setUpdatePasswordRequested(true)
            view!!.findViewById<EditText>(R.id.proEditEtCurrentPword).text.toString().also {
                updateDataModel.setCurrentPassword(it)
            }
            view!!.findViewById<EditText>(R.id.proEditEtNewPword).text.toString().also {
                updateDataModel.setNewPassword(it)
            }
        }
    }

    /**
     * The entered phone is wrapped in a one-item list and compared with the stored phones list by
     * list equality. A stored list with a different size or order therefore counts as changed.
     */
    private fun updateUserProfileData(updateDataModel: UpdateProfileData) {
        val phoneList              = mutableListOf<PhonesItem>()
        val number                 = view!!.findViewById<EditText>(R.id.pro_edit_etPh).text.toString()
        // The character class removes whitespace, parentheses and hyphens, e.g. "(555) 123-4567"
        // becomes "5551234567".
        val unmaskedPhoneNumber    = number.replace("[\\s()-]".toRegex(), "")
        val phoneTypeStr           = view!!.findViewById<EditText>(R.id.pro_edit_etPhType).text.toString()
        val newPhone               = PhonesItem( unmaskedPhoneNumber, "PHN", "N", phoneTypeStr, "Y")
        phoneList.add(newPhone)
        val firstNameStr           = view!!.findViewById<EditText>(R.id.pro_edit_etFirstName).text.toString()
        val lastNameStr            = view!!.findViewById<EditText>(R.id.pro_edit_etLastName).text.toString()

        // If the stored name is null, both name comparisons see null against a string and the
        // update is requested. When triggered, the name and phone values are all sent, not only
        // the changed ones.
        if (phoneList != currentProfileData.phones ||
                currentProfileData.name?.firstName != firstNameStr ||
                currentProfileData.name?.lastName != lastNameStr) {
            updateDataModel.setUpdateUserProfileRequested(true)
            updateDataModel.setFirstName(firstNameStr)
            updateDataModel.setLastName(lastNameStr)
            updateDataModel.setPhones(phoneList)
        }
    }

    /**
     * Primary
        - if user account owner
            - always set email to primary
        - if !user account owner
            - if emails[0].isPrimary = Y then is primary
     * Secondary
        - if emails[0].isPrimary = Y then is secondary
     */
    private fun updateEmailData(updateDataModel: UpdateProfileData) {
        // Both locals are assigned in every branch of the when below before they are read.
        lateinit var emailPrimary: String
        lateinit var emailSecondary: String
        // getOrNull(0) returns null for an empty list, so a null or empty emails list gives "N"
        // instead of throwing.
        val primaryFlagValue = if (currentProfileData.emails?.getOrNull(0)?.primaryFlag == "Y") "Y" else "N"
        val secondaryFlagValue = if (currentProfileData.emails?.getOrNull(0)?.primaryFlag == "Y") "Y" else "N"
        // Example: an account owner whose first stored email has flag "N" sends primary "Y" and
        // secondary "N"; a non-owner with that email sends "N" for both.
        when (isUserAccountOwner) {
            true-> {emailPrimary = "Y"; emailSecondary = secondaryFlagValue}
            false-> {
                emailPrimary = primaryFlagValue
                emailSecondary = secondaryFlagValue
            }
        }

        // Only the two checkboxes decide whether preferences are sent; the primary and secondary
        // flags alone never trigger the request.
        if (currentEmailPreferenceER != view!!.findViewById<CheckBox>(R.id.cbElectronicReceipts).isChecked ||
            currentEmailPreferenceMU != view!!.findViewById<CheckBox>(R.id.cbMarketingUpdates).isChecked) {
            updateDataModel.setUpdateEmailPreferencesRequested(true)
            updateDataModel.setEmailPrimary(emailPrimary)
            updateDataModel.setEmailSecondary(emailSecondary)
            updateDataModel.setElectronicReceiptsMarked(view!!.findViewById<CheckBox>(R.id.cbElectronicReceipts).isChecked)
            updateDataModel.setMarketingUpdatesMarked(view!!.findViewById<CheckBox>(R.id.cbMarketingUpdates).isChecked)
        }
    }

    /**
     * Builds a complete CustomerProfile from the company fields, resolves added and removed phones
     * against currentCompanyPhoneList, and requests an update only when the result differs from
     * currentCompanyData.
     */
    private fun updateCustomerProfileData(updateDataModel: UpdateProfileData) {
        val userSession = UserSession.getInstance()
        val customerInfo = userSession.getB2BUserDetails().customerInfo

        val postalCode: String
        val newCity: String
        val newState: String
        val newAddr: String
        val newAddr2: String
        val postalDetail: PostalDetails
        val addressListItem: AddressItem
        val customerProfilePhones: MutableList<PhonesItem>
        val customerAlternatePhones: MutableList<PhonesItem>
        val customerOldPhones: MutableList<String?>
        val customerNewPhones: MutableSet<String?>
        val customerPhonesToDelete: MutableList<PhonesItem>
        val customerTotalNewPhonesList: MutableSet<String>
        val deletePhone: MutableList<String>
        val addressIdentifier: Int?
        var tradeType: TradeType
        postalCode = view!!.findViewById<EditText>(R.id.pro_edit_etCoZip).text.toString()
        // Example: "Austin, TX" gives city "Austin" and state "TX". Without ", " substringAfter
        // returns the whole text, so "Austin" yields "Austin" for both city and state.
        newCity = view!!.findViewById<EditText>(R.id.pro_edit_etCoCityState).text.toString().substringBefore(",")
        newState = view!!.findViewById<EditText>(R.id.pro_edit_etCoCityState).text.toString().substringAfter(", ")
        newAddr = view!!.findViewById<EditText>(R.id.pro_edit_etCoAddr).text.toString()
        // Second address line; an empty value is sent as a single space
        var newUnit = view!!.findViewById<EditText>(R.id.pro_edit_etCoAddr2).text.toString()
        if (newUnit == "") {
            newUnit = " "
        }
        newAddr2 = newUnit
        // Postal details object
        postalDetail = PostalDetails(postalCode, "US", newCity, newAddr, newAddr2, newState)
        // A null address list gives a null identifier, while an empty list makes get(0) throw.
        addressIdentifier = currentCompanyData.address?.get(0)?.addrIdentifier
        // The company address reuses the profile's emailId, or "" when it is null, and the company
        // name field.
        addressListItem = AddressItem(true, addressIdentifier, "COMPANY",
            false, Name(null, null, null),
            currentProfileData.emailId ?: "",
            view!!.findViewById<EditText>(R.id.pro_edit_etCoName).text.toString(),
            "", postalDetail)
        customerProfilePhones = mutableListOf<PhonesItem>()
        customerPhonesToDelete = mutableListOf<PhonesItem>()
        deletePhone = mutableListOf<String>()
        customerAlternatePhones = mutableListOf<PhonesItem>()
        customerTotalNewPhonesList = mutableSetOf<String>()
        // Use the trade type whose description matches the entered business type,
        // otherwise keep the current one
        tradeType = TradeType()
        tradeType = currentTradeType
        val newBusinessType = view!!.findViewById<EditText>(R.id.pro_edit_etCoBusType).text.toString()
        // The first trade type whose description contains the entered text, ignoring case, wins,
        // so the order of tradeTypesList decides between several matches.
        val tradeTypeToSet = tradeTypesList.find { tradeType ->
            tradeType.description?.contains(newBusinessType, true) ?: false
        }
        tradeType = tradeTypeToSet ?: tradeType
        val customerAccountId = userSession.customerAccountId
        val addrIdentifier = currentCompanyData.shipToAddress?.addrIdentifier
        // The ship-to address carries the same postal details as the company address but keeps its
        // own stored identifier.
        val shipToAddressItem = ShipToAddress(false, addrIdentifier, null, false, null, postalDetail)
        val customerAddressItem = mutableListOf<AddressItem>().apply { add(addressListItem) }
        // An empty Tax Exempt ID is sent as a single space
        val newTaxExemptId = if (view!!.findViewById<EditText>(R.id.pro_edit_etTaxExId).text.isNullOrEmpty()) " "
        else view!!.findViewById<EditText>(R.id.pro_edit_etTaxExId).text.toString()
        customerAlternatePhones.clear()
        customerTotalNewPhonesList.clear()
        customerPhonesToDelete.clear()
        deletePhone.clear()
        // Old numbers may be null, so the list is typed MutableList<String?>.
        customerOldPhones = currentCompanyPhoneList.map { phone -> phone.number }.toMutableList()

        // New company phone number - update value
        val phoneNumber = view!!.findViewById<EditText>(R.id.pro_edit_etCoPhone).text.toString()
        val unmPhoneNumber = phoneNumber.replace("[\\s()-]".toRegex(), "")
        customerProfilePhones.add(PhonesItem(unmPhoneNumber, "PHN",
            "N", "WORK", "Y"))
        // Additional rows are found by tag inside container_company_alt_phones; a tag with no view
        // returns null, and apply then skips that index.
        if (companyPhoneFieldsCount > 0) {
            // The range is inclusive, e.g. a count of 2 looks up tags 0, 1 and 2.
            for (index in 0..companyPhoneFieldsCount) {
                var additionalPhoneNumber = view!!.findViewById<LinearLayout>(R.id.container_company_alt_phones)
                    .findViewWithTag<EditText>("AdditionalCompanyPhone${index}")
                var additionalPhoneType = view!!.findViewById<LinearLayout>(R.id.container_company_alt_phones)
                    .findViewWithTag<EditText>("AdditionalCompanyPhoneType${index}")
                additionalPhoneNumber?.apply {
                    // PHN1 is already used above; additional phones get the primary flag N
                    var unmaskedPhn = text.toString().replace("[\\s()-]".toRegex(), "")
                    var addPhoneType = additionalPhoneType.text.toString()
                    // Index 0 is sent as "PHN2" and index 1 as "PHN3", following the primary "PHN"
                    // entry.
                    customerProfilePhones.add(PhonesItem(unmaskedPhn,
                        "PHN" + (index + 2), "N", addPhoneType, "N", false))
                }
            }
        }

        // The numbers entered, primary and additional, against which the old ones are checked
        customerNewPhones = customerProfilePhones.map { phone -> phone.number }.toMutableSet()
        // Old company numbers that are not among the new numbers are marked for deletion
        for (customerOldPhone in customerOldPhones)  {
            // Example: old numbers [A, B] and entered [A, C] put B in deletePhone and remove A
            // from customerNewPhones, which leaves {C}.
            if (!customerNewPhones.contains(customerOldPhone)) {
                deletePhone.add(customerOldPhone ?: "")
            } else {
                customerNewPhones.remove(customerOldPhone)
            }
        }

        if (deletePhone.isNotEmpty()) {
            for (x in deletePhone) {
                // Each company item whose number matches is collected, so a number stored twice is
                // deleted twice.
                currentCompanyPhoneList.forEach {
                    if (it.number == x) {
                        customerPhonesToDelete.add(it)
                    }
                }
            }
            // The primary phone is never deleted
            if (customerPhonesToDelete.find { phonesItem -> phonesItem.primaryFlag == "Y" } != null) {
                // Only the first primary item found is removed from the deletions.
                customerPhonesToDelete.remove(customerPhonesToDelete.find { phonesItem -> phonesItem.primaryFlag == "Y" })
            }
            // If the only phone marked for deletion was the primary one, the list is now empty and
            // no delete is requested.
            if (customerPhonesToDelete.size > 0) {
                updateDataModel.setDeleteCustomerProfilePhonesRequested(true)
                customerPhonesToDelete.let { updateDataModel.setCompanyPhonesToDelete(it) }
            }
        }

        // Drop phones from the new list that already exist in the company list
        for (existingNewPhone in customerNewPhones)            {
            currentCompanyPhoneList.forEach {
                if (it.number == existingNewPhone) {
                    customerProfilePhones.remove(it)
                }
            }
        }
        // A null customerInfo gives "N" for all three flags. Managed and national need an explicit
        // true to become "Y", but perks is "N" only for an explicit false, so a null
        // enrolledInPerksProgram gives "Y".
        val managedAccountStr = if (customerInfo == null) "N" else if (customerInfo.managedAccount == true) "Y" else "N"
        val nationalAccountStr = if (customerInfo == null) "N" else if (customerInfo.nationalAccount == true) "Y" else "N"
        val perksProgramStatus = if (customerInfo == null) "N" else if (customerInfo.enrolledInPerksProgram == false) "N" else "Y"
        // Only request an update if the data has changed
        val customerProfileData = CustomerProfile(managedAccountStr, shipToAddressItem,
            customerAccountId, customerAddressItem, nationalAccountStr, newTaxExemptId,
            view!!.findViewById<EditText>(R.id.pro_edit_etCoName).text.toString(),
            customerProfilePhones, perksProgramStatus, currentCompanyData.businessType
                ?: "", currentCompanyData.localizedPostalCode
                ?: "", tradeType,
            currentCompanyData.accountNumber, currentCompanyData.businessModel,
            false, true)
        // The comparison uses CustomerProfile's equals. When it reports a difference, the whole
        // built profile is passed on, including the unchanged parts.
        if (currentCompanyData != customerProfileData) {
            updateDataModel.setUpdateCustomerProfileRequested(true)
            updateDataModel.setCustomerProfileData(customerProfileData)
        }
    }
}
