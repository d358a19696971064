/*
 * A saved result with one field per tool's state. getDateStr turns the stamps from
 * CalculatorUtilities into digits whose text order is time order.
 */
package com.garbetor.toolbox.model;

import java.io.Serializable;

/**
 * A saved toolbox result: its name (also its storage key), the tool that made it, when it was
 * saved, and the state of that tool.
 */
public class ResultSavedVO implements Serializable {
	private static final long serialVersionUID = 1L;

	public String resultName = "";
	public String resultToolName = "";
	public String resultSavedDateStamp = "";
	public String resultSavedTimeStamp = "";
	public String resultKeyName = "";

	public CarpetCalculatorVO carpetVO;
	public DrywallCalculatorVO drywallVO;
	public InsulationCalculatorVO insulationVO;
	public PaintCalculatorVO paintVO;
	public TapeMeasureVO tapeMeasureVO;
	public ConvertorVO converterVO;

	/** The saved date and time as "yyyyMMddHHmm", so that its text order is its time order. */
	public String getDateStr() {
		try {
			// The pattern matches getToolDateStamp and getToolTimeStamp joined by a space; "03:15
			// PM" becomes hour 15, so the time part reads 1515.
			java.util.Date date = new java.text.SimpleDateFormat("MMM dd yyyy hh:mm a", java.util.Locale.US)
					.parse(resultSavedDateStamp + " " + resultSavedTimeStamp);
			return new java.text.SimpleDateFormat("yyyyMMddHHmm", java.util.Locale.US).format(date);
		} catch (java.text.ParseException e) {
			// Empty or unreadable stamps give "", which sorts before every real stamp.
			return "";
		}
	}
}
