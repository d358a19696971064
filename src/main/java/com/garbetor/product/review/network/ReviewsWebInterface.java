package com.garbetor.product.review.network;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/** Sends a shopper's question or review of a product; the answer is its id, or why it was refused. */
public interface ReviewsWebInterface {

    @POST
    Call<SubmissionResponse> submit(@Url String url, @Body Map<String, Object> submission);

    /** The submission's id, or the service's message when it refuses it. */
    class SubmissionResponse {
        public String id;
        public String message;
    }
}
