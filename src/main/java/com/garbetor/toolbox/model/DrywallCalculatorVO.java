/*
 * Holds the state of one drywall calculation as a Serializable value object: up to four walls and
 * a ceiling, each with width and height in both feet/inches and metres/centimetres, plus the
 * chosen panel size, result strings and saved-result labels. Text field state lives in
 * textFieldValues under a field ID plus suffix. It is read through isTextfieldInitialized and
 * getTextFieldDisplayValue, using the same key scheme as the carpet model.
 * getDrywallCalculatorPostXML turns the US-unit fields and the panel size text into an XML
 * request.
 */
package com.garbetor.toolbox.model;

import android.util.Log;

import com.meldelio.Meldelio;

import java.io.Serializable;
import java.util.HashMap;

public class DrywallCalculatorVO implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * Keys are a text field ID followed by "_isInit", "_displayTextM" or "_displayTextUS"; values
	 * are plain strings.
	 */
	public HashMap<String, String> textFieldValues = new HashMap<String, String>();

	public String currentSavedState = "unsaved";

	/**
	 * Not read by the XML builder: all four walls are sent whatever this holds, and unused walls
	 * go out as zeros.
	 */
	public int numWalls = 0 ;
	/**
	 * Also not read by the XML builder: the ceiling elements are always sent.
	 */
	public boolean includeCeiling = false;

	public int wall1WidthFT = 0 ;
	public int wall1WidthIN = 0 ;
	public int wall1WidthM = 0 ;
	public int wall1WidthCM = 0 ;
	public int wall1HeightFT = 0 ;
	public int wall1HeightIN = 0 ;
	public int wall1HeightM = 0 ;
	public int wall1HeightCM = 0 ;

	public int wall2WidthFT = 0 ;
	public int wall2WidthIN = 0 ;
	public int wall2WidthM = 0 ;
	public int wall2WidthCM = 0 ;
	public int wall2HeightFT = 0 ;
	public int wall2HeightIN = 0 ;
	public int wall2HeightM = 0 ;
	public int wall2HeightCM = 0 ;

	public int wall3WidthFT = 0 ;
	public int wall3WidthIN = 0 ;
	public int wall3WidthM = 0 ;
	public int wall3WidthCM = 0 ;
	public int wall3HeightFT = 0 ;
	public int wall3HeightIN = 0 ;
	public int wall3HeightM = 0 ;
	public int wall3HeightCM = 0 ;

	public int wall4WidthFT = 0 ;
	public int wall4WidthIN = 0 ;
	public int wall4WidthM = 0 ;
	public int wall4WidthCM = 0 ;
	public int wall4HeightFT = 0 ;
	public int wall4HeightIN = 0 ;
	public int wall4HeightM = 0 ;
	public int wall4HeightCM = 0 ;

	/**
	 * In the request, the width fields fill ceilingLength and the height fields fill ceilingWidth.
	 */
	public int cielingWidthFT = 0 ;
	public int cielingWidthIN = 0 ;
	public int cielingWidthM = 0 ;
	public int cielingWidthCM = 0 ;
	public int cielingHeightFT = 0 ;
	public int cielingHeightIN = 0 ;
	public int cielingHeightM = 0 ;
	public int cielingHeightCM = 0 ;

	/**
	 * Starts at -1, unlike the zero-initialised dimensions; the request uses
	 * results_drywallpanelsize, not this field.
	 */
	public int drywall_panelsize = -1;

	public String results_wallpanels = "";
	public String results_ceilingpanels = "";
	public String results_screws = "";
	public String results_nails = "";
	public String results_jointtape = "";

	public String results_wall1 = "";
	public String results_wall2 = "";
	public String results_wall3 = "";
	public String results_wall4 = "";
	public String results_atticceiling = "";

	/**
	 * The panel size text that getDrywallCalculatorPostXML cleans before sending; if it is left
	 * empty, the request carries an empty drywallPanelSize element.
	 */
	public String results_drywallpanelsize = "";

	public String currentTabStep = "walls";
	public int version = 1 ;
	public boolean isMetric = false;
	public String postResponse = "";

	/**
	 * These default to bracketed template text, where the carpet model starts with empty strings.
	 */
	public String resultName = "[ResultNames]";				 
	public String resultToolName = "[ToolNames]";			 
	public String resultSavedDateStamp = "MM/DD/YYYYs";	 
	public String resultSavedTimeStamp = "HH:MM:ams";	 
	public String resultKeyName = "";

	/**
	 * Returns true only when the "<id>_isInit" entry exists and equals "true" ignoring case, and
	 * checks for null before comparing.
	 */
	public boolean isTextfieldInitialized(String textFieldID){
		Meldelio.evaluateEvent(this, "isTextfieldInitialized", new Object[] { textFieldID });

		boolean status=false;

		if (textFieldValues.get(textFieldID+"_isInit") != null && textFieldValues.get(textFieldID+"_isInit").equalsIgnoreCase("true")){
			status = true;

		}

		Log.i(this.getClass().getSimpleName(), "TextFielsInitialized="+status);
		return status;


	}

	/**
	 * Returns "" for an uninitialised field, or the metric or US text for an initialised one,
	 * which can be null if that key was never stored.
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


	public String getDrywallCalculatorPostXML(){
		Meldelio.evaluateEvent(this, "getDrywallCalculatorPostXML", null);

		if(isMetric) {
			// Metric values are not sent; the request is always built in US units.
		}

		// Removes every apostrophe and turns each lowercase x into X, so "4'x8'" becomes "4X8";
		// replaceAll treats its pattern as a regex, but neither ' nor x is special there.
		String reqPanelSize = results_drywallpanelsize.replaceAll("'","").replaceAll("x","X");
		// Window and door counts are fixed at zero; each wall's width fields fill its Length
		// element and its height fields fill its Height element, all in feet and inches.
		String drywallCalculatorXML = 
		"<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
		"<drywallCalculatorRequest>"+

		"<standardOfMeasurement>us</standardOfMeasurement>"+
		"<drywallPanelSize>"+reqPanelSize+"</drywallPanelSize>"+
		"<windowNumber>0</windowNumber>"+
		"<doorNumber>0</doorNumber>"+
		
		"<wallOneLength>"+
        	"<primaryMetric>"+wall1WidthFT+"</primaryMetric>"+
        	"<secondaryMetric>"+wall1WidthIN+"</secondaryMetric>"+
    	"</wallOneLength>"+
    	
    	"<wallOneHeight>"+
        	"<primaryMetric>"+wall1HeightFT+"</primaryMetric>"+
        	"<secondaryMetric>"+wall1HeightIN+"</secondaryMetric>"+
    	"</wallOneHeight>"+
    	
    	"<wallTwoLength>"+
        	"<primaryMetric>"+wall2WidthFT+"</primaryMetric>"+
        	"<secondaryMetric>"+wall2WidthIN+"</secondaryMetric>"+
    	"</wallTwoLength>"+
    	
    	"<wallTwoHeight>"+
        	"<primaryMetric>"+wall2HeightFT+"</primaryMetric>"+
        	"<secondaryMetric>"+wall2HeightIN+"</secondaryMetric>"+
    	"</wallTwoHeight>"+
    	
    	"<wallThreeLength>"+
        	"<primaryMetric>"+wall3WidthFT+"</primaryMetric>"+
        	"<secondaryMetric>"+wall3WidthIN+"</secondaryMetric>"+
    	"</wallThreeLength>"+
    	
    	"<wallThreeHeight>"+
        	"<primaryMetric>"+wall3HeightFT+"</primaryMetric>"+
        	"<secondaryMetric>"+wall3HeightIN+"</secondaryMetric>"+
    	"</wallThreeHeight>"+
    	
    	"<wallFourLength>"+
        	"<primaryMetric>"+wall4WidthFT+"</primaryMetric>"+
        	"<secondaryMetric>"+wall4WidthIN+"</secondaryMetric>"+
   		 "</wallFourLength>"+
   		 
   	 "<wallFourHeight>"+
       	 "<primaryMetric>"+wall4HeightFT+"</primaryMetric>"+
        "<secondaryMetric>"+wall4HeightIN+"</secondaryMetric>"+
   		 "</wallFourHeight>"+
   		 
    	"<ceilingLength>"+
        "<primaryMetric>"+cielingWidthFT+"</primaryMetric>"+
        "<secondaryMetric>"+cielingWidthIN+"</secondaryMetric>"+
   		 "</ceilingLength>"+
   		 
  	 "<ceilingWidth>"+
       	 "<primaryMetric>"+cielingHeightFT+"</primaryMetric>"+
       	 "<secondaryMetric>"+cielingHeightIN+"</secondaryMetric>"+
  		 "</ceilingWidth>"+
				
		"</drywallCalculatorRequest>";		
		
		return drywallCalculatorXML;
	}
}
