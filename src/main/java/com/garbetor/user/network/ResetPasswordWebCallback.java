/*
 * Turns a password reset answer into a ForgetPasswordReceivedEvent on the default EventBus. It
 * also provides errors, which ProXtraSetPasswordManager reuses to read the error body of a
 * set-password mail request.
 */
package com.garbetor.user.network;

import com.garbetor.core.events.ForgetPasswordReceivedEvent;
import com.garbetor.user.network.response.MamlErrorResponse;
import com.google.gson.Gson;

import de.greenrobot.event.EventBus;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** Posts the outcome of a password reset request as a {@link ForgetPasswordReceivedEvent}. */
public class ResetPasswordWebCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        // Errors are read only for an unsuccessful answer; a success carries null.
        EventBus.getDefault().post(new ForgetPasswordReceivedEvent(response.isSuccessful(),
                response.isSuccessful() ? null : errors(response.errorBody())));
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        // A call that got no answer posts false with no errors, the same as an error answer
        // without a readable body.
        EventBus.getDefault().post(new ForgetPasswordReceivedEvent(false, null));
    }

    /** The errors of an error answer, null when it has none. */
    static MamlErrorResponse errors(ResponseBody body) {
        try {
            // string() consumes the body, so it can be read only once. An empty body makes Gson
            // return null, and JSON that does not fit MamlErrorResponse throws and also gives
            // null.
            return body == null ? null : new Gson().fromJson(body.string(), MamlErrorResponse.class);
        } catch (Exception e) {
            return null;
        }
    }
}
