package com.garbetor.core.testandtarget

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Keys naming the build mode and version code; the names differ from the values.
 */
private const val BUILD_MODE : String = "BUILD_MODE"
private const val APP_VERSION_CODE : String = "VERSION_CODE"

/**
 * The app's A/B tests and personalized content. The tests' service (Adobe Target) is not in this
 * build: every test answers as one that runs no experience, with its default content and test
 * group 0. Content is asked of the test service's content location (service "TargetContent").
 */
object TargetManager {

    private interface TargetContentApi {
        @GET
        fun getContent(@Url url: String): Call<TargetContent>
    }

    /** Hands the callback the test's content (the default one given) and the user's test group. */
    fun fetchIsTestActive(mbox: String, defaultContent: String, uuid: String, callback: (String, Int) -> Unit) {
        callback(defaultContent, 0)
    }

    /**
     * Asks for the content that the location (mbox) of the page shows the user (uuid: empty for a
     * guest), and hands the callback the location and that content: null when the user gets none,
     * or when the service can't answer.
     */
    fun fetchContent(mbox: String, page: String, uuid: String, callback: (String, TargetContent?) -> Unit) {
        val url = Environment.getInstance().getCompleteUrl("TargetContent", mapOf("mbox" to mbox, "page" to page, "uuid" to uuid))
        RetrofitFactory.defaultBuilder(TargetContentApi::class.java).getContent(url).enqueue(object : Callback<TargetContent> {
            override fun onResponse(call: Call<TargetContent>, response: Response<TargetContent>) {
                callback(mbox, if (response.isSuccessful) response.body() else null)
            }

            override fun onFailure(call: Call<TargetContent>, t: Throwable) {
                callback(mbox, null)
            }
        })
    }
}
