/*
 * Wraps the customer-profile item delete call as a suspend function value that sends the stored
 * URL and request with the session token and returns the API result as Any?.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.request.edit.UpdateCustomerProfileRequest
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryDeleteCustomerProfileItemsResponseClosure(
    private val url: String,
    private val customerProfileRequest: UpdateCustomerProfileRequest
) : suspend (CoroutineScope) -> Any? {

    /**
     * A caller that needs the typed response must cast the result to what
     * deleteCustomerProfileItems returns.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RetrofitFactory.defaultBuilder(ProAccountEditApi::class.java).deleteCustomerProfileItems(
            url, UserSession.getInstance().authToken, customerProfileRequest
        )
}
