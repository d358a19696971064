/*
 * Event carrying a Promotions response and, optionally, the image size that was requested with it.
 */
package com.garbetor.core.events;

import com.meldelio.Meldelio;
import com.garbetor.localads.network.response.promotions.Promotions;

public class PromotionsPodReceivedEvent implements Event
{
	/*** 
	 * Response after a successful Promotions pod call
	 */ 
	private Promotions promotions;
	
	/*** 
	 * What image size has been requested
	 */ 
	private String imageSize;
	
	/**
	 * The image size is left null here, so getImageSize returns null for events built with this
	 * constructor.
	 */
	public PromotionsPodReceivedEvent(Promotions promotionsResponse) {
		promotions = promotionsResponse;
	}
	
	/**
	 * Use this constructor when the receiver needs to know which image size the promotions were
	 * fetched at.
	 */
	public PromotionsPodReceivedEvent(final Promotions promotionsResponse, final String imageSize) 
	{
	    this.promotions = promotionsResponse;
	    this.imageSize = imageSize;
	}
	
	public Promotions getPromotions() {
		Meldelio.evaluateEvent(this, "getPromotions", null);
		return promotions;
	}
	
	public String getImageSize() {
		Meldelio.evaluateEvent(this, "getImageSize", null);
		return imageSize;
	}
}
