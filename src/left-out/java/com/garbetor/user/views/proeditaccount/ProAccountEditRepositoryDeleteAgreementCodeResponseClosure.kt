/*
 * Wraps one authenticated agreement-code delete call as a suspend function value that a caller
 * runs with a coroutine scope, returning the API result untyped as Any?. The delete call sends the
 * same request type as the agreement-code edit call.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.request.edit.UpdateAgreementCodeRequest
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryDeleteAgreementCodeResponseClosure(
    private val url: String,
    private val deleteAgreementCodeRequest: UpdateAgreementCodeRequest
) : suspend (CoroutineScope) -> Any? {

    /**
     * The auth token is read from UserSession when this is invoked, not when the object is built.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RetrofitFactory.defaultBuilder(ProAccountEditApi::class.java).deleteAgreementCode(
            url, UserSession.getInstance().authToken, deleteAgreementCodeRequest
        )
}
