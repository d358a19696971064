package com.garbetor.user.auth.multiaccount.network

import com.garbetor.core.utils.logging.l
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.utils.persist.SharedPrefUtils
import com.garbetor.messagecenter.utils.UAirshipUtils
import com.garbetor.user.auth.PostSignInOperations
import com.garbetor.user.auth.THDAuthUtils
import com.garbetor.user.auth.multiaccount.UserAccountUtils
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.response.account.SigninResponse
import com.garbetor.user.network.response.account.UserCustomerProfile

/**
 * This is used when user signs in from persistent sign in page.
- performCustomerTypeResolution() - The main method to call after constructing the resolver
 */
class PersistentSignInCustomerTypeResolver(private val previousCustomerType: String, private val signInResponse: SigninResponse) {
    private val TAG = "AccountSwitcherPersistentSignInOperations"

    /**
     * This is the main method which should be called and all subsequent api calls will be either made from here or from sub methods
     */
    fun performCustomerTypeResolution(): CustomerTypeResolvedDetails {
        l.d(TAG,"performCustomerTypeResolution()")
        // The type is persisted before it is checked, so an unrecognised or null value is still
        // stored even though the result is RESOLUTION_FAILED.
        THDAuthUtils.persistCustomerType(signInResponse.customerType)
        val customerType = signInResponse.customerType
        customerType?.let {
            return when (it) {
                "B2B", "B2C", "B2X" -> {
                    l.d(TAG,"performCustomerTypeResolution() - B2B or B2C or B2X - resolution complete")
                    // Only a MULTIPLE to single change clears account data and reruns the post
                    // sign-in calls; a single to single sign-in just refreshes the persisted IDs.
                    if (previousCustomerType=="MULTIPLE") {
                        /* previous customer type was MULTIPLE and is now a single account type,
                         * so clear the existing account data before making the single account calls
                         */
                        UserAccountUtils.clearAccountData()
                        makeSubsequentCallsAfterSignInWhenMultipleChangesToSingleAccount()
                    } else {
                        updatePersistedData()
                    }
                    CustomerTypeResolvedDetails(signInResponse, RESOLUTION_SUCCESS)
                }
                "MULTIPLE" -> {
                    resolveCustomerTypeMultiple()
                }
                else -> CustomerTypeResolvedDetails(signInResponse, RESOLUTION_FAILED)
            }
        }?: kotlin.run {
            // A null customerType takes this path and reports RESOLUTION_FAILED.
            return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_FAILED)
        }
    }

    /**
     * If resolution status is RESOLUTION_SUCCESS or RESOLUTION_FAILED or RESOLUTION_ACCOUNT_SELECTION_FAILED,
     * then no prompts required anymore to select an account.Otherwise prompt user for account selection.
     */
    data class CustomerTypeResolvedDetails (val signInResponse: SigninResponse,
                                            val resolutionStatus: Int)

    private fun makeSubsequentCallsAfterSignInWhenMultipleChangesToSingleAccount() {
        /* In this method, subsequent api calls are made when previous account type
           is MULTIPLE and current account type is single. Account type here means B2B,B2C or B2X
        */
        when (signInResponse.customerType) {
            "B2B", "B2X" -> {
                PostSignInOperations.makeB2BSubsequentApiCallsAfterSignIn(signInResponse.userId,signInResponse.userCustomerProfiles)
            }
            "B2C" -> {
                PostSignInOperations.makeB2CSubsequentApiCallsAfterSignIn(signInResponse.svocCustomerAccountId,"")
            }
        }
        /**
         * Tags are set after the type-specific calls, whichever branch ran, including for a type
         * matching neither branch.
         */
        UAirshipUtils.setTagsBasedOnCustomerType()
    }

    private fun updatePersistedData() {
        when(signInResponse.customerType) {
            "B2B", "B2X" -> {
                // B2B and B2X drop the contractor preference before the active profile is looked
                // up, so it is removed even when no profile is ACTIVE.
                SharedPrefUtils.removePreference("SP_IS_CONTRACTOR")
                // Only the first profile whose status is ACTIVE, in any letter case, is used; with
                // none, user and account IDs are left as they were.
                val userCustomerProfile = signInResponse.userCustomerProfiles?.firstOrNull { "ACTIVE".equals(it.userStatus,ignoreCase = true) }
                userCustomerProfile?.let {
                    THDAuthUtils.persistUserID(signInResponse.userId)
                    THDAuthUtils.persistCustomerAccountId(it.customerAccountId)
                }
            }

            "B2C" -> {
                // For B2C the user ID comes from the session cookie, not from
                // signInResponse.userId.
                THDAuthUtils.persistUserID(UserSession.getInstance().userIdFromTHDUSERCookie)
                THDAuthUtils.persistCustomerAccountId(signInResponse.svocCustomerAccountId)
            }
        }
    }

    /**
     * customerType returned for the sign in is MULTIPLE
     */
    private fun resolveCustomerTypeMultiple() : CustomerTypeResolvedDetails {
        l.d(TAG,"resolveCustomerTypeMultiple()")

        // These operations run before the previous type is checked, so they happen even when the
        // result is RESOLUTION_FAILED.
        PostSignInOperations.makeMultipleUserSubsequentOperationsAfterSignIn(signInResponse.userId)
        when(previousCustomerType) {
            "B2B", "B2C", "B2X" -> {
                /* previous customer type is single, so let the user make an account selection */
                return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_PROMPT_USER_FOR_ACCOUNT_SELECTION) /* Let the user make selection */
            }
            "MULTIPLE" -> {
                /* previous customer type is same - MULTIPLE, so select again the profile matching the currently selected one */
                val currentSelectedCustomerProfile = UserAccountUtils.getCurrentSelectedCustomerProfile()
                // Profiles are matched by customerAccountId; a null ID on either side never
                // matches, which leads to a prompt rather than a failure.
                val selectedProfileAccount = signInResponse.userCustomerProfiles?.firstOrNull { it.customerAccountId?.equals(currentSelectedCustomerProfile?.customerAccountId) == true }
                return performAccountSelection(selectedProfileAccount)
            }
            else -> {
                return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_FAILED)
            }
        }
    }

    private fun performAccountSelection(matchedProfile: UserCustomerProfile?):CustomerTypeResolvedDetails {
        l.d(TAG,"performAccountSelection()")
        if(matchedProfile==null) {
            return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_PROMPT_USER_FOR_ACCOUNT_SELECTION) /* Let the user make
            selection */
        } else {
            val userSession = UserSession.getInstance()
            val accountSwitcherApi = RetrofitFactory.defaultBuilder(AccountSwitcherApi::class.java)
            // B2B and B2X share the B2B selection path; any other business model falls through to
            // RESOLUTION_FAILED.
            when(matchedProfile.businessModel) {
                "B2B" -> {
                    return makeB2BAccountSelection(userSession, matchedProfile, accountSwitcherApi)
                }
                "B2X" -> {
                    return makeB2BAccountSelection(userSession, matchedProfile, accountSwitcherApi)
                }
                "B2C" -> {
                    return makeB2CAccountSelection(userSession, matchedProfile, accountSwitcherApi)
                }
            }
        }
        return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_FAILED)
    }

    private fun makeB2CAccountSelection(userSession: UserSession, selectedCustomerProfile: UserCustomerProfile, accountSwitcherApi: AccountSwitcherApi): CustomerTypeResolvedDetails {
        /*
        Selects the B2C account through the account switcher api
         */
        l.d(TAG,"makeB2CAccountSelection()")
        // The THDSAS token is preferred; the IAM token is used only when it is null.
        val tokenValue = userSession.thdsasToken ?: userSession.iamToken
        // Any exception from the selection call is turned into null, so network errors become
        // RESOLUTION_ACCOUNT_SELECTION_FAILED instead of propagating.
        val accountSelectionResponse = try {
            AccountSwitcherNetworkUtils.selectB2CAccount(selectedCustomerProfile.customerAccountId ?: "",
                userSession.userId, tokenValue, accountSwitcherApi)
        } catch (e: Exception) {
            null
        }
        // A successful response still fails if the profile has no account ID, since the follow-up
        // call needs a non-empty one.
        if (accountSelectionResponse!=null && accountSelectionResponse.isSuccessful
             && !selectedCustomerProfile.customerAccountId.isNullOrEmpty()) {
            PostSignInOperations.makeB2CSubsequentApiCallsAfterSignIn(selectedCustomerProfile.customerAccountId!!,"")
        } else {
            return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_ACCOUNT_SELECTION_FAILED)
        }
        return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_SUCCESS)
    }

    private fun makeB2BAccountSelection(userSession: UserSession, selectedCustomerProfile: UserCustomerProfile, accountSwitcherApi: AccountSwitcherApi): CustomerTypeResolvedDetails {
        /*
        Selects the B2B account through the account switcher api
         */
        l.d(TAG,"makeB2BAccountSelection()")
        val accountSelectionResponse = try {
            // A null account ID is sent as an empty string instead of aborting the call.
            AccountSwitcherNetworkUtils.selectB2BAccount(userSession.userId, selectedCustomerProfile.customerAccountId
                ?: "", userSession.authToken, accountSwitcherApi)
        } catch (e: Exception) {
            null
        }
        if (accountSelectionResponse!=null &&  accountSelectionResponse.isSuccessful) {
            // Only the selected profile is passed on, not every profile from the sign-in response.
            PostSignInOperations.makeB2BSubsequentApiCallsAfterSignIn(signInResponse.userId,listOf(selectedCustomerProfile))
        } else {
            return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_ACCOUNT_SELECTION_FAILED)
        }
        return CustomerTypeResolvedDetails(signInResponse, RESOLUTION_SUCCESS)
    }
}
