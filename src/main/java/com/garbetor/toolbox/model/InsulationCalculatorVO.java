/*
 * Holds the state of an insulation estimate screen in one serializable object. It keeps UI
 * bookkeeping (a map of text field strings, a wall count and a save state), wall and ceiling sizes
 * in four int units each, the climate zone and heat source, result strings, and data for storing a
 * saved result. isTextfieldInitialized and getTextFieldDisplayValue read the text field map by
 * suffixed keys. getInsulationCalculatorPostXML writes only the feet and inch fields into a
 * request document. Callers read and write every field directly, and no method here keeps the unit
 * pairs in step.
 */
package com.garbetor.toolbox.model;

import android.util.Log;

import com.meldelio.Meldelio;

import java.io.Serializable;
import java.util.HashMap;

public class InsulationCalculatorVO implements Serializable {

	/**
	 * Fixed at 1 so Java serialization treats stored instances as matching this class; changing
	 * the field set can stop older stored objects from reading back as expected.
	 */
	private static final long serialVersionUID = 1L;
	
	//info userd to manage the UI
	public HashMap<String, String> textFieldValues; //used to store the text values in the textfields
	public int numWalls;
	public boolean includeAtticCrawlspace;
	public String currentSavedState;

	
	//user input values
	public int wall1WidthFT;
	/**
	 * Each wall and the ceiling hold one length in four ints, as feet plus inches and as meters
	 * plus centimeters; no method here reads the meter and centimeter fields, and only the FT/IN
	 * pair reaches the request.
	 */
	public int wall1WidthIN;
	public int wall1WidthM;
	public int wall1WidthCM;
	public int wall1HeightFT;
	public int wall1HeightIN;	
	public int wall1HeightM;
	public int wall1HeightCM;
	public int wall2WidthFT;
	public int wall2WidthIN;
	public int wall2WidthM;
	public int wall2WidthCM;
	public int wall2HeightFT;
	public int wall2HeightIN;	
	public int wall2HeightM;
	public int wall2HeightCM;	
	public int wall3WidthFT;
	public int wall3WidthIN;
	public int wall3WidthM;
	public int wall3WidthCM;
	public int wall3HeightFT;
	public int wall3HeightIN;	
	public int wall3HeightM;
	public int wall3HeightCM;	
	public int wall4WidthFT;
	public int wall4WidthIN;
	public int wall4WidthM;
	public int wall4WidthCM;
	public int wall4HeightFT;
	public int wall4HeightIN;	
	public int wall4HeightM;
	public int wall4HeightCM;	
	/**
	 * The ceiling height pair is written as the ceilingLength element of the request, and the
	 * width pair as ceilingWidth.
	 */
	public int cielingWidthFT;
	public int cielingWidthIN;
	public int cielingWidthM;
	public int cielingWidthCM;
	public int cielingHeightFT;
	public int cielingHeightIN;	
	public int cielingHeightM;
	public int cielingHeightCM;
	/**
	 * The request takes its heat source from results_heatsource, not from this int.
	 */
	public int heatsource;
	/**
	 * Written into the request's zone element as a plain integer; 0 until set.
	 */
	public int zone;
	/**
	 * Only chooses which display text getTextFieldDisplayValue returns; the request is built in US
	 * units either way.
	 */
	public boolean isMetric;
	
	//results
	public String results_wall;
	public String results_attic;
	public String results_wall_sqft;
	public String results_floors;
	public String results_cath;
	public String results_crawlspace;
	public String results_slabedge;
	public String results_intbasement;
	public String results_extbasement;
	public String results_wall1;
	public String results_wall2;
	public String results_wall3;
	public String results_wall4;
	public String results_atticceiling;
	/**
	 * Also feeds the request's heatSource element, so it must stay non-null; the constructor sets
	 * it to an empty string.
	 */
	public String results_heatsource;
	public String results_zone;
	
	//local storage paramaters
	public String postResponse;
	public String currentTabStep;
	public int version;
	public String resultName;
	public String resultToolName;
	public String resultSavedDateStamp;
	public String resultSavedTimeStamp;
	public String resultKeyName;
	
	/**
	 * Sets every size and the zone to 0, every result to an empty string, the save state to
	 * "unsaved" and the tab step to "walls", so a new object has no null strings before any input.
	 */
	public InsulationCalculatorVO() {
		textFieldValues = new HashMap<String,String>();
		numWalls = 0;
		includeAtticCrawlspace = false;
		currentSavedState = "unsaved";
	    wall1WidthFT = 0;
		wall1WidthIN = 0;
		wall1WidthM = 0;
		wall1WidthCM = 0;
		wall1HeightFT = 0;
		wall1HeightIN = 0;	
		wall1HeightM = 0;
		wall1HeightCM = 0;
		wall2WidthFT = 0;
		wall2WidthIN = 0;
		wall2WidthM = 0;
		wall2WidthCM = 0;		
		wall2HeightFT = 0;
		wall2HeightIN = 0;	
		wall2HeightM = 0;
		wall2HeightCM = 0;
		wall3WidthFT = 0;
		wall3WidthIN = 0;
		wall3WidthM = 0;
		wall3WidthCM = 0;
		wall3HeightFT = 0;
		wall3HeightIN = 0;	
		wall3HeightM = 0;
		wall3HeightCM = 0;
		wall4WidthFT = 0;
		wall4WidthIN = 0;
		wall4WidthM = 0;
		wall4WidthCM = 0;		
		wall4HeightFT = 0;
		wall4HeightIN = 0;	
		wall4HeightM = 0;
		wall4HeightCM = 0;
		cielingWidthFT = 0;
		cielingWidthIN = 0;
		cielingWidthM = 0;
		cielingWidthCM = 0;		
		cielingHeightFT = 0;
		cielingHeightIN = 0;	
		cielingHeightM = 0;
		cielingHeightCM = 0;
		heatsource = 0;
		zone = 0;		
		results_wall = "";
		results_attic = "";
		results_wall_sqft = "";
		results_floors = "";
		results_cath = "";
		results_crawlspace = "";
		results_slabedge = "";
		results_intbasement = "";
		results_extbasement = "";
		results_wall1 = "";
		results_wall2 = "";
		results_wall3 = "";
		results_wall4 = "";
		results_atticceiling = "";
		results_heatsource = "";
		results_zone = "";
		currentTabStep = "walls";
		version = 1;
		isMetric = false;
		postResponse = "";
		resultName = "[ResultNames]";
		resultToolName = "[ToolNames]";
		resultSavedDateStamp = "MM/DD/YYYYs";
		resultSavedTimeStamp = "HH:MM:ams";
		resultKeyName = "";		
	}
	
	public boolean isTextfieldInitialized(String textFieldID) {
		// Passes this object, the method name and the argument to Meldelio.evaluateEvent before
		// any work; each method in this file starts the same way.
		Meldelio.evaluateEvent(this, "isTextfieldInitialized", new Object[]{textFieldID});
		boolean status = false;
		// True only when the map has textFieldID + "_isInit" holding "true" in any letter case, so
		// for "wall1Width" it reads "wall1Width_isInit"; a missing key or any other text gives
		// false.
		if(this.textFieldValues.get(textFieldID+"_isInit")!=null && this.textFieldValues.get(textFieldID+"_isInit").equalsIgnoreCase("true")) {
			status = true;
		}
		// Logs the outcome at info level under the class's simple name on every call.
		Log.i(getClass().getSimpleName(),"TextFielsInitialized="+status);
		return status;
	}

	public String getTextFieldDisplayValue(String textFieldID) {
		Meldelio.evaluateEvent(this, "getTextFieldDisplayValue", new Object[]{textFieldID});
		String result = "";
		// Returns "" when the field is not marked initialized; otherwise it returns the
		// "_displayTextM" or "_displayTextUS" entry, picked by isMetric, which is null if that
		// entry was never put.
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
	 * Builds the request by string concatenation, with window and door counts fixed at 0 and each
	 * length split into primaryMetric feet and secondaryMetric inches. For example, wall1WidthFT
	 * 12 and wall1WidthIN 6 give
	 * <wallOneLength><primaryMetric>12</primaryMetric><secondaryMetric>6</secondaryMetric></wallOneLength>.
	 * Spaces are stripped from the heat source, so "Electric Heat" is sent as "ElectricHeat".
	 */
	public String getInsulationCalculatorPostXML() {
		Meldelio.evaluateEvent(this, "getInsulationCalculatorPostXML", null);
		String insulationCalculatorXML = "";
		// the request is always sent in US units
		insulationCalculatorXML = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><insulationCalculatorRequest>"
				 +"<standardOfMeasurement>us</standardOfMeasurement>"
				 +"<windowNumber>0</windowNumber>"
				 +"<doorNumber>0</doorNumber>"
				 +"<zone>"+zone+"</zone>"
				 +"<heatSource>"+results_heatsource.replaceAll(" ", "")+"</heatSource>"
				 +"<wallOneLength><primaryMetric>"+wall1WidthFT+"</primaryMetric><secondaryMetric>"+wall1WidthIN+"</secondaryMetric></wallOneLength>"
				 +"<wallOneHeight><primaryMetric>"+wall1HeightFT+"</primaryMetric><secondaryMetric>"+wall1HeightIN+"</secondaryMetric></wallOneHeight>"
				 +"<wallTwoLength><primaryMetric>"+wall2WidthFT+"</primaryMetric><secondaryMetric>"+wall2WidthIN+"</secondaryMetric></wallTwoLength>"
				 +"<wallTwoHeight><primaryMetric>"+wall2HeightFT+"</primaryMetric><secondaryMetric>"+wall2HeightIN+"</secondaryMetric></wallTwoHeight>"
				 +"<wallThreeLength><primaryMetric>"+wall3WidthFT+"</primaryMetric><secondaryMetric>"+wall3WidthIN+"</secondaryMetric></wallThreeLength>"
				 +"<wallThreeHeight><primaryMetric>"+wall3HeightFT+"</primaryMetric><secondaryMetric>"+wall3HeightIN+"</secondaryMetric></wallThreeHeight>"
				 +"<wallFourLength><primaryMetric>"+wall4WidthFT+"</primaryMetric><secondaryMetric>"+wall4WidthIN+"</secondaryMetric></wallFourLength>"
				 +"<wallFourHeight><primaryMetric>"+wall4HeightFT+"</primaryMetric><secondaryMetric>"+wall4HeightIN+"</secondaryMetric></wallFourHeight>"
				 +"<ceilingWidth><primaryMetric>"+cielingWidthFT+"</primaryMetric><secondaryMetric>"+cielingWidthIN+"</secondaryMetric></ceilingWidth>"
				 +"<ceilingLength><primaryMetric>"+cielingHeightFT+"</primaryMetric><secondaryMetric>"+cielingHeightIN+"</secondaryMetric></ceilingLength>"
		+"</insulationCalculatorRequest>";
		return insulationCalculatorXML;
	}	
	
}
