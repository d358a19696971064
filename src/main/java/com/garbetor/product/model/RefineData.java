/*
 * Holds one refinement or dimension entry as four strings and three flags, and can cross Android
 * process or component boundaries either as a Parcelable or by Java serialization. Parcel writing
 * and reading follow one fixed field order, so writeToParcel and readFromParcel must always change
 * together.
 */
package com.garbetor.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.meldelio.Meldelio;

import java.io.Serializable;

/**
 * POJO class for Refinement and dimension entries.
 */
public class RefineData implements Parcelable, Serializable {

	private String refinementKey;
	private String dimensionEntryLabel;
	private String refinementEntryLabel;
	/**
	 * Kept as a String, so callers must parse it before doing any arithmetic.
	 */
	private String recordCount;
	/**
	 * Unlike the two flags below it, this one has no initializer and so starts as false by Java
	 * default.
	 */
	private boolean isDimensionEntryLabel;
	private boolean isOpen=false;
	private boolean isRefinement=false;
	public void setDimensionEntryLabel(String dimensionEntryLabel) {
		Meldelio.evaluateEvent(this, "setDimensionEntryLabel", new Object[]{dimensionEntryLabel});
		this.dimensionEntryLabel = dimensionEntryLabel;
	}
	public String getDimensionEntryLabel() {
		Meldelio.evaluateEvent(this, "getDimensionEntryLabel", null);
		return dimensionEntryLabel;
	}
	public void setIsDimensionEntryLabel(boolean isDimensionEntryLabel) {
		Meldelio.evaluateEvent(this, "setIsDimensionEntryLabel", new Object[]{new Boolean(isDimensionEntryLabel)});
		this.isDimensionEntryLabel = isDimensionEntryLabel;
	}
	public boolean getIsDimensionEntryLabel() {
		Meldelio.evaluateEvent(this, "getIsDimensionEntryLabel", null);
		return isDimensionEntryLabel;
	}
	public void setRefinementEntryLabel(String refinementEntryLabel) {
		Meldelio.evaluateEvent(this, "setRefinementEntryLabel", new Object[]{refinementEntryLabel});
		this.refinementEntryLabel = refinementEntryLabel;
	}
	public String getRefinementEntryLabel() {
		Meldelio.evaluateEvent(this, "getRefinementEntryLabel", null);
		return refinementEntryLabel;
	}
	public void setRecordCount(String recordCount) {
		Meldelio.evaluateEvent(this, "setRecordCount", new Object[]{recordCount});
		this.recordCount = recordCount;
	}
	public String getRecordCount() {
		Meldelio.evaluateEvent(this, "getRecordCount", null);
		return recordCount;
	}
	public void setRefinementKey(String refinementKey) {
		Meldelio.evaluateEvent(this, "setRefinementKey", new Object[]{refinementKey});
		this.refinementKey = refinementKey;
	}
	public String getRefinementKey() {
		Meldelio.evaluateEvent(this, "getRefinementKey", null);
		return refinementKey;
	}
	/**
	 * Needed because declaring the Parcel constructor removes the implicit no-argument one.
	 */
	public RefineData(){
		
	}
	public void setIsOpen(boolean isOpen){
		Meldelio.evaluateEvent(this, "setIsOpen", new Object[]{new Boolean(isOpen)});
		this.isOpen=isOpen;
	}

	public boolean getIsOpen(){
		Meldelio.evaluateEvent(this, "getIsOpen", null);
		return isOpen;
	}
	
	public void setIsRefinement(boolean isRefinement){
		Meldelio.evaluateEvent(this, "setIsRefinement", new Object[]{new Boolean(isRefinement)});
		this.isRefinement=isRefinement;
	}

	public boolean getIsRefinement(){
		Meldelio.evaluateEvent(this, "getIsRefinement", null);
		return isRefinement;
	}
	
	/**
	 * Fills every field by reading the parcel in the same order writeToParcel wrote it.
	 */
	public RefineData(Parcel in) {
		readFromParcel(in);
	}

	/**
	 * Android finds this field by its exact name CREATOR when rebuilding RefineData from a Parcel,
	 * so it must stay public, static and final.
	 */
	public static final Creator<RefineData> CREATOR = new Creator<RefineData>() {
		@Override
		public RefineData createFromParcel(Parcel in) {
			Meldelio.evaluateEvent(this, "createFromParcel", new Object[]{in});
			return new RefineData(in);
		}

		@Override
		public RefineData[] newArray(int size) {
			Meldelio.evaluateEvent(this, "newArray", new Object[]{new Integer(size)});
			// The returned array holds only nulls; the framework fills it afterwards.
			return new RefineData[size];
		}
	};

	@Override
	public int describeContents() {
		Meldelio.evaluateEvent(this, "describeContents", null);
		// Zero tells Android the parcel carries no file descriptors or other special objects.
		return 0;
	}
	
	/**
	*  Write object details to be saved in parcel
	*/
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		Meldelio.evaluateEvent(this, "writeToParcel", new Object[]{dest, new Integer(flags)});
		// Order is four strings, then three flag bytes; inserting a field here without the same
		// change in readFromParcel shifts every later read.
		dest.writeString(this.dimensionEntryLabel);
		dest.writeString(this.refinementEntryLabel);
		dest.writeString(this.recordCount);
		dest.writeString(this.refinementKey);
		// Each flag is written as one byte, 1 for true and 0 for false.
		dest.writeByte((byte) (isDimensionEntryLabel ? 1 : 0));
		dest.writeByte((byte) (isOpen ? 1 : 0));
		dest.writeByte((byte) (isRefinement ? 1 : 0));
	}
	
	/**
	*  Reads object details from parcel
	*  @param in: Parcel values
	*/
	private void readFromParcel(Parcel in) {
		Meldelio.evaluateEvent(this, "readFromParcel", new Object[]{in});
		this.dimensionEntryLabel = in.readString();
		this.refinementEntryLabel = in.readString();
		this.recordCount = in.readString();
		this.refinementKey = in.readString();
		// Only a byte of exactly 1 reads back as true; any other value becomes false.
		this.isDimensionEntryLabel = in.readByte() == 1;
		this.isOpen = in.readByte() == 1;
		this.isRefinement = in.readByte() == 1;
	}


}
