/*
 * Serves as the one element type for reviews, questions and answers, so each use fills only its
 * own fields and leaves the rest null or 0. Being Serializable, it can be put in an Intent extra
 * or a Bundle.
 */
package com.garbetor.product.review.network.response.v2;

/**
 * A shopper's review of a product: its title and text, its rating out of its range, when and by whom it was sent.
 * Also a question (its id and summary) or an answer (the id of its question and its text).
 */
public class Result implements java.io.Serializable {

    private String title;
    private String reviewText;
    /**
     * A rating of 4 with a range of 5 fills four of five stars; an unset range stays 0 and gives
     * no scale.
     */
    private int rating;
    private int ratingRange;
    private String submissionTime;
    private String userNickname;
    private String id;
    private String questionSummary;
    private String questionId;
    private String answerText;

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

    public String getId() {
        return id;
    }

    public String getQuestionSummary() {
        return questionSummary;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getAnswerText() {
        return answerText;
    }
}
