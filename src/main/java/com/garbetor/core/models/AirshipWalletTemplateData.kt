/*
 * Holds one environment's template id and credentials. authToken turns the key and secret into an
 * HTTP Basic header value by Base64-encoding "key:secret" without line wraps.
 */
package com.garbetor.core.models

import android.util.Base64
import com.google.gson.annotations.SerializedName

data class AirshipWalletTemplateData(
    @SerializedName("templateId")
    val templateId: String?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("secret")
    val secret: String?,
) {
    /**
     * Recomputed on every read; throws IllegalStateException when key or secret is null.
     */
    val authToken: String
        get() {
            val requiredKey =
                checkNotNull(this.key) { "Required value was null." }
            val requiredSecret =
                checkNotNull(this.secret) { "Required value was null." }
            return "Basic ${Base64.encodeToString(
                "$requiredKey:$requiredSecret".toByteArray(),
                Base64.NO_WRAP
            )}"
        }
}
