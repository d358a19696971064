/*
 * Turns a parsed Promotions response into a PromotionsPodReceivedEvent on the default EventBus,
 * attaching the image size given at construction when there is one. Failures only go to the
 * parent's failure handling, and no event is posted for them.
 */
package com.garbetor.localads.network.request;

import com.meldelio.Meldelio;
import com.garbetor.core.events.PromotionsPodReceivedEvent;
import com.garbetor.core.utils.networking.THDWebResponseCallback;
import com.garbetor.localads.network.response.promotions.Promotions;

import de.greenrobot.event.EventBus;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PromotionsPodWebCallback extends THDWebResponseCallback {

	/**
	 * Stays null when the no-argument constructor is used, which makes success use the
	 * one-argument event constructor.
	 */
	String imageSize = null;

	public PromotionsPodWebCallback() {
		super();
	}

	public PromotionsPodWebCallback(String imageSize) {
		super();
		this.imageSize = imageSize;
	}

	@Override
	public void success(Object object, Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
		// The cast selects the typed overload. Both this overload and the typed one call
		// Meldelio.evaluateEvent, so one success is reported twice.
		success((Promotions) object, response);
	}

	@Override
	public void failure(final RetrofitError retrofitError) {
		Meldelio.evaluateEvent(this, "failure", new Object[]{retrofitError});
		super.failure(retrofitError);
	}

	public void success(Promotions object, retrofit.client.Response response) {
		Meldelio.evaluateEvent(this, "success", new Object[]{object, response});
		super.success(object, response);
		
		// A non-null size picks the two-argument event, so subscribers receive the size alongside
		// the promotions.
		if(imageSize!=null){
			PromotionsPodReceivedEvent promotionPodEvent = new PromotionsPodReceivedEvent(object,imageSize);
			EventBus.getDefault().post(promotionPodEvent);
		}else{
			PromotionsPodReceivedEvent promotionPodEvent = new PromotionsPodReceivedEvent(object);
			EventBus.getDefault().post(promotionPodEvent);
		}

	}
}
