package com.garbetor.product.review.network.response.v2;

/** A shopper's review of a product: its title and text, its rating out of its range, when and by whom it was sent. */
public class Result {

    private String title;
    private String reviewText;
    private int rating;
    private int ratingRange;
    private String submissionTime;
    private String userNickname;

    public String getTitle() {
        return title;
    }

    public String getReviewText() {
        return reviewText;
    }

    public int getRating() {
        return rating;
    }

    public int getRatingRange() {
        return ratingRange;
    }

    public String getSubmissionTime() {
        return submissionTime;
    }

    public String getUserNickname() {
        return userNickname;
    }
}
