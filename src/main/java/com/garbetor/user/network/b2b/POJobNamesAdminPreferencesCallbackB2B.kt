/*
 * Reads the administrator's PO/job preferences out of a raw JSON answer and posts them. Any
 * failure posts defaults, with showError set.
 */
package com.garbetor.user.network.b2b

import com.garbetor.user.network.b2b.events.order.POJobAdminPreferencesEventB2B
import com.google.gson.JsonObject
import de.greenrobot.event.EventBus
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Posts the administrator's PO/job preferences: whether a name is required, whether only theirs may be used. */
class POJobNamesAdminPreferencesCallbackB2B : Callback<JsonObject> {

    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        val body = response.body()
        // Both a successful status and a body are needed before any key is read.
        if (response.isSuccessful && body != null) {
            // A missing key counts as false; for example, {"isJobNameRequired":true} gives
            // required true and admin-only false.
            EventBus.getDefault().post(POJobAdminPreferencesEventB2B(true, false,
                body.get("isJobNameRequired")?.asBoolean ?: false,
                body.get("useOnlyAdminCreatedPoJobs")?.asBoolean ?: false))
        } else {
            // An error status or an empty body gives isSuccess false, showError true, and both
            // preferences false.
            EventBus.getDefault().post(POJobAdminPreferencesEventB2B(false, true, false, false))
        }
    }

    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        EventBus.getDefault().post(POJobAdminPreferencesEventB2B(false, true, false, false))
    }
}
