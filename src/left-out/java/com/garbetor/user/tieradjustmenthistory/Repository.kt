/*
 * Fetches the signed-in user's rewards and offers, then picks one membership's tier adjustment
 * history, returning either that list or an error tagged Network or Generic.
 */
package com.garbetor.user.tieradjustmenthistory

import com.garbetor.Environment
import com.garbetor.core.network.Result
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.user.model.UserSession
import com.garbetor.user.network.b2b.PerksApi
import com.garbetor.user.network.b2b.response.RewardsAndOffersResponse
import com.garbetor.user.network.b2b.response.homepage.TierAdjustmentHistoryItem
import java.io.IOException
import java.util.HashMap
import java.util.Locale
import retrofit2.Response

internal class Repository {

    suspend fun getTierAdjustmentHistory(): Result<List<TierAdjustmentHistoryItem>?> {
        // The current session's IDs fill the named placeholders of the endpoint template.
        val placeholders = HashMap<String, String>().apply {
            put("userId", UserSession.getInstance().userId)
            put("customerId", UserSession.getInstance().customerAccountId)
        }
        val cartUrl =
            Environment.getInstance().getCompleteUrl("B2BRewardsAndOffers", placeholders, 1)

        return try {
            val response: Response<RewardsAndOffersResponse?> =
                RetrofitFactory.defaultBuilder(PerksApi::class.java).getRewardsAndOffers(
                    cartUrl,
                    UserSession.getInstance().authToken,
                )
            // Only the active Pro Xtra paint rewards membership carries the history
            val data = if (response.isSuccessful) {
                response.body()?.currentYearMemberships?.find {
                    // Status and program name are compared without regard to case, and spaces are
                    // removed from the name first; the first membership that matches wins.
                    it.membershipStatus?.toUpperCase(Locale.getDefault()) == "ACTIVE" && it.programName?.replace(
                        " ",
                        ""
                    )?.toUpperCase(Locale.getDefault()) == "PROXTRAPAINTREWARDS"
                }?.tierAdjustmentHistory ?: emptyList()
            } else {
                // A non-2xx response still gives Success with an empty list, just as a missing
                // body or no matching membership does.
                emptyList()
            }

            Result.Success(data)
        } catch (e: IOException) {
            // IOException is caught first, so connection failures get the Network tag and all
            // other exceptions get Generic.
            Result.Error(e, exceptionType = "Network")
        } catch (e: Exception) {
            Result.Error(e, exceptionType = "Generic")
        }
    }
}
