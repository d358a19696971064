/*
 * Wraps the authenticated agreement-code edit as a suspend function value that sends the stored
 * URL, the current session token and the request to editAgreementCode.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.request.edit.UpdateAgreementCodeRequest
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryUpdateAgreementCodeResponseClosure(
    private val url: String,
    private val updateAgreementCodeRequest: UpdateAgreementCodeRequest
) : suspend (CoroutineScope) -> Any? {

    /**
     * The result is returned untyped, so the caller casts it to the response type it expects.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RetrofitFactory.defaultBuilder(ProAccountEditApi::class.java)
            .editAgreementCode(url, UserSession.getInstance().authToken, updateAgreementCodeRequest)
}
