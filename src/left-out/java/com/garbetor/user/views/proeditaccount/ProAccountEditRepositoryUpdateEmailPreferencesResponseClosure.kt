/*
 * Stores a URL and an email-preferences request; invoking it as a suspend block passes both, plus
 * the session auth token, to ProAccountEditApi.editProfilePreferences and returns the response as
 * Any?.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.request.edit.EmailPreferencesRequest
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryUpdateEmailPreferencesResponseClosure(
    private val url: String, private val emailPreferencesRequest: EmailPreferencesRequest
) : suspend (CoroutineScope) -> Any? {
    /**
     * The token is read when invoked, not when constructed.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = RetrofitFactory.defaultBuilder(
        ProAccountEditApi::class.java
    ).editProfilePreferences(
        url,
        UserSession.getInstance().authToken,
        emailPreferencesRequest
    )
}
