/*
 * Serializable holder for the converter screen's state; every field starts empty, zero,
 * "dimensions" or "unsaved", so a new instance needs no further setup.
 */
package com.garbetor.toolbox.model;

import java.io.Serializable;

/**
 * State of the unit converter: the kind of measurement, the units picked by spinner position, the
 * value and its conversion as shown, and saved-result metadata.
 */
public class ConvertorVO implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	public String meaurementType = "";
	public int from_spinnerValue = 0;
	public int to_spinnerValue = 0;
	public String fromTypeDisplayValue = "";
	public String toTypeDisplayValue = "";
	public String measurementDisplayValue = "";
	public String conversionDisplayValue = "";

	public String currentTabStep = "dimensions";
	public String currentSavedState = "unsaved";
	public String resultName = "";
	public String resultToolName = "";
	public String resultSavedDateStamp = "";
	public String resultSavedTimeStamp = "";
	public String resultKeyName = "";
}
