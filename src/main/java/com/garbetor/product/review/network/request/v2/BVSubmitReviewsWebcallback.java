/*
 * An empty class with no fields, constructors or methods of its own.
 */
package com.garbetor.product.review.network.request.v2;

public class  BVSubmitReviewsWebcallback {
}
