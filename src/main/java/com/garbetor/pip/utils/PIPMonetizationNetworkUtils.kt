/*
 * Follows the same request flow as the in-stock helper, but for monetization recommendations. It
 * gathers the item, store, marketing-cloud id and a customer type into query parameters and
 * resolves the "PIPMonetizationRecs" URL. It then calls the Retrofit interface and returns the
 * body only on a successful response. Null stands for every failure: no URL, a thrown call or an
 * unsuccessful status.
 */
package com.garbetor.pip.utils

import com.garbetor.Environment
import com.garbetor.core.utils.AdobeUtil
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.pip.network.monetization.MonetizationWebInterface
import com.garbetor.pip.network.monetization.response.MonetizationResponse
import com.garbetor.user.model.UserSession
import java.io.IOException
import kotlin.Throws

object PIPMonetizationNetworkUtils {

    @Throws(IOException::class)
    suspend fun callGetMonetizationRecs(itemId: String?): MonetizationResponse? {
        val extraParams = kotlin.collections.HashMap<String, String?>()

        val siteCatalystId = AdobeUtil.getMarketingCloudId()
        extraParams["itemid"] = itemId
        extraParams["storeid"] = UserSession.getInstance().recentUpdatedStoreId ?: ""
        extraParams["mcmid"] = siteCatalystId

        val userSession = UserSession.getInstance()
        // B2B and B2X sessions both map to "b2b", with the B2B check taken first; any other
        // session is sent as "b2c".
        when {
            userSession.isB2BUser -> extraParams["customerType"] = "b2b"
            userSession.isB2XUser -> extraParams["customerType"] = "b2b"
            else -> {
                extraParams["customerType"] = "b2c"
            }
        }

        // The third argument is passed to getCompleteUrl as given, and a null URL ends the call
        // before any request is made.
        val url = Environment.getInstance().getCompleteUrl("PIPMonetizationRecs", extraParams, 3)
                ?: return null

        val response = try {
            RetrofitFactory.defaultBuilder(MonetizationWebInterface::class.java)
                    .getMonetizationAsync(url)
        } catch (t: Throwable) {
            null
        }

        return if (response != null && response.isSuccessful)
            response.body()
        else
            null
    }
}
