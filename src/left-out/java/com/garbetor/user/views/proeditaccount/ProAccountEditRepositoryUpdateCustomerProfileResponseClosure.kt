/*
 * Wraps the authenticated customer-profile edit as a suspend function value; it takes the same
 * request type as the item delete closure but calls editCustomerProfile.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.request.edit.UpdateCustomerProfileRequest
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryUpdateCustomerProfileResponseClosure(
    private val url: String,
    private val customerProfileRequest: UpdateCustomerProfileRequest
) : suspend (CoroutineScope) -> Any? {

    /**
     * The session token is read on each invocation, so one instance can be run again after the
     * token changes.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RetrofitFactory.defaultBuilder(ProAccountEditApi::class.java).editCustomerProfile(
            url, UserSession.getInstance().authToken, customerProfileRequest
        )
}
