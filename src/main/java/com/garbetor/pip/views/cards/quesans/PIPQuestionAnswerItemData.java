/*
 * Holds what question-and-answer cards need: the product id used in the request filter, and the
 * parcelables passed to the ask-question, questions list and question detail screens. It also
 * holds the last answers event, cached by PIPQuestionAnswerBaseCard.
 */
package com.garbetor.pip.views.cards.quesans;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.product.model.AskQuestionDataParcelable;
import com.garbetor.product.model.PIPBasicInfoParcelable;

public class PIPQuestionAnswerItemData implements PIPItemData {

	private AskQuestionDataParcelable questionDataParcelable;

	private PIPBasicInfoParcelable basicInfo;
	
	private String productId;

	//cached data
	private Event cacheResponseData;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public AskQuestionDataParcelable getQuestionDataParcelable() {
		return questionDataParcelable;
	}

	public void setQuestionDataParcelable(AskQuestionDataParcelable questionDataParcelable) {
		this.questionDataParcelable = questionDataParcelable;
	}

	public PIPBasicInfoParcelable getBasicInfo() {
		return basicInfo;
	}

	public void setBasicInfo(PIPBasicInfoParcelable basicInfo) {
		this.basicInfo = basicInfo;
	}
	
	/**
	 * Set by the base card when an answers event for it arrives; a non-null value makes later
	 * binds skip the network request.
	 */
	@Override
	public void setCacheResponseData(Event responsePayload) {
		this.cacheResponseData = responsePayload;
	}

	@Override
	public Event getCacheResponseData() {
		return cacheResponseData;
	}
}
