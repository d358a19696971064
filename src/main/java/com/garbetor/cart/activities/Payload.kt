/*
 * Carries the sign-in payload and derives an absolute redirect URL from its relative redirectUrl
 * through Environment's getUrlWithDomainName.
 */
package com.garbetor.cart.activities

import com.garbetor.Environment

data class Payload(
    val apiResponse: ApiResponse?,
    val email: String?,
    val key: String?,
    val redirectUrl: String?
){
    val fullRedirectUrl: String? get() {
            // Branches are tried in order, so a redirect= parameter wins over the path matches; a
            // null redirectUrl falls through to else and yields null.
            when {
                this.redirectUrl?.contains("redirect=") == true -> {
                    val urlSplitList = this.redirectUrl.split("redirect=")
                    // For example, "/login?redirect=cart/view&x=1" gives the suffix "cart/view";
                    // the escaped dollar keeps "${mCommHost}" as literal text for
                    // getUrlWithDomainName.
                    val suffix = urlSplitList.last().split("&").first()
                    return Environment.getInstance().getUrlWithDomainName("https://\${mCommHost}/${suffix}", null)
                }
                this.redirectUrl?.contains("/b2b/account/view/sas") == true -> {
                    return Environment.getInstance().getUrlWithDomainName("https://\${mCommHost}/mycheckout/checkout", null)
                }
                this.redirectUrl?.contains("/mycheckout/checkout") == true -> {
                    return Environment.getInstance().getUrlWithDomainName("https://\${mCommHost}/mycheckout/checkout", null)
                }
                else -> return this.redirectUrl
            }

    }
}
