/*
 * Fetches data for home-screen cards on the IO dispatcher and reports each result through a
 * callback, returning the launched Job so the caller can cancel it. The category and banner
 * fetches resolve a URL from Environment, build a HomeWebInterface through RetrofitFactory and
 * call it. Any thrown error is logged and becomes null, and a non-successful response also yields
 * null. The result goes back on the caller scope's context, and only while the job is still
 * active. The special buy events fetch runs a separate block object instead of an inline lambda.
 */
package com.garbetor.core.network

import com.garbetor.Environment
import com.garbetor.core.utils.logging.AppLogger
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.core.views.cards.eventspromotions.CategoryRecommendationsRequest
import com.garbetor.core.views.cards.eventspromotions.CategoryRecommendationsResponse
import com.garbetor.core.views.cards.eventspromotions.SpecialBuyEvents
import com.garbetor.core.views.cards.mobilebanner.SponsorBannersRequest
import com.garbetor.core.views.cards.mobilebanner.SponsorBannersResponse
import com.garbetor.user.model.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeCardNetworkUtils {


    companion object {
        fun getSpecialBuyEventsData(coroutineScope: CoroutineScope, callback: (SpecialBuyEvents?) -> Unit): Job {
            return coroutineScope.launch(
                Dispatchers.IO,
                block = HomeCardNetworkUtilsCompanionGetSpecialBuyEventsDataJobClosure(coroutineScope, callback)
            )
        }

        fun getCategoryRecommendations(coroutineScope: CoroutineScope, callback: (List<String>?, CategoryRecommendationsResponse?) -> Unit, categoryRecommendationRequest: CategoryRecommendationsRequest): Job {
            return coroutineScope.launch(Dispatchers.IO) {

                // A null URL skips the request, so the callback then gets a null response.
                val url = Environment.getInstance().getCompleteUrl("CategoryRecommendations", null, 1)

                AppLogger.d(HomeCardNetworkUtils::class.java.simpleName, "Category Url $url")
                val response = url?.let {
                    try {
                        val hwi = RetrofitFactory.defaultBuilder(HomeWebInterface::class.java)
                        hwi.getCategoryRecommendations(url, categoryRecommendationRequest)
                    } catch (e: Throwable) {
                        // The log tag is the caller scope's class name, not this class.
                        AppLogger.e(coroutineScope.javaClass.simpleName, "Exception: ${e.message}")
                        null
                    }
                }

                // A missing URL, a thrown error and a non-2xx status all end up as the same null,
                // so the callback cannot tell them apart.
                val res = if (response?.isSuccessful == true) response.body() else null
                // This switches back to the caller's context before the callback. If the job was
                // cancelled during the request, isActive is false and the callback is skipped.
                withContext(coroutineScope.coroutineContext) {
                    if (isActive) {
                        // The request's predefined category keys are passed even when the response
                        // is null, or null if that map is null.
                        callback(categoryRecommendationRequest.predefinedcategories?.keys?.toMutableList(), res)
                    }
                }
            }
        }

        fun getHomePageBanner(coroutineScope: CoroutineScope, callback: (SponsorBannersResponse?) -> Unit, sponsorBannersRequest: SponsorBannersRequest): Job {
            return coroutineScope.launch(Dispatchers.IO) {
                val params = HashMap<String, String>()
                val userSession = UserSession.getInstance()
                // B2B is checked first, but B2X users also map to "b2b". Every other user gets
                // "b2c".
                when {
                    userSession.isB2BUser -> {
                        params["customerType"] = "b2b"
                    }
                    userSession.isB2XUser -> {
                        params["customerType"] = "b2b"
                    }
                    else -> params["customerType"] = "b2c"
                }
                val url = Environment.getInstance().getCompleteUrl("SponsoredBanner", params, 3)
                val response = url?.let {
                    try {

                        val hwi = RetrofitFactory.defaultBuilder(HomeWebInterface::class.java)
                        // Only appid, storeid and browserid of the request are sent.
                        hwi.getHomePageBanner(url, sponsorBannersRequest.appid, sponsorBannersRequest.storeid, sponsorBannersRequest.browserid)
                    } catch (e: Throwable) {
                        AppLogger.e(coroutineScope.javaClass.simpleName, "Exception: ${e.message}")
                        null
                    }
                }

                val res = if (response?.isSuccessful == true) response.body() else null
                withContext(coroutineScope.coroutineContext) {
                    if (isActive) {
                        callback(res)
                    }
                }
            }
        }
    }

}
