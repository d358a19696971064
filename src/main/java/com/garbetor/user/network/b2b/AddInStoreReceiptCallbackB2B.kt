/*
 * Posts an AddReceiptEventB2B on the default EventBus for every outcome. The class is open so that
 * AddOnlineReceiptCallbackB2B reuses it unchanged.
 */
package com.garbetor.user.network.b2b

import com.garbetor.user.network.b2b.events.order.AddReceiptEventB2B
import de.greenrobot.event.EventBus
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts whether the receipt was added, with the answer's code. */
open class AddInStoreReceiptCallbackB2B : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        // Every answer, including an error status, carries its HTTP code.
        EventBus.getDefault().post(AddReceiptEventB2B(response.isSuccessful, response.code()))
    }

    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        // A null code tells subscribers that no answer arrived at all.
        EventBus.getDefault().post(AddReceiptEventB2B(false, null))
    }
}
