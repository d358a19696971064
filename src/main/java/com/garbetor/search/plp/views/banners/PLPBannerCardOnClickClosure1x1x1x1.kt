/*
 * A suspend function object that resolves url through PLPHelperUtils.getRedirectedUrl on the IO
 * dispatcher. It writes the result into the shared AtomicReference, so the caller can read it once
 * invoke returns.
 */
package com.garbetor.search.plp.views.banners

import com.garbetor.search.plp.utils.PLPHelperUtils
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PLPBannerCardOnClickClosure1x1x1x1(
    private val redirectedUrl: AtomicReference<String?>,
    private val url: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Resolves the redirect off the main thread
        withContext(Dispatchers.IO) {
            // The string template turns a null result into the text "null", so the reference never
            // holds null after this runs.
            redirectedUrl.set("${PLPHelperUtils.getRedirectedUrl(url)}")
        }
    }
}
