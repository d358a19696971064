/*
 * A mutable bean with a setter and getter for each field, carried from one screen to the next
 * through a Parcel. writeToParcel and the Parcel constructor move the seven fields in one fixed
 * order, and each boolean travels as a single byte. Any added field must be put in both places at
 * the same position.
 */
package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a product list screen is opened for ("PLP_INPUT").
 */
public class PLPParcelable implements Parcelable {

    private boolean fromShop;
    private String categoryId;
    private String subTitle;
    /** The keyword to search for, when the list is opened for a search. */
    private String lastSearchTerm;
    /** The list of the products that the customer bought before (home's buy it again card): their ids and how many there are. */
    private boolean fromBuyItAgainCard;
    /**
     * Several ids held in one string; how they are separated is left to the code that sets and
     * reads it.
     */
    private String itemIds;
    /**
     * Primitive, so an unset count reads 0.
     */
    private int totalItemCount;

    /**
     * Lets a caller create an empty object and fill it through the setters.
     */
    public PLPParcelable() {
    }

    protected PLPParcelable(Parcel in) {
        // A nonzero byte reads back as true, a zero byte as false.
        fromShop = in.readByte() != 0;
        categoryId = in.readString();
        subTitle = in.readString();
        lastSearchTerm = in.readString();
        fromBuyItAgainCard = in.readByte() != 0;
        itemIds = in.readString();
        // Read last because it is written last; the reads mirror writeToParcel step by step.
        totalItemCount = in.readInt();
    }

    public void setFromShop(boolean fromShop) {
        this.fromShop = fromShop;
    }

    public boolean isFromShop() {
        return fromShop;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getLastSearchTerm() {
        return lastSearchTerm;
    }

    public void setLastSearchTerm(String lastSearchTerm) {
        this.lastSearchTerm = lastSearchTerm;
    }

    public boolean isFromBuyItAgainCard() {
        return fromBuyItAgainCard;
    }

    public void setFromBuyItAgainCard(boolean fromBuyItAgainCard) {
        this.fromBuyItAgainCard = fromBuyItAgainCard;
    }

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public int getTotalItemCount() {
        return totalItemCount;
    }

    public void setTotalItemCount(int totalItemCount) {
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as 1 for true and 0 for false, which the != 0 test in the constructor turns back
        // into a boolean.
        dest.writeByte((byte) (fromShop ? 1 : 0));
        dest.writeString(categoryId);
        dest.writeString(subTitle);
        dest.writeString(lastSearchTerm);
        dest.writeByte((byte) (fromBuyItAgainCard ? 1 : 0));
        dest.writeString(itemIds);
        dest.writeInt(totalItemCount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PLPParcelable> CREATOR = new Creator<PLPParcelable>() {
        @Override
        public PLPParcelable createFromParcel(Parcel in) {
            return new PLPParcelable(in);
        }

        @Override
        public PLPParcelable[] newArray(int size) {
            return new PLPParcelable[size];
        }
    };
}
