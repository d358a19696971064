/*
 * Holds static helpers around the user's customer profiles. The last known profile count and the
 * selected profile are stored in shared preferences, with the profile kept as Gson JSON, and read
 * back from there. Other checks are derived from UserSession, such as whether the user has
 * multiple accounts or may use preferred pricing. clearAccountData removes both stored values
 * together.
 */
package com.garbetor.user.auth.multiaccount

import com.google.gson.Gson
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.account.UserCustomerProfile

class UserAccountUtils {
    companion object {
        const val CUSTOMER_TYPE_B2B = "B2B"
        const val CUSTOMER_TYPE_B2C = "B2C"
        const val CUSTOMER_TYPE_B2X = "B2X"
        const val CUSTOMER_TYPE_MULTIPLE = "MULTIPLE"

        /**
         * These hold the same strings as the CUSTOMER_TYPE values; the presenter matches a
         * profile's businessModel against them.
         */
        const val BUSINESS_MODEL_B2B = "B2B"
        const val BUSINESS_MODEL_B2C = "B2C"
        const val BUSINESS_MODEL_B2X = "B2X"

        private const val PREF_LAST_KNOWN_USER_CUSTOMER_PROFILE_COUNT = "PREF_LAST_KNOWN_USER_CUSTOMER_PROFILE_COUNT"
        private const val PREF_SELECTED_USER_CUSTOMER_PROFILE = "PREF_SELECTED_USER_CUSTOMER_PROFILE"

        fun saveLastKnownUserCustomerProfileCount(userCustomerProfileCount: Int) {
            SharedPrefUtils.addPreference(PREF_LAST_KNOWN_USER_CUSTOMER_PROFILE_COUNT, userCustomerProfileCount)
        }

        /**
         * Returns 0 when no count has been saved, including after clearAccountData.
         */
        fun getLastKnownUserCustomerProfileCount() = SharedPrefUtils.getIntPreference(PREF_LAST_KNOWN_USER_CUSTOMER_PROFILE_COUNT, 0)

        /**
         * The whole profile is written as a JSON string and replaces any earlier selection.
         */
        fun saveSelectedCustomerProfile(selectedCustomerProfile: UserCustomerProfile) {
            SharedPrefUtils.addPreference(
                PREF_SELECTED_USER_CUSTOMER_PROFILE,
                Gson().toJson(selectedCustomerProfile)
            )
        }

        /**
         * Returns null when nothing is stored; otherwise Gson rebuilds the profile from the saved
         * JSON.
         */
        fun getCurrentSelectedCustomerProfile() : UserCustomerProfile? {
            return SharedPrefUtils.getStringPreference(PREF_SELECTED_USER_CUSTOMER_PROFILE)
                ?.let {
                    Gson().fromJson(it, UserCustomerProfile::class.java)
                }
        }

        val currentSelectedBusinessModel : String get() {
            // Gives an empty string when no profile is stored or its business model is null.
            return getCurrentSelectedCustomerProfile()?.businessModel ?: ""
        }

        fun isMultipleAccountUser() : Boolean {
            return CUSTOMER_TYPE_MULTIPLE == UserSession.getInstance().customerType
        }

        fun shouldShowSwitcherButton() : Boolean {
            // The Kotlin infix or does not short-circuit, so both session flags are read.
            return (isMultipleAccountUser() && (UserSession.getInstance().isB2BUser or UserSession.getInstance().isB2XUser))
        }

        fun clearAccountData(){
            SharedPrefUtils.removePreference(PREF_LAST_KNOWN_USER_CUSTOMER_PROFILE_COUNT)
            SharedPrefUtils.removePreference(PREF_SELECTED_USER_CUSTOMER_PROFILE)
        }

        /**
         * True only when enrolled and not on tier zero; a missing customerInfo counts as not
         * enrolled and gives false.
         */
        fun eligibleForPreferredPricing() : Boolean {
            return UserSession.getInstance()
                ?.b2BUserDetails?.customerInfo.run {
                    (this?.enrolledInPreferredPricing ?: false) && !(this?.preferredPricingTierZero ?: false)
            }
        }
    }
}
