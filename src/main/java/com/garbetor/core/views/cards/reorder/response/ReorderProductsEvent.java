/*
 * Carries the outcome of a reorder-products request over the event bus. It holds the requester's
 * hashCode and the response, which is null when the request failed or returned no body. Setters
 * allow both values to be replaced after construction.
 */
package com.garbetor.core.views.cards.reorder.response;

public class ReorderProductsEvent {

	private ReorderProductsResponse reorderProductsResponse;
	private int hashCode;

	public ReorderProductsEvent(int hashCode, ReorderProductsResponse reorderProductsResponse) {

		this.reorderProductsResponse = reorderProductsResponse;
		this.hashCode = hashCode;
	}

	public ReorderProductsResponse getReorderProductsResponse() {
		return reorderProductsResponse;
	}

	public void setReorderProductsResponse(ReorderProductsResponse reorderProductsResponse) {
		this.reorderProductsResponse = reorderProductsResponse;
	}

	public int getHashCode() {
		return hashCode;
	}

	public void setHashCode(int hashCode) {
		this.hashCode = hashCode;
	}
}
