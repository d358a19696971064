/*
 * A Serializable, mutable record of one promotion, filled through setters as the shopper goes
 * along. The anchor and the gift each carry an id, an image and fulfillment options, and the gift
 * also keeps its cart line and its selected and added flags. clearSelectedItem resets only the
 * gift side and leaves the anchor, the item list, the offer fields and anchorSkuAdded as they
 * were, so a gift can be chosen again on the same object.
 */
package com.garbetor.pip.data.bogo;

import com.garbetor.graphpip.data.PIPGraphFulfillment.FulfillmentOptions;

import java.io.Serializable;
import java.util.List;

/**
 * A buy-one-get-one promotion of a product: the bought (anchor) item, the items the gift is chosen
 * from, the kind of offer (a free gift, a percentage or an amount off the gift) and the shopper's
 * choice so far: the gift selected, and whether the anchor and the gift are in the cart.
 */
public class BOGOPromo implements Serializable {
    private String experienceTag;
    private String subExperienceTag;
    /**
     * Both offer amounts are text, null until set; nothing here parses them or picks one over the
     * other.
     */
    private String percentageOff;
    private String dollarOff;
    private String anchorSkuId;
    private String anchorSkuImage;
    /**
     * This FulfillmentOptions is the nested type of PIPGraphFulfillment imported above, not
     * com.garbetor.pip.data.FulfillmentOptions.
     */
    private FulfillmentOptions anchorSkuFulfillmentOptions;
    private List<String> itemList;
    private String giftId;
    private String giftImage;
    private String giftLineItemId;
    private FulfillmentOptions giftFulfillmentOptions;
    /**
     * All three flags start false until their setters run.
     */
    private boolean anchorSkuAdded;
    private boolean BOGOGiftSelected;
    private boolean BOGOGiftAdded;
    /**
     * An int, 0 until set; it is not computed here from any card.
     */
    private int pipBOGOMultiGiftHashCode;

    public String getExperienceTag() {
        return experienceTag;
    }

    public void setExperienceTag(String experienceTag) {
        this.experienceTag = experienceTag;
    }

    public String getSubExperienceTag() {
        return subExperienceTag;
    }

    public void setSubExperienceTag(String subExperienceTag) {
        this.subExperienceTag = subExperienceTag;
    }

    public String getPercentageOff() {
        return percentageOff;
    }

    public void setPercentageOff(String percentageOff) {
        this.percentageOff = percentageOff;
    }

    public String getDollarOff() {
        return dollarOff;
    }

    public void setDollarOff(String dollarOff) {
        this.dollarOff = dollarOff;
    }

    public String getAnchorSkuId() {
        return anchorSkuId;
    }

    public void setAnchorSkuId(String anchorSkuId) {
        this.anchorSkuId = anchorSkuId;
    }

    public String getAnchorSkuImage() {
        return anchorSkuImage;
    }

    public void setAnchorSkuImage(String anchorSkuImage) {
        this.anchorSkuImage = anchorSkuImage;
    }

    public FulfillmentOptions getAnchorSkuFulfillmentOptions() {
        return anchorSkuFulfillmentOptions;
    }

    public void setAnchorSkuFulfillmentOptions(FulfillmentOptions anchorSkuFulfillmentOptions) {
        this.anchorSkuFulfillmentOptions = anchorSkuFulfillmentOptions;
    }

    /** The item ids that the gift may be chosen from. */
    public List<String> getItemList() {
        return itemList;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show through getItemList.
     */
    public void setItemList(List<String> itemList) {
        this.itemList = itemList;
    }

    public String getGiftId() {
        return giftId;
    }

    /**
     * Stores the id only; giftImage and the flags are set by their own setters.
     */
    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftLineItemId() {
        return giftLineItemId;
    }

    public void setGiftLineItemId(String giftLineItemId) {
        this.giftLineItemId = giftLineItemId;
    }

    public FulfillmentOptions getGiftFulfillmentOptions() {
        return giftFulfillmentOptions;
    }

    public void setGiftFulfillmentOptions(FulfillmentOptions giftFulfillmentOptions) {
        this.giftFulfillmentOptions = giftFulfillmentOptions;
    }

    public boolean isAnchorSkuAdded() {
        return anchorSkuAdded;
    }

    /**
     * Only stores the flag; clearSelectedItem never resets it.
     */
    public void setAnchorSkuAdded(boolean anchorSkuAdded) {
        this.anchorSkuAdded = anchorSkuAdded;
    }

    public boolean isBOGOGiftSelected() {
        return BOGOGiftSelected;
    }

    /**
     * Only stores the flag; it neither checks nor sets giftId.
     */
    public void setBOGOGiftSelected(boolean BOGOGiftSelected) {
        this.BOGOGiftSelected = BOGOGiftSelected;
    }

    public boolean isBOGOGiftAdded() {
        return BOGOGiftAdded;
    }

    /**
     * Independent of BOGOGiftSelected: setting added does not set selected.
     */
    public void setBOGOGiftAdded(boolean BOGOGiftAdded) {
        this.BOGOGiftAdded = BOGOGiftAdded;
    }

    /** The hash code of the product page's multi-gift card that shows this promotion. */
    public int getPipBOGOMultiGiftHashCode() {
        return pipBOGOMultiGiftHashCode;
    }

    public void setPipBOGOMultiGiftHashCode(int pipBOGOMultiGiftHashCode) {
        this.pipBOGOMultiGiftHashCode = pipBOGOMultiGiftHashCode;
    }

    /** Forgets the chosen gift: none selected or added. */
    public void clearSelectedItem() {
        // The gift's id, image, cart line and fulfillment options are cleared together, so none of
        // an earlier gift's fields survives.
        giftId = null;
        giftImage = null;
        giftLineItemId = null;
        giftFulfillmentOptions = null;
        BOGOGiftSelected = false;
        BOGOGiftAdded = false;
    }
}
