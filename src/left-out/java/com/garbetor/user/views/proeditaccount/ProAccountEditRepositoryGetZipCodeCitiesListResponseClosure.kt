/*
 * Wraps the zip-code address lookup as a suspend function value that sends only the stored URL and
 * returns the API result untyped as Any?.
 */
package com.garbetor.user.views.proeditaccount

import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import kotlinx.coroutines.CoroutineScope

internal class ProAccountEditRepositoryGetZipCodeCitiesListResponseClosure(
    private val url: String
) : suspend (CoroutineScope) -> Any? {

    // This lookup is sent without the session's auth token.
    override suspend fun invoke(scope: CoroutineScope): Any? =
        RetrofitFactory.defaultBuilder(ProAccountEditApi::class.java).fetchZipCodeAddresses(url)
}
