/*
 * Stand-in for Google Play's in-app review flow's handle (see ReviewManagerFactory).
 */
package com.google.android.play.core.review;

public final class ReviewInfo {
}
