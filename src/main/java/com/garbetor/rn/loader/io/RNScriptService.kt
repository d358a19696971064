/*
 * Retrofit interface with one GET call that fetches a script from a full URL.
 */
package com.garbetor.rn.loader.io

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

interface RNScriptService {
    @GET
    open fun getRNScript(@Url fullUrl:String):Call<ResponseBody>
}
