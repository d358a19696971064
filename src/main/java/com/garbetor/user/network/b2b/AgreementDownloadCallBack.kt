/*
 * Handles an agreement download: a successful answer with a body is written to a cache file, whose
 * path is posted. Every other case goes through onFailure, so subscribers see one false event
 * shape.
 */
package com.garbetor.user.network.b2b

import com.garbetor.THDApplication
import com.garbetor.user.network.b2b.events.order.AgreementDownloadEvent
import de.greenrobot.event.EventBus
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.File

/** Saves the order's agreement (a PDF) in the app's cache and posts where it is. */
class AgreementDownloadCallBack : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        val body = response.body()
        // An error status or an empty body is sent through onFailure instead of posting
        // separately.
        if (!response.isSuccessful || body == null) {
            onFailure(call, IllegalStateException("HTTP " + response.code()))
            return
        }
        // The file name is fixed, so each download replaces the previous one.
        val file = File(THDApplication.getInstance().cacheDir, "agreement.pdf")
        // The whole file is read into memory before writing; if the write throws, no event is
        // posted.
        file.writeBytes(body.bytes())
        EventBus.getDefault().post(AgreementDownloadEvent(true, file.absolutePath))
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        EventBus.getDefault().post(AgreementDownloadEvent(false, null))
    }
}
