/*
 * Wraps the B2B profile fetch as a suspend function value returning the result as Any?; it goes
 * through ProfileApi rather than ProAccountEditApi.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.ProfileApi
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryGetProfileResponseClosure(
    private val url: String
) : suspend (CoroutineScope) -> Any? {

    /**
     * The token comes from UserSession at call time, so a token set after construction is the one
     * sent.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RetrofitFactory.defaultBuilder(ProfileApi::class.java).getB2BProfile(
            url, UserSession.getInstance().authToken
        )
}
