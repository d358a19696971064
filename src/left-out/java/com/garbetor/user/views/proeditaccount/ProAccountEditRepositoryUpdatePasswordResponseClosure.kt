/*
 * Stores a URL and a password-update request; invoking it as a suspend block sends both, with the
 * current session auth token, through ProAccountEditApi.editUserPassword and returns the response
 * as Any?.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.request.edit.UpdatePasswordRequest
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryUpdatePasswordResponseClosure(
    private val url: String, private val updatePasswordRequest: UpdatePasswordRequest
) : suspend (CoroutineScope) -> Any? {
    /**
     * The auth token is fetched on each call, so it reflects the session at that moment.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = RetrofitFactory.defaultBuilder(
        ProAccountEditApi::class.java
    ).editUserPassword(
        url,
        UserSession.getInstance().authToken,
        updatePasswordRequest
    )
}
