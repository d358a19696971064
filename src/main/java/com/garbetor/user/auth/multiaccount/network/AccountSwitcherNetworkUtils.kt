package com.garbetor.user.auth.multiaccount.network

import com.garbetor.Environment
import com.garbetor.user.network.b2b.response.ProfileResponse
import okhttp3.ResponseBody
import retrofit2.Response

/** Picks one of the signed-in user's customer accounts for the session, at the account switcher services. */
object AccountSwitcherNetworkUtils {

    /** Picks a business account; answers with its profile. */
    fun selectB2BAccount(userId: String?, customerAccountId: String, authToken: String?, api: AccountSwitcherApi): Response<ProfileResponse> =
        api.selectB2BAccount(Environment.getInstance().getCompleteUrl("SelectB2BAccount", null), userId, customerAccountId, authToken).execute()

    /** Picks the personal (consumer) account. */
    fun selectB2CAccount(customerAccountId: String, userId: String?, authToken: String?, api: AccountSwitcherApi): Response<ResponseBody> =
        api.selectB2CAccount(Environment.getInstance().getCompleteUrl("SelectB2CAccount", null), customerAccountId, userId, authToken).execute()
}
