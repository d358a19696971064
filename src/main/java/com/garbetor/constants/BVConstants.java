/*
 * Fixed strings that the questions and reviews cards put in their requests; the class is only a
 * holder, since its one constructor is private.
 */
package com.garbetor.constants;

/** Values of the questions and reviews service that the product page's cards send with each request. */
public final class BVConstants {

    /** The key the reviews service gives the app (the stand-in takes any). */
    public static final String BAZAARVOICE_API_PASSKEY_VALUE = "garbetor-android";

    /** The order of a product's questions: the newest first. */
    public static final String BAZAARVOICE_API_QUESTIONS_SORT_KEY_VALUE = "SubmissionTime:desc";

    private BVConstants() {
    }
}
