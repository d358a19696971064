package com.garbetor.graphpip.cards.qa;

import com.garbetor.core.events.Event;
import com.garbetor.pip.base.PIPItemData;
import com.garbetor.product.model.AskQuestionDataParcelable;
import com.garbetor.product.model.PIPBasicInfoParcelable;

/**
 * Question and answer item data.
 *
 */
public class QuestionAnswerItemData implements PIPItemData {

    private AskQuestionDataParcelable questionDataParcelable;

    /**
     * Holds the cached response event so this card can be rebuilt without refetching.
     */
    private Event cacheResponseData;

    private PIPBasicInfoParcelable basicInfo;

    /**
     * Product id is kept apart from basicInfo; the setters never sync the two.
     */
    private String productId;

    /**
     * Gets the product id.
     *
     * @return the product id
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Sets the product id.
     *
     * @param productId the new product id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Gets the question data parcelable.
     *
     * @return the question data parcelable
     */
    public AskQuestionDataParcelable getQuestionDataParcelable() {
        return questionDataParcelable;
    }

    /**
     * Sets the question data parcelable.
     *
     * @param questionDataParcelable the new question data parcelable
     */
    public void setQuestionDataParcelable(AskQuestionDataParcelable questionDataParcelable) {
        this.questionDataParcelable = questionDataParcelable;
    }

    /**
     * Gets the basic info.
     *
     * @return the basic info
     */
    public PIPBasicInfoParcelable getBasicInfo() {
        return basicInfo;
    }

    /**
     * Sets the basic info.
     *
     * @param basicInfo the new basic info
     */
    public void setBasicInfo(PIPBasicInfoParcelable basicInfo) {
        this.basicInfo = basicInfo;
    }

    /**
     * PIPItemData contract: stores the event as given, null included.
     */
    @Override public void setCacheResponseData(Event object) {
        this.cacheResponseData = object;
    }

    @Override public Event getCacheResponseData() {
        return cacheResponseData;
    }
}
