/*
 * Stores a URL and an email-update request; invoking it as a suspend block hands both, with the
 * session auth token, to ProAccountEditApi.editUserEmail and returns the response untyped.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.request.edit.UpdateEmailRequest
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryUpdateUserEmailResponseClosure(
    private val url: String, private val updateEmailRequest: UpdateEmailRequest
) : suspend (CoroutineScope) -> Any? {
    /**
     * Both the API client and the token are obtained per invocation rather than cached in fields.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = RetrofitFactory.defaultBuilder(
        ProAccountEditApi::class.java
    ).editUserEmail(
        url,
        UserSession.getInstance().authToken,
        updateEmailRequest
    )
}
