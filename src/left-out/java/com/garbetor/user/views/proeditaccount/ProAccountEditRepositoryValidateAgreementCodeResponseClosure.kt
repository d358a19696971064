/*
 * Stores a URL and an agreement-code request; invoking it as a suspend block forwards both, with
 * the current session auth token, to ProAccountEditApi.validateAgreementCode and returns the
 * response as Any?.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.request.edit.ValidateAgreementCodeRequest
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryValidateAgreementCodeResponseClosure(
    private val url: String, private val validateAgreementCodeRequest: ValidateAgreementCodeRequest
) : suspend (CoroutineScope) -> Any? {
    /**
     * The session token is read here at call time, so it is the one held when the block runs.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = RetrofitFactory.defaultBuilder(
        ProAccountEditApi::class.java
    ).validateAgreementCode(
        url,
        UserSession.getInstance().authToken,
        validateAgreementCodeRequest
    )
}
