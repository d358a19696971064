/*
 * Shared base for question-and-answer cards. On bind it stores the data, builds request options
 * through the subclass's prepareOptions, and either replays a cached response or starts a network
 * request tagged with this card's hashCode. Responses come back through the two onEventMainThread
 * handlers, which accept only events carrying that same hash code. A success is cached on the item
 * data and passed to processData, while a failure hides the card. Subclasses extend processData to
 * fill their views using totalResultsFromApi and hasErrorsFromApi.
 */
package com.garbetor.pip.views.cards.quesans;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.events.BVAnswersReceivedEvent;
import com.garbetor.core.events.BVQuestionAndAnswersFetchFailedEvent;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.product.activities.PDPAskQuestionActivity;
import com.garbetor.product.activities.QuestionsLandingActivity;

import java.util.Map;

public abstract class PIPQuestionAnswerBaseCard extends CardBaseView<PIPQuestionAnswerItemData>  implements View.OnClickListener{

	protected PIPQuestionAnswerItemData data;
	protected AbstractActivity activity;
    /**
     * Stays null unless a subclass assigns it; showProgress and hideProgress both check for null.
     */
    protected ProgressBar progressBar;
	
	/**
	 * Set by processData from the response, and 0 when the count is missing or not a number.
	 */
	protected int totalResultsFromApi = 0;
	protected boolean hasErrorsFromApi = false;
	
	public PIPQuestionAnswerBaseCard(Context context) {
		super(context);
	}

	public PIPQuestionAnswerBaseCard(Context context, AttributeSet attrs) {
		super(context,attrs);
	}

	public PIPQuestionAnswerBaseCard(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}

	@Override
	protected void onInit() {
		activity = getContextAsAbstractActivity();
	}
	
	@Override
    protected void onBindData(PIPQuestionAnswerItemData cardData) {
        if(cardData == null)
        {
            AppLogger.e(getCardUniqueName()," Invalid / empty card data passed, expected a class of type " + PIPQuestionAnswerItemData.class.getSimpleName());
            hideCard();
            return;
        }
        
        // Must be set before fetchData, which reads its cache; the launch methods also read it
        // later.
        data = cardData;
        fetchData(prepareOptions(cardData.getProductId()));
        
    }

	public void onEventMainThread(BVQuestionAndAnswersFetchFailedEvent event) {
		// The request was tagged with hashCode(), so failure events for other cards are ignored
		// here without logging.
		if(event.getHashCode() != hashCode())
        {
            return;
        }
        hideCard();
	}
	
	public void onEventMainThread(BVAnswersReceivedEvent event) {
		if(event.getHashCode() == hashCode())
		{
			hideProgress();
			// Caching the event lets a later bind of the same item data replay it through
			// fetchData without a new request.
			data.setCacheResponseData(event);
			processData(event);
		}
		else
		{
			AppLogger.e(getCardUniqueName(),"hashcode mismatch-BASE - wrong event received" + event.getHashCode());
		}
	}
	
	protected void processData(BVAnswersReceivedEvent event) {
		try {
			// parseInt throws NumberFormatException for null as well as for non-numeric text, so
			// "12" gives 12, while "" or null gives 0.
			totalResultsFromApi = Integer.parseInt(event.getResponse().getTotalResults());
		} catch (NumberFormatException e) {
			totalResultsFromApi = 0;
		}
		// parseBoolean returns true only for "true" in any letter case; null or any other text
		// gives false.
		hasErrorsFromApi = Boolean.parseBoolean(event.getResponse().getHasErrors());
	}
	
	protected final void launchAskQuestion() {
		Intent intent = new Intent(activity, PDPAskQuestionActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("ASK_QUESTION_DATA",data.getQuestionDataParcelable());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left);
	}
	
	protected final void launchQuestions() {
		Intent intent = new Intent(activity, QuestionsLandingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("PIP_BASIC_DATA",data.getBasicInfo());
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.home_anin_in, R.anim.slide_to_left);
	}
	
	private void fetchData(Map<String, String> options) {
		// A cached response is processed directly, so no progress is shown and no request is sent;
		// the cast expects the cache to hold an answers event, as the success handler stores.
		if(data.getCacheResponseData()!=null)
        {
            processData((BVAnswersReceivedEvent) data.getCacheResponseData());
        }
        else
        {
            // With no connection the card is hidden instead of waiting for a response.
            if(DeviceUtils.isNetworkConnectedOrConnecting(getContext())) {
            	showProgress();
                PIPNetworkUtils.makeQuestionAnswerRequest(options,hashCode());
            }
            else
            {
                hideCard();
            }
        }
	}

	/**
	 * Builds the request parameters for the given product id. It is called on every bind before
	 * the cache check, so any view setup done here also runs when a cached response is replayed.
	 */
	protected abstract Map<String, String> prepareOptions(String productId);

	@Override
    public boolean getCardIsTransparent() {
        return false;
    }

	@Override
	public boolean getStickToBorders() {
		return true;
	}
	
	private void showProgress() {
		if(progressBar != null) {
			setViewVisible(progressBar, true);
		}
	}
	
	private void hideProgress() {
		if(progressBar != null) {
			setViewVisible(progressBar, false);
		}
	}
	
}
