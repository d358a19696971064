/*
 * Turns the email sign-up response into a LocalAdSignUpEvent on the default EventBus for the
 * sign-up form. A network failure posts false. A response posts true only when it is successful
 * and its non-empty text body contains "success" in any letter case.
 */
package com.garbetor.localads.network.request;

import com.garbetor.core.events.LocalAdSignUpEvent;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.retrofit2.THDWebResponseCallback2;

import de.greenrobot.event.EventBus;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class EmailSignUpWebCallback extends THDWebResponseCallback2<String> {
    @Override
    public void onFailure(Call<String> call, Throwable t) {
        super.onFailure(call, t);
        l.i(this.getClass().getSimpleName(), "== EmailSignUpWebCallback Error Callback ==");
        LocalAdSignUpEvent localAdSignUpEvent = new LocalAdSignUpEvent(false);
        EventBus.getDefault().post(localAdSignUpEvent);
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response) {
        super.onResponse(call, response);
        l.i(this.getClass().getSimpleName(), "== EmailSignUpWebCallback Success Callback == response" + response);
        // Lower-casing with Locale.ENGLISH keeps the match independent of the device locale, so
        // "SUCCESS" and "Success: queued" both count.
        boolean isSuccess = response.isSuccessful() && !StringUtils.isEmpty(response.body()) && response.body()
                .toLowerCase(Locale.ENGLISH).contains("success");
        LocalAdSignUpEvent localAdSignUpEvent = new LocalAdSignUpEvent(isSuccess);
        EventBus.getDefault().post(localAdSignUpEvent);
    }

}
