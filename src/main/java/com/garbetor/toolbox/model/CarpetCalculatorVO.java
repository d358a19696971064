/*
 * Holds the state of one carpet calculation as a Serializable value object: room width and length
 * in both feet/inches and metres/centimetres, a unit flag, display strings and saved-result
 * labels. Text field state lives in the textFieldValues map under keys built from a field ID plus
 * a suffix. isTextfieldInitialized checks the "_isInit" entry, and getTextFieldDisplayValue relies
 * on it to choose the metric or US display text. The two formatted-value getters rebuild their
 * cached strings from the current dimensions on every call. getCalculatorPostXML builds the XML
 * request from the feet and inch fields only.
 */
package com.garbetor.toolbox.model;

import android.util.Log;

import com.meldelio.Meldelio;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;

public class CarpetCalculatorVO implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Keys are a text field ID followed by "_isInit", "_displayTextM" or "_displayTextUS";
	 * initialisation is recorded as the string "true".
	 */
	public HashMap<String, String> textFieldValues = new HashMap<String, String>();
	public int roomWidthFT = 0 ;
	public int roomWidthIN = 0 ;
	public int roomLengthFT = 0 ;
	public int roomLengthIN = 0 ;

	public int roomWidthM = 0 ;
	public int roomWidthCM = 0 ;
	public int roomLengthM = 0 ;
	public int roomLengthCM = 0 ;

	public int version = 1 ;
	public boolean isMetric = false;
	/**
	 * Overwritten on every call to getWidthETFormattedValue; "Width" is the placeholder used when
	 * the width parts sum to zero.
	 */
	public String widthETFormattedValue = "Width"; 
	/**
	 * Overwritten on every call to getLengthETFormattedValue; "Length" is the placeholder used
	 * when the length parts sum to zero.
	 */
	public String lengthETFormattedValue = "Length";
	public String postResponse = "";
	public String result_12FeetWideFloring = "0";
	public String result_15FeetWideFloring = "0";
	public String displayValue_Length = "0";
	public String displayValue_Width = "0";
	public String currentTabStep = "dimensions";
	public String currentSavedState = "unsaved";

	public String resultName = "";
	public String resultToolName = "";
	public String resultSavedDateStamp = "";
	public String resultSavedTimeStamp = "";
	public String resultKeyName = "";

	/**
	 * Returns true only when the "<id>_isInit" entry exists and equals "true" ignoring case; a
	 * missing entry or any other text gives false.
	 */
	public boolean isTextfieldInitialized(String textFieldID){
		Meldelio.evaluateEvent(this, "isTextfieldInitialized", new Object[] { textFieldID });

		boolean status=false;

		// The null check comes first so that a field never stored in the map yields false instead
		// of a NullPointerException.
		if (textFieldValues.get(textFieldID+"_isInit") != null && textFieldValues.get(textFieldID+"_isInit").equalsIgnoreCase("true")){
			status = true;
		}

		Log.i(this.getClass().getSimpleName(), "TextFielsInitialized="+status);
		return status;
	}

	/**
	 * Returns "" for an uninitialised field; for an initialised one it returns the stored metric
	 * or US text, which is null if that key was never put in the map.
	 */
	public String getTextFieldDisplayValue(String textFieldID){
		Meldelio.evaluateEvent(this, "getTextFieldDisplayValue", new Object[] { textFieldID });

		String result="";
		if(isTextfieldInitialized(textFieldID)){
			if (isMetric){
				result = textFieldValues.get(textFieldID+"_displayTextM");
			} else {
				result = textFieldValues.get(textFieldID+"_displayTextUS");
			}
		}

		Log.i(this.getClass().getSimpleName(), "textfield display value="+result);
		return result;
	}

	public String getWidthETFormattedValue(){
		Meldelio.evaluateEvent(this, "getWidthETFormattedValue", null);

		if(isMetric){
			// Centimetres are added to the metres as a fraction, so 3 m 50 cm gives "3.5M" and
			// 3 m 250 cm gives "5.5M".
			widthETFormattedValue = BigDecimal.valueOf(roomWidthM * 100L + roomWidthCM, 2).stripTrailingZeros().toPlainString() + "M";

			// For non-negative inputs the sum is zero only when both parts are zero, so 0 m 0 cm
			// shows "Width" instead of "0M".
			if ( roomWidthM + roomWidthCM == 0 ) {
				widthETFormattedValue = "Width";
			}
		} else {
			// Example: 10 ft 6 in gives 10'6"; inches are not carried into feet, so 14 inches
			// stays 14".
			widthETFormattedValue = roomWidthFT + "'" + roomWidthIN + "\"";

			if ( roomWidthFT + roomWidthIN == 0 ) {
				widthETFormattedValue = "Width";
			}
		}			

		return widthETFormattedValue;
	}

	public String getLengthETFormattedValue(){
		Meldelio.evaluateEvent(this, "getLengthETFormattedValue", null);

		if(isMetric){
			// Uses the same hundredths scaling as the width: 4 m 5 cm is 405 hundredths, shown as
			// "4.05M".
			lengthETFormattedValue = BigDecimal.valueOf(roomLengthM * 100L + roomLengthCM, 2).stripTrailingZeros().toPlainString() + "M";

			if ( roomLengthM + roomLengthCM == 0 ) {
				lengthETFormattedValue = "Length";
			}
		} else {
			lengthETFormattedValue = roomLengthFT + "'" + roomLengthIN + "\"";

			if ( roomLengthFT + roomLengthIN == 0 ) {
				lengthETFormattedValue = "Length";
			}
		}			  

		return lengthETFormattedValue;
	}

	public String getCalculatorPostXML(){
		Meldelio.evaluateEvent(this, "getCalculatorPostXML", null);

		if(isMetric){
			// Metric values are not sent; the request is always built in US units.
		}

		// Both carpet widths, 12 and 15, are requested in one call, matching the two result
		// fields; only the four feet/inch int fields are inserted.
		String post = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><carpetCalculatorRequest><standardOfMeasurement>us</standardOfMeasurement><carpetWidth>12,15</carpetWidth><roomWidth><primaryMetric>"+roomWidthFT+"</primaryMetric><secondaryMetric>"+ roomWidthIN +"</secondaryMetric></roomWidth><roomLength><primaryMetric>"+ roomLengthFT+"</primaryMetric><secondaryMetric>"+roomLengthIN+"</secondaryMetric></roomLength></carpetCalculatorRequest>";

		return post;
	}

	
}
