/*
 * Declares the Retrofit calls of the reviews and questions services. Each method takes its
 * complete address through @Url, so the caller builds the path and query. Each returns a Call that
 * sends nothing until it is executed or enqueued. Reviews arrive as Result items inside
 * ReviewsResponse, and questions arrive wrapped in DataApiResponse.
 */
package com.garbetor.product.review.network;

import com.garbetor.product.review.network.response.v2.DataApiResponse;
import com.garbetor.product.review.network.response.v2.Result;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Sends a shopper's question or review of a product; the answer is its id, or why it was refused.
 * Reads a page of a product's reviews, or of its questions.
 */
public interface ReviewsWebInterface {

    @GET
    Call<ReviewsResponse> getReviews(@Url String url);

    /** How many reviews the product has, how many recommend it or not, the count of each star rating (one star first), the page's reviews. */
    class ReviewsResponse {
        public int totalResults;
        public int recommendedCount;
        public int notRecommendedCount;
        public int[] ratingDistribution;
        public List<Result> results;
    }

    /**
     * The map becomes the request body through the converter that the Retrofit instance is built
     * with.
     */
    @POST
    Call<SubmissionResponse> submit(@Url String url, @Body Map<String, Object> submission);

    /** The submission's id, or the service's message when it refuses it. */
    class SubmissionResponse {
        public String id;
        public String message;
    }

    @GET
    Call<DataApiResponse> getQuestions(@Url String url);
}
