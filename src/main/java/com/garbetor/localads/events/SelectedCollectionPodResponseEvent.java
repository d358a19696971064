/*
 * Carries one PLPData value as an Event, fixed at construction; the getter returns the same
 * reference that was passed in.
 */
package com.garbetor.localads.events;

import com.garbetor.core.events.Event;
import com.garbetor.product.network.response.plp.PLPData;

public class SelectedCollectionPodResponseEvent implements Event {
	PLPData mPlpdata;
	
	public SelectedCollectionPodResponseEvent(PLPData plp){
		 mPlpdata = plp;
	}
	public  PLPData getPLPData(){
		return mPlpdata;
	}
}
