/*
 * Describes one selectable attribute option of a product: its name, price text, swatch image URL,
 * availability, item id, brand, label and primary image. It lets Android pass the option between
 * components as a Parcel. writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds
 * an instance by reading them back in that same order through the setters. The accessors, the
 * parcel methods and the creator's entry points each report their call to Meldelio first.
 */
package com.garbetor.product.network.response.pip;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelio.Meldelio;

public class SSKUOverlay implements Parcelable {
	
	private String attributeName;
	private String attributePrice;
	private String attributeSwatchUrl;
	/**
	 * This is the only non-String field, so it is parceled as a single byte rather than with
	 * writeString.
	 */
	private boolean availabilityStatus;
	private String itemId;
	private String brandName;
	private String productLabel;
	private String primaryImage;
	
	public String getAttributeName() {
		Meldelio.evaluateEvent(this, "getAttributeName", null);
		return attributeName;
	}
	public void setAttributeName(String attributeName) {
		Meldelio.evaluateEvent(this, "setAttributeName", new Object[] { attributeName });
		this.attributeName = attributeName;
	}
	public String getAttributePrice() {
		Meldelio.evaluateEvent(this, "getAttributePrice", null);
		return attributePrice;
	}
	public void setAttributePrice(String attributePrice) {
		Meldelio.evaluateEvent(this, "setAttributePrice", new Object[] { attributePrice });
		this.attributePrice = attributePrice;
	}
	public String getAttributeSwatchUrl() {
		Meldelio.evaluateEvent(this, "getAttributeSwatchUrl", null);
		return attributeSwatchUrl;
	}
	public void setAttributeSwatchUrl(String attributeSwatchUrl) {
		Meldelio.evaluateEvent(this, "setAttributeSwatchUrl", new Object[] { attributeSwatchUrl });
		this.attributeSwatchUrl = attributeSwatchUrl;
	}
	
	public boolean isAvailabilityStatus() {
		Meldelio.evaluateEvent(this, "isAvailabilityStatus", null);
		return availabilityStatus;
	}
	public void setAvailabilityStatus(boolean availabilityStatus) {
		Meldelio.evaluateEvent(this, "setAvailabilityStatus", new Object[] { new Boolean(availabilityStatus) });
		this.availabilityStatus = availabilityStatus;
	}
	public String getItemId() {
		Meldelio.evaluateEvent(this, "getItemId", null);
		return itemId;
	}
	public void setItemId(String itemId) {
		Meldelio.evaluateEvent(this, "setItemId", new Object[] { itemId });
		this.itemId = itemId;
	}
	public String getBrandName() {
		Meldelio.evaluateEvent(this, "getBrandName", null);
		return brandName;
	}
	public void setBrandName(String brandName) {
		Meldelio.evaluateEvent(this, "setBrandName", new Object[] { brandName });
		this.brandName = brandName;
	}
	public String getProductLabel() {
		Meldelio.evaluateEvent(this, "getProductLabel", null);
		return productLabel;
	}
	public void setProductLabel(String productLabel) {
		Meldelio.evaluateEvent(this, "setProductLabel", new Object[] { productLabel });
		this.productLabel = productLabel;
	}
	public String getPrimaryImage() {
		Meldelio.evaluateEvent(this, "getPrimaryImage", null);
		return primaryImage;
	}
	public void setPrimaryImage(String primaryImage) {
		Meldelio.evaluateEvent(this, "setPrimaryImage", new Object[] { primaryImage });
		this.primaryImage = primaryImage;
	}		
	@Override
	public int describeContents() {
		Meldelio.evaluateEvent(this, "describeContents", null);
		// Returning 0 declares that the parcel carries no special objects such as file
		// descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Meldelio.evaluateEvent(this, "writeToParcel", new Object[] { dest, new Integer(flags) });
		// The write order is name, price, swatch URL, item id, availability byte, brand, label,
		// image. This differs from the field declaration order. createOverlayFromParcel must read
		// in exactly this sequence, or every later value lands in the wrong field.
		dest.writeString(attributeName);
		dest.writeString(attributePrice);
		dest.writeString(attributeSwatchUrl);
		dest.writeString(itemId);
		// true is written as 1 and false as 0. On read, only a byte equal to 0x01 restores true,
		// so for example availabilityStatus true becomes 1 and reads back as true.
		dest.writeByte((byte)(availabilityStatus ? 1:0));
		dest.writeString(brandName);
		dest.writeString(productLabel);
		dest.writeString(primaryImage);
	}
	
	public static Parcelable.Creator<SSKUOverlay> CREATOR = new Parcelable.Creator() {
		@Override
		public Object createFromParcel(Parcel parcel) {
			// Inside the anonymous creator, this is the Creator object, so these events are
			// reported against it and not against an SSKUOverlay.
			Meldelio.evaluateEvent(this, "createFromParcel", new Object[] { parcel });
			return createOverlayFromParcel(parcel);
		}
		@Override
		public Object[] newArray(int size) {
			Meldelio.evaluateEvent(this, "newArray", new Object[] { new Integer(size) });
			return newOverlayArray(size);
		}
		// Builds a fresh object through the public setters, so restoring one overlay also fires
		// eight setter events to Meldelio after the createFromParcel event.
		public SSKUOverlay createOverlayFromParcel(Parcel source){
			SSKUOverlay overlay=new SSKUOverlay();
			overlay.setAttributeName(source.readString());
			overlay.setAttributePrice(source.readString());
			overlay.setAttributeSwatchUrl(source.readString());
			overlay.setItemId(source.readString());
			overlay.setAvailabilityStatus((source.readByte() == 0x01));
			overlay.setBrandName(source.readString());
			overlay.setProductLabel(source.readString());
			overlay.setPrimaryImage(source.readString());
            return overlay;
        }
		public SSKUOverlay[] newOverlayArray(int size){
            // Returns an array of the requested size with every slot null, and reports no event of
            // its own beyond the one from newArray.
            return new SSKUOverlay[size];
        }

		
	};
}
