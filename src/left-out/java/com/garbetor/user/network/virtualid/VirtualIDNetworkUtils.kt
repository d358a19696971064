/*
 * Fetches a user's virtual ID with a blocking Retrofit call. The user id goes into a parameter map
 * that Environment uses to build the endpoint path. The user and account ids are wrapped in nested
 * request bodies for the call.
 */
package com.garbetor.user.network.virtualid

import com.garbetor.Environment
import com.garbetor.user.network.response.account.ProXtraVirtualId

import java.io.IOException
import java.util.HashMap

import retrofit2.Call
import retrofit2.Response

class VirtualIDNetworkUtils {
    companion object {
        const val USER_ID = "userId"

        /**
         * This will fetch the VirtualID details of the user
         */
        @Throws(IOException::class)
        fun getProXVirtualId(
            userId: String,
            accountID: String,
            virtualIDApi: VirtualIDApi
        ): Response<ProXtraVirtualId> {
            val param = HashMap<String, String>()
            param[USER_ID] = userId
            // The "ProXtraId" key and the param map are resolved into the complete path handed to
            // the API.
            val path = Environment.getInstance().getCompleteUrl(
                "ProXtraId",
                param,
                1
            )
            val proXVirtualIdCall: Call<ProXtraVirtualId> = virtualIDApi.getProXVirtualId(
                path,
                ProIdentityBarcodeRequest(
                    VirtualIdRequest(
                        userId,
                        accountID
                    )
                )
            )
            // execute() blocks the calling thread until the reply arrives, and transport failures
            // surface as the declared IOException.
            return proXVirtualIdCall.execute()
        }
    }
}
