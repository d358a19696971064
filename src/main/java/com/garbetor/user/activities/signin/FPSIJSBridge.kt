/*
 * Connects a web sign-in page to native code. The page sends back a base64-encoded JSON sign-in
 * result, which is decoded and passed to the success or failure callback given at construction.
 * The page can also ask for the stored credentials and a profiling session id. Credentials are
 * returned only while pageUrl, which the web view's client sets, matches the app's base URL.
 */
package com.garbetor.user.activities.signin

import android.net.Uri
import android.webkit.JavascriptInterface
import com.google.gson.Gson
import com.garbetor.Environment
import com.garbetor.cart.activities.FPSISigninResponse
import com.garbetor.core.extensions.base64Decode
import com.garbetor.core.utils.EncryptionUtil
import com.garbetor.core.utils.TmxProfilingUtil
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.user.model.UserSession

class FPSIJSBridge(
    val onSuccess: (FPSISigninResponse) -> Unit,
    val onFailure: (FPSISigninResponse?) -> Unit
) {

    /** The address of the page that the web view shows; the web view's client sets it as each page starts. */
    @Volatile
    var pageUrl: String? = null

    data class SignInData(
        var email: String = "",
        var pswd: String = ""
    )

    /**
     * Success needs a decoded response whose payload has both a non-empty email and a non-empty
     * key. A null input, or one that decodes to nothing, reaches onFailure with null.
     */
    @JavascriptInterface
    fun receiveMessageFromJS(base64EncodedResponse: String?) {
        AppLogger.i("FPSIJSInterface", "in method receiveMessageFromJS()")
        var signinResponse: FPSISigninResponse? =
            null

        base64EncodedResponse?.base64Decode()?.let {
            signinResponse = Gson().fromJson(
                it,
                FPSISigninResponse::class.java
            )
        }

        AppLogger.i("fpsi sign in response", signinResponse.toString())

        var isSuccessful = false

        signinResponse?.let {
            if (!it.payload?.email.isNullOrEmpty() && !it.payload?.key.isNullOrEmpty()) {
                isSuccessful = true
                onSuccess(it)
            }
        }

        if (!isSuccessful) {
            AppLogger.logBreadCrumbs("Failed receiving message from JS: $signinResponse")
            if (signinResponse?.miscellaneous is String) {
                onFailure(signinResponse)
            } else if (signinResponse?.error?.errorMessage != null) {
                onFailure(signinResponse)
            } else {
                onFailure(signinResponse)
            }
        }
    }

    @JavascriptInterface
    fun getUserCreds(): String {
        // Only a page of the app's own site is handed the user's credentials.
        val page = Uri.parse(pageUrl ?: return "")
        val site = Uri.parse(Environment.getInstance().baseURL)
        if (!page.scheme.equals(site.scheme, true) || !page.host.equals(site.host, true) || page.port != site.port) {
            return ""
        }
        val value = SignInData(
            "\"" + UserSession.getInstance().userDetails.emailId + "\"",
            "\"" + EncryptionUtil.getPassword() + "\""
        )
        // The data class toString gives the form SignInData(email="…", pswd="…"), with each value
        // wrapped in the quotes added above.
        return value.toString()
    }

    @JavascriptInterface
    fun getTmxProfileId(): String? = TmxProfilingUtil.getStoredTMXSessionId()

}
