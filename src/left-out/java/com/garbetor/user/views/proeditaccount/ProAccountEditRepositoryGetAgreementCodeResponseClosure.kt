/*
 * Wraps the authenticated agreement-code fetch as a suspend function value that returns the API
 * result as Any?.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryGetAgreementCodeResponseClosure(
    private val url: String
) : suspend (CoroutineScope) -> Any? {

    /**
     * Each invocation reads the current session token and asks RetrofitFactory for the API again.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RetrofitFactory.defaultBuilder(ProAccountEditApi::class.java).getAgreementCode(
            url, UserSession.getInstance().authToken
        )
}
