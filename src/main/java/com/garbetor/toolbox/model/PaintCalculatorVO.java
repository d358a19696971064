/*
 * Holds the state of an interior paint estimate in one serializable object. It keeps a text field
 * map and save state for the UI, an error flag and message, room, door and window sizes in four
 * int units each, paint coverage, trim sizes, baseboard height, result strings and saved-result
 * data. resetTrimValues clears the trim inputs, and the two text field methods read the map by
 * suffixed keys. getPaintCalculatorPostXML first tidies the door and window fields, then writes
 * the feet and inch values into a request document. All fields are public and are written directly
 * by callers.
 */
package com.garbetor.toolbox.model;

import android.util.Log;

import com.meldelio.Meldelio;

import java.io.Serializable;
import java.util.HashMap;

public class PaintCalculatorVO implements Serializable   {

	private static final long serialVersionUID = 1L;
	
	//info userd to manage the UI
	public HashMap<String, String> textFieldValues; //used to store the text values in the textfields
	public String currentSavedState;	
	
	/**
	 * The constructor sets this to false with an empty message, and no method here changes either
	 * value.
	 */
	public boolean isErrorInCalc;
	public String errorMessage;
	
	//user input data
	public int areaWidthFT;
	public int areaWidthIN;
	public int areaWidthM;
	public int areaWidthCM;
	public int areaLengthFT;
	public int areaLengthIN;
	public int areaLengthM;
	public int areaLengthCM;
	public int areaHeightFT;
	public int areaHeightIN;
	public int areaHeightM;
	public int areaHeightCM;
	/**
	 * Starts at 350 and is written into the request as a double, so it appears as "350.0".
	 */
	public double paintCoverage;
	public boolean estimateTrim;
	public int numberDoors;
	public double doorTrim;
	public int doorWidthFT;
	public int doorWidthIN;
	public int doorWidthM;
	public int doorWidthCM;	
	public int doorHeightFT;
	public int doorHeightIN;
	public int doorHeightM;
	public int doorHeightCM;		
	public int numberWindows;
	public double windowTrim;
	public int windowWidthFT;
	public int windowWidthIN;
	public int windowWidthM;
	public int windowWidthCM;	
	public int windowHeightFT;
	public int windowHeightIN;
	public int windowHeightM;
	public int windowHeightCM;	
	/**
	 * Also sent as a double, so the default goes out as "0.0".
	 */
	public double baseboardHeight;
	
	//user results data
	public String results_wallPaint;
	public String results_celingPaint;
	public String results_trimPaint;
	public String results_baseboardPaint;
	public String results_roomWidth;
	public String results_roomHeight;
	public String results_roomLength;
	public String results_paintCoverage;
	public String results_windows;
	public String results_windows_trim;
	public String results_windows_width;
	public String results_windows_height;
	public String results_doors;
	public String results_doors_trim;
	public String results_doors_width;
	public String results_doors_height;
	
	//local storage paramaters
	public String currentTabStep;
	public int version;
	public boolean isMetric;
	public String postResponse;
	public String resultName;
	public String resultToolName;
	public String resultSavedDateStamp;
	public String resultSavedTimeStamp;
	public String resultKeyName;
	
	
	/**
	 * Results start as "0" strings rather than empty ones, the tab step starts at "dimensions",
	 * and every size and count is 0.
	 */
	public PaintCalculatorVO() {
		
		textFieldValues = new HashMap<String,String>();
		currentSavedState = "unsaved";	

		
		isErrorInCalc = false;
		errorMessage = "";
		
		//user input data
		areaWidthFT = 0;
		areaWidthIN = 0;
		areaWidthM = 0;
		areaWidthCM = 0;		
		areaLengthFT = 0;
		areaLengthIN = 0;
		areaLengthM = 0;
		areaLengthCM = 0;		
		areaHeightFT = 0;
		areaHeightIN = 0;
		areaHeightM = 0;
		areaHeightCM = 0;		
		paintCoverage = 350;
		estimateTrim = false;
		numberDoors = 0;
		doorTrim = 0;
		doorWidthFT = 0;
		doorWidthIN = 0;	
		doorWidthM = 0;
		doorWidthCM = 0;			
		doorHeightFT = 0;
		doorHeightIN = 0;
		doorHeightM = 0;
		doorHeightCM = 0;			
		numberWindows = 0;
		windowTrim = 0;
		windowWidthFT = 0;
		windowWidthIN = 0;	
		windowWidthM = 0;
		windowWidthCM = 0;			
		windowHeightFT = 0;
		windowHeightIN = 0;
		windowHeightM = 0;
		windowHeightCM = 0;			
		baseboardHeight = 0;
		
		//user results data
		results_wallPaint = "0";
		results_celingPaint = "0";
		results_trimPaint = "0";
		results_baseboardPaint = "0";
		results_roomWidth = "0";
		results_roomHeight = "0";
		results_roomLength = "0";
		results_paintCoverage = "0";
		results_windows = "0";
		results_windows_trim = "0";
		results_windows_width = "0";
		results_windows_height = "0";
		results_doors = "0";
		results_doors_trim = "0";
		results_doors_width = "0";
		results_doors_height = "0";
		
		//local storage paramaters
		currentTabStep = "dimensions";
		version = 1;
		isMetric = false;
		postResponse = "";
		resultName = "[ResultNames]";
		resultToolName = "[ToolNames]";
		resultSavedDateStamp = "MM/DD/YYYYs";
		resultSavedTimeStamp = "HH:MM:ams";
		resultKeyName = "";			
	}
	
	/**
	 * Zeroes both trim sizes, every door and window dimension in all four units, and the baseboard
	 * height. The door and window counts and estimateTrim keep their values.
	 */
	public void resetTrimValues() {
		// Like every other method in this class, it first passes its name and any arguments to
		// Meldelio.evaluateEvent.
		Meldelio.evaluateEvent(this, "resetTrimValues", null);
		doorTrim = 0;
		doorWidthFT = 0;
		doorWidthIN = 0;
		doorWidthM = 0;
		doorWidthCM = 0;
		doorHeightFT = 0;
		doorHeightIN = 0;
		doorHeightM = 0;
		doorHeightCM = 0;				
		windowTrim = 0;
		windowWidthFT = 0;
		windowWidthIN = 0;
		windowWidthM = 0;
		windowWidthCM = 0;
		windowHeightFT = 0;
		windowHeightIN = 0;
		windowHeightM = 0;
		windowHeightCM = 0;		
		baseboardHeight = 0;
	}
	
	public boolean isTextfieldInitialized(String textFieldID) {
		Meldelio.evaluateEvent(this, "isTextfieldInitialized", new Object[]{textFieldID});
		boolean status = false;
		// True only when textFieldID + "_isInit" maps to "true" in any letter case; a missing key
		// or any other text gives false.
		if(this.textFieldValues.get(textFieldID+"_isInit")!=null && this.textFieldValues.get(textFieldID+"_isInit").equalsIgnoreCase("true")) {
			status = true;
		}
		Log.i(getClass().getSimpleName(),"TextFielsInitialized="+status);
		return status;
	}

	public String getTextFieldDisplayValue(String textFieldID) {
		Meldelio.evaluateEvent(this, "getTextFieldDisplayValue", new Object[]{textFieldID});
		String result = "";
		// Returns "" when the field is not initialized; otherwise it returns the metric or US
		// display entry chosen by isMetric, which is null if that entry is absent.
		if(isTextfieldInitialized(textFieldID)) {
			if(isMetric) {
				result = this.textFieldValues.get(textFieldID+"_displayTextM");
			}
			else {
				result = this.textFieldValues.get(textFieldID+"_displayTextUS");
			}
		}
		Log.i(getClass().getSimpleName(),"textfield display value="+result);
		return result;
	}

	/**
	 * This method changes the object before writing the request. The tidy-ups below stay in the
	 * fields after the call, so a second call sends the same values.
	 */
	public String getPaintCalculatorPostXML() {
		Meldelio.evaluateEvent(this, "getPaintCalculatorPostXML", null);
		String paintCalculatorXML = "";
		// the request is always sent in US units
		if(numberDoors==0) {
			doorTrim = 0;
			doorWidthFT = 0;
			doorWidthIN = 0;
			doorHeightFT = 0;
			doorHeightIN = 0;
		}
		if(numberWindows==0) {
			windowTrim = 0;
			windowWidthFT = 0;
			windowWidthIN = 0;
			windowHeightFT = 0;
			windowHeightIN = 0;
		}
		// A nonzero window count with zero window inches is sent as one inch; for example, 2
		// windows at 3 ft 0 in go out as 3 ft 1 in, and windowWidthIN stays 1 afterwards. Doors
		// get no such adjustment.
		if(numberWindows!=0 && windowWidthIN==0) {
			windowWidthIN = 1;			
		}
		// Room length is written before room width, and the double fields windowTrim, doorTrim and
		// baseboardHeight print with a decimal point, such as "0.0".
		paintCalculatorXML = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
			+"<interiorPaintCalculatorRequest>"
				+"<standardOfMeasurement>us</standardOfMeasurement>"
				+"<paintCoverage>"+paintCoverage+"</paintCoverage>"
				+"<roomLength><primaryMetric>"+areaLengthFT+"</primaryMetric><secondaryMetric>"+areaLengthIN+"</secondaryMetric></roomLength>"
				+"<roomWidth><primaryMetric>"+areaWidthFT+"</primaryMetric><secondaryMetric>"+areaWidthIN+"</secondaryMetric></roomWidth>"
				+"<roomHeight><primaryMetric>"+areaHeightFT+"</primaryMetric><secondaryMetric>"+areaHeightIN+"</secondaryMetric></roomHeight>"
				+"<windowNumber>"+numberWindows+"</windowNumber>"
				+"<windowTrimSize>"+windowTrim+"</windowTrimSize>"
				+"<windowWidth><primaryMetric>"+windowWidthFT+"</primaryMetric><secondaryMetric>"+windowWidthIN+"</secondaryMetric></windowWidth>"
				+"<windowHeight><primaryMetric>"+windowHeightFT+"</primaryMetric><secondaryMetric>"+windowHeightIN+"</secondaryMetric></windowHeight>"
				+"<doorNumber>"+numberDoors+"</doorNumber>"
				+"<doorTrimSize>"+doorTrim+"</doorTrimSize>"
				+"<doorWidth><primaryMetric>"+doorWidthFT+"</primaryMetric><secondaryMetric>"+doorWidthIN+"</secondaryMetric></doorWidth>"
				+"<doorHeight><primaryMetric>"+doorHeightFT+"</primaryMetric><secondaryMetric>"+doorHeightIN+"</secondaryMetric></doorHeight>"
				+"<baseBoardHeight>"+baseboardHeight+"</baseBoardHeight>"
			+"</interiorPaintCalculatorRequest>";
		return paintCalculatorXML;
	}
	
}
