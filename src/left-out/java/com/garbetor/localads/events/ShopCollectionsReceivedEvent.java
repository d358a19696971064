/*
 * Wraps a list of collection results in an Event so it can be handed on. The getter casts the
 * stored List to ArrayList, so the list passed in must be an ArrayList or null.
 */
package com.garbetor.localads.events;

import com.garbetor.core.events.Event;
import com.garbetor.localads.network.response.collectionpod.LocalAdCollectionResult;

import java.util.ArrayList;
import java.util.List;

public class ShopCollectionsReceivedEvent implements Event {
	
	private List<LocalAdCollectionResult> shopCollectionsResponseList;
	public ShopCollectionsReceivedEvent(List<LocalAdCollectionResult> obj) {
		this.shopCollectionsResponseList = obj;
	}
	
	public ArrayList<LocalAdCollectionResult> getCollectionPodResponse() {
		return (ArrayList<LocalAdCollectionResult>) shopCollectionsResponseList;
	}

}
