/*
 * Question and answer counts of one product, reached through DataApiResponse's included products;
 * as primitive ints they read 0, never null, when not set.
 */
package com.garbetor.product.review.network.response.v2;

/** How many questions a product has and how many answers they have. */
public class QAStatistics {

    private int totalQuestionCount;
    private int totalAnswerCount;

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public int getTotalAnswerCount() {
        return totalAnswerCount;
    }
}
