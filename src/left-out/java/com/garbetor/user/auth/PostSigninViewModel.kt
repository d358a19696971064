/*
 * Runs the follow-up work after a B2C sign-in. makeB2CSubsequentApiCallsAfterSignIn must be called
 * first: it saves the logging properties, subscribes this object to EventBus, stores the customer
 * account id and requests the user details. The GetProfileEvent handler then stores the user id
 * and profile, tags the messaging user, logs the outcome, localizes the store, refreshes remote
 * config and loads the user lists. It then unsubscribes.
 */
package com.garbetor.user.auth

import androidx.lifecycle.ViewModel
import com.garbetor.core.events.GetProfileEvent
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.messagecenter.utils.UAirshipUtils
import com.garbetor.search.plp.utils.AddToListUtils
import com.garbetor.startup.FirebaseRemoteConfigurationImporter
import com.garbetor.user.model.UserSession
import de.greenrobot.event.EventBus
import java.io.IOException

class PostSigninViewModel : ViewModel() {

    /**
     * Set only by makeB2CSubsequentApiCallsAfterSignIn; while it is null the handler skips the
     * success log.
     */
    private var localEmbraceProperties: HashMap<String, Any>? = null

    // Subscribe onEventMainThread for EventBus.getDefault().post(GetProfileEvent())
    @Throws(Exception::class)
    fun onEventMainThread(event: GetProfileEvent) {
        val newAccountResponse = event.newAccount

        val userId = UserSession.getInstance().userIdFromTHDUSERCookie
        THDAuthUtils.persistUserID(userId)
        UAirshipUtils.setSvocIdTags(userId, UserSession.getInstance().customerAccountId)

        var localStoreId: String? = null
        if (newAccountResponse != null) {
            THDAuthUtils.persistUserDetails(newAccountResponse.account, newAccountResponse.account?.profile?.emailId)
            // A profile with no store id gives "", and a null response leaves null; both become ""
            // at the localize call below.
            localStoreId = newAccountResponse.account?.profile?.localStoreId ?: ""
        }


        // Log profile api call success to embrace
        localEmbraceProperties?.let { props ->
            props["getProfileSuccess"] = newAccountResponse?.account?.profile?.localStoreId != null
            // getProfileSuccess is true only when the response carries a local store id, so a
            // profile without one is logged as false.
            AppLogger.logCustomLog("FPSISuccess", props, false)
        }

        UserSession.getInstance().setMyStoreOnlyModeForPLP(true)
        THDAuthUtils.localizeStoreAfterSignIn(localStoreId ?: "")
        FirebaseRemoteConfigurationImporter.download()
        AddToListUtils.loadUserLists(hashCode())
        // Unsubscribing makes the handler run once per registration, so later GetProfileEvents do
        // not repeat the post-sign-in steps.
        EventBus.getDefault().unregister(this)
    }

    @Throws(IOException::class)
    fun makeB2CSubsequentApiCallsAfterSignIn(memberId: String, username: String, embraceProperties: HashMap<String, Any>? = null) {
        localEmbraceProperties = embraceProperties
        EventBus.getDefault().register(this)
        THDAuthUtils.persistCustomerAccountId(memberId)
        THDAuthUtils.callUserDetailsService(memberId, embraceProperties)
    }
}
