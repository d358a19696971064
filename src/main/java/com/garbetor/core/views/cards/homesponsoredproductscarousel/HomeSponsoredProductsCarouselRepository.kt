/*
 * Loads sponsored products for the home carousel. It builds a query from the store id, the
 * marketing cloud id and a customer type, has Environment turn it into a URL, and calls a Retrofit
 * interface on the IO dispatcher. Every failure becomes Result.Error instead of an exception. A
 * second call sends an analytics request to a given URL and only logs failures.
 */
package com.garbetor.core.views.cards.homesponsoredproductscarousel

import com.garbetor.Environment
import com.garbetor.core.network.Result
import com.garbetor.core.utils.AdobeUtil
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.network.monetization.PromoteIQWebInterface
import com.garbetor.pip.network.monetization.response.MonetizationResponse
import com.garbetor.user.model.UserSession
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class HomeSponsoredProductsCarouselRepository {

    suspend fun getSponsoredProducts(): Result<MonetizationResponse> {
        val parameters = HashMap<String, String?>()
        val mcMID = AdobeUtil.getMarketingCloudId()
        // A missing store id is sent as an empty string, not as null.
        parameters["storeid"] = UserSession.getInstance().recentUpdatedStoreId ?: ""
        parameters["mcmid"] = mcMID

        UserSession.getInstance().let {
            // B2B and B2X users both map to "b2b"; every other user maps to "b2c".
            when {
                it.isB2BUser -> {
                    parameters["customerType"] = "b2b"
                }
                it.isB2XUser -> {
                    parameters["customerType"] = "b2b"
                }
                else -> {
                    parameters["customerType"] = "b2c"
                }
            }
        }

        // If Environment returns no URL, the request still goes out with an empty string.
        val completeUrl =
            Environment.getInstance()
                .getCompleteUrl("HomeSponsoredCarousel", parameters, 3)
                ?: ""
        // Any exception from building or running the call is turned into a null response here.
        val response: Response<MonetizationResponse?>? = try {
            withContext(Dispatchers.IO) {
                RetrofitFactory.defaultBuilder(HomeSponsoredProductsCarouselApi::class.java)
                    .getSponsoredProducts(completeUrl)
            }
        } catch (e: Exception) {
            null
        }

        // Success needs both a successful status and a non-null body, so a 200 with an empty body
        // still yields Result.Error.
        return if (response?.isSuccessful == true && response.body() != null) {
            Result.Success(response.body()!!)
        } else {
            Result.Error(Exception(""))
        }
    }

    /**
     * Catches Throwable rather than Exception and ignores the response, so the caller never sees
     * the outcome.
     */
    suspend fun sendPromoteIQAnalytics(verifiedUrl: String) {
        try {
            withContext(Dispatchers.IO) {
                RetrofitFactory.defaultBuilder(PromoteIQWebInterface::class.java)
                    .sendPromoteIQAnalytics(verifiedUrl)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
}
