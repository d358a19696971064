package com.garbetor.apollo

import com.garbetor.Environment
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * This interceptor adds an "X-Experience-Name" header to every request, plus an "x-api-cookies" header
 * when the environment provides an additional header value.
 */
class ExperienceNameInterceptor : Interceptor {
    companion object {
        /** The header name  */
        internal const val XPERIENCE_NAME = "X-Experience-Name"
        internal const val ANDROID_XPERIENCE = "native-apps-android"
        internal const val X_API_COOKIES = "x-api-cookies"

    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        // getAdditionalHeader() is read twice; the header only goes out when the first read is
        // non-null.
        if(Environment.getAdditionalHeader() != null){
            // addHeader appends, so a request already carrying these names ends up with duplicate
            // values.
            return chain.proceed(chain.request().newBuilder()
                .addHeader(XPERIENCE_NAME, ANDROID_XPERIENCE)
                .addHeader(X_API_COOKIES,"{\"llc-env\":\""+Environment.getAdditionalHeader()+"\"}")
                .build())
        }else{
        return chain.proceed(chain.request().newBuilder()
            .addHeader(XPERIENCE_NAME, ANDROID_XPERIENCE)
            .build())
        }
    }
}
