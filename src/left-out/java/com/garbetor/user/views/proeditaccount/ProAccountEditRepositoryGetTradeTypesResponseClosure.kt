/*
 * Wraps the authenticated trade-types fetch as a suspend function value: the stored URL and the
 * current session token go to getTradeTypes, and its result comes back untyped as Any?.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryGetTradeTypesResponseClosure(
    private val url: String
) : suspend (CoroutineScope) -> Any? {

    override suspend fun invoke(scope: CoroutineScope): Any? =
        RetrofitFactory.defaultBuilder(ProAccountEditApi::class.java).getTradeTypes(
            url, UserSession.getInstance().authToken
        )
}
