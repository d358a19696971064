/*
 * Static helpers shared by the question and review forms, which rely on the same view ids:
 * submission_submit, submission_message and submission_form. text reads a trimmed field. send
 * disables the button, posts the map through Retrofit, and then either hides the form with the
 * thanks or re-enables the button with a reason.
 */
package com.garbetor.product.activities;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.product.review.network.ReviewsWebInterface;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends the question or review form of a screen and shows the outcome in its message: the thanks
 * (the form goes), the service's reason for refusing it, or the default error.
 */
final class ReviewSubmission {

    /**
     * Only static helpers exist, so the class is never instantiated.
     */
    private ReviewSubmission() {
    }

    static String text(Activity activity, int id) {
        // The view must be a TextView or a subclass such as EditText; surrounding spaces are
        // dropped before any check.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }

    static void send(Activity activity, String url, Map<String, Object> submission, int thanks) {
        View submit = activity.findViewById(R.id.submission_submit);
        TextView message = activity.findViewById(R.id.submission_message);
        // The button is disabled before the request so a second tap cannot send twice. It is
        // enabled again on every failure, but never after success.
        submit.setEnabled(false);
        message.setText(R.string.submission_sending);
        // enqueue returns at once; on Android, Retrofit delivers the callbacks on the main thread,
        // so they may touch the views.
        RetrofitFactory.defaultBuilder(ReviewsWebInterface.class).submit(url, submission)
                .enqueue(new Callback<ReviewsWebInterface.SubmissionResponse>() {
                    @Override
                    public void onResponse(Call<ReviewsWebInterface.SubmissionResponse> call, Response<ReviewsWebInterface.SubmissionResponse> response) {
                        // Any 2xx status counts as accepted; the success body itself is not read.
                        if (response.isSuccessful()) {
                            message.setText(thanks);
                            activity.findViewById(R.id.submission_form).setVisibility(View.GONE);
                            return;
                        }
                        submit.setEnabled(true);
                        String reason = null;
                        try {
                            // The error body is parsed as a SubmissionResponse, and its message
                            // becomes the reason shown. An unreadable body or JSON that does not
                            // parse leaves reason null.
                            reason = response.errorBody() == null ? null
                                    : new Gson().fromJson(response.errorBody().string(), ReviewsWebInterface.SubmissionResponse.class).message;
                        } catch (IOException | RuntimeException e) {
                            // the default error below
                        }
                        if (reason != null) {
                            message.setText(reason);
                        } else {
                            message.setText(R.string.default_server_error);
                        }
                    }

                    @Override
                    public void onFailure(Call<ReviewsWebInterface.SubmissionResponse> call, Throwable t) {
                        // A network failure or an exception while building the request leaves the
                        // form in place with the default error, so the shopper can try again.
                        submit.setEnabled(true);
                        message.setText(R.string.default_server_error);
                    }
                });
    }
}
