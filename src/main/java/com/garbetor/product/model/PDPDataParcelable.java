/*
 * Unlike the other parcelables here, it is not written field by field. writeToParcel turns the
 * whole object into one JSON string with Gson, and CREATOR parses that string back into a new
 * instance. Every field Gson can see goes along, including the nested AttributeGroups and
 * Shipping. A new field is therefore carried without touching the parcel code, but every type it
 * holds must be one that Gson can serialize and rebuild.
 */
package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.garbetor.home.network.certona.response.AttributeGroups;
import com.garbetor.home.network.certona.response.Shipping;

/**
 * The product page's product as its cards and detail screens take it: its ids, brand and name,
 * image, pages and categories, its rating, model, description, attributes, shipping, first
 * promotion and whether it is an appliance (1) or not (0). The product page sets its fields.
 */
public class PDPDataParcelable implements Parcelable {
    public String productId;
    public String itemId;
    public String brandName;
    public String productLabel;
    public String imageURL;
    public String localImagePath;
    public String tinyURL;
    public String webURL;
    public String contentCategory;
    public String contentSubCategory;
    public String productAvgRating;
    public String averageRating;
    /**
     * Primitive, so a missing count reads as 0.
     */
    public int productTotalReviews;
    public String productDescription;
    public String productModel;
    public String storeSkuNumber;
    public String storeSkuType;
    public AttributeGroups attributeGroups;
    public Shipping shipping;
    public int isAppliance;
    public String discountStartDate;
    public String discountEndDate;
    public String promoUrl;
    public String promoLongDescription;
    public String promoType;
    public String promoCode;
    public String promoDescription;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /** Whether it can be picked up in store (1) and shipped to the store (1); the quantity from which the bulk price holds. */
    public int BOPISEligibililty;
    /**
     * Uses the same 1-or-0 int form as BOPISEligibililty.
     */
    public int BOSSEligibility;
    /**
     * Held as text, so any numeric comparison needs parsing by the caller.
     */
    public String bulkPriceThresholdQty;

    @Override
    public int describeContents() {
        return 0;
    }

    /** Its fields go into the parcel as their JSON. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson is made on each call, and this one string is all that is written, which
        // createFromParcel reads back.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<PDPDataParcelable> CREATOR = new Creator<PDPDataParcelable>() {
        @Override
        public PDPDataParcelable createFromParcel(Parcel source) {
            // Fields that are absent from the JSON keep their defaults after parsing: null for
            // objects and strings, 0 for the ints.
            return new Gson().fromJson(source.readString(), PDPDataParcelable.class);
        }

        @Override
        public PDPDataParcelable[] newArray(int size) {
            return new PDPDataParcelable[size];
        }
    };
}
