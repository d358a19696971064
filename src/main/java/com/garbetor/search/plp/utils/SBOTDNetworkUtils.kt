/*
 * Sends an asynchronous SBOTD request through Retrofit.
 */
package com.garbetor.search.plp.utils

import com.garbetor.Environment
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory
import com.garbetor.savingscenter.network.callbacks.SBOTDWebcallback
import com.garbetor.savingscenter.network.interfaces.SBOTDWebInterface

object SBOTDNetworkUtils {
        fun makeSBOTDRequest(hashCode: Int)
        {
            // enqueue returns at once, and the response goes to an SBOTDWebcallback built with the
            // caller's hash code.
            RetrofitFactory.defaultBuilder(SBOTDWebInterface::class.java)
                .getSBOTDResponse(Environment.getInstance().getCompleteUrl("SBOTDSV2", null, 3))
                .enqueue(SBOTDWebcallback(hashCode))
        }
}
