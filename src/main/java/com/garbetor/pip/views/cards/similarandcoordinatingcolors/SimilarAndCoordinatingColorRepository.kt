/*
 * Fetches similar and coordinating colors for one brand and color number and wraps the outcome in
 * a Result.
 */
package com.garbetor.pip.views.cards.similarandcoordinatingcolors

import com.garbetor.Environment
import com.garbetor.core.network.Result
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import retrofit2.Response

class SimilarAndCoordinatingColorRepository {

    /**
     * Nulls go out as empty strings in the VisualRecsColors URL, and the call runs on
     * Dispatchers.IO. A thrown exception, an unsuccessful response and a null body all return
     * Result.Error with an empty message.
     */
    suspend fun getSimilarAndCoordinatingColors(brand: String?, colorNumber: String?): Result<SimilarAndCoordinatingColor>{

        val customHeaders: MutableMap<String, String> = HashMap()
        customHeaders["brand"] = brand ?: ""
        customHeaders["colornumber"] = colorNumber ?: ""

        val completeUrl = Environment.getInstance().getCompleteUrl("VisualRecsColors", customHeaders)

        var response: Response<SimilarAndCoordinatingColor>? = null
        try {
            response = withContext(Dispatchers.IO) {
                RetrofitFactory.defaultBuilder(
                    SimilarAndCoordinatingColorApi::class.java
                ).getSimilarAndCoordinatingColors(completeUrl ?: "")
            }

        }catch (ignore: Exception){
        }

        val body = response.takeIf { it?.isSuccessful == true }?.body()

        return if (body != null) Result.Success(body)
        else Result.Error(Exception(""))

    }

}
