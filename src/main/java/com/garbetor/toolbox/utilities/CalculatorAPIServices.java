/*
 * Posts each home-improvement calculator's XML payload over HTTPS to a server endpoint and parses
 * the JSON reply back into the calculator's value object. Each public post method follows the same
 * order: it builds the payload from the value object, sends it with getResponseOfCalculator,
 * stores the raw reply in the object's postResponse field, then calls the matching parse method,
 * which reads that field. The parse methods turn the reply into response types with Gson and write
 * formatted result strings back onto the same object. A network failure yields an empty reply, and
 * each parser then falls back to zeros or empty strings.
 */
package com.garbetor.toolbox.utilities;

import com.meldelio.Meldelio;
import com.google.gson.Gson;
import com.garbetor.toolbox.model.CarpetCalculatorVO;
import com.garbetor.toolbox.model.CarpetResponse;
import com.garbetor.toolbox.model.DrywallCalculatorVO;
import com.garbetor.toolbox.model.DrywallResponse;
import com.garbetor.toolbox.model.InsulationCalculatorVO;
import com.garbetor.toolbox.model.InsulationResponse;
import com.garbetor.toolbox.model.InteriorPaintResponse;
import com.garbetor.toolbox.model.PaintCalculatorVO;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

/**
 * Holds only static members and keeps no state between calls; all results travel on the value
 * object passed in.
 */
public class CalculatorAPIServices {
	
	private static final String CONTENT_TYPE = "Content-Type";
	private static final String APPLICATION_XML = "application/xml";
	
	/**
	 * Matched case-insensitively against each carpet estimate's width text to choose which result
	 * field receives its square yards.
	 */
	public static final String CARPET_WIDTH_12 = "12";
	public static final String CARPET_WIDTH_15 = "15";
	
	/**
	 * Suffixes appended to drywall tape length and fastener counts; the paint parser appends
	 * literal text equal to the gallon and quart constants.
	 */
	public static final String LINEAR_FEET = " linear feet";
	public static final String PER_PANEL = " per panel";
	
	public static final String GALLON_S = " gallon(s)";
	public static final String QUART_S = " quart(s)";
	
	//CarpetCalculatorVO
	public static HashMap<String, String> postCalculatorData(CarpetCalculatorVO _carpetVO) 
	{
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "postCalculatorData", new Object[]{_carpetVO});
		HashMap<String, String> results = new HashMap<String, String>();
		
		// The reply must be stored on the object before parsing, because parseCalculatorResults
		// reads it from postResponse rather than taking it as an argument.
		_carpetVO.postResponse = getResponseOfCalculator("carpetCalculator", _carpetVO.getCalculatorPostXML());
		
		parseCalculatorResults(_carpetVO);
		
		// The map returned is the empty one created above; callers get their results from the
		// carpet object's fields.
		return results;
	}
	
	private static String getResponseOfCalculator(String calculatorSubUrl, String payload)
	{
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "getResponseOfCalculator", new Object[]{calculatorSubUrl, payload});
		String response = "";

		HttpsURLConnection conn = null;
		InputStream is = null;
		OutputStream os = null;
		try {
			
			// For example, the sub-path "carpetCalculator" gives
			// ".../ProductServices/v2/calculators/carpetCalculator?type=json&key=..."; the body is
			// sent as XML, but the query asks for a JSON reply.
			URL url = new URL(Constants.SERVER_URL + "ProductServices/v2/calculators/" + calculatorSubUrl + "?type=json&key=YOUR_API_KEY");
			
			// Make the connection
			conn = (HttpsURLConnection)url.openConnection();
			// Connect and read each time out after 10 seconds; a timeout raises an IOException,
			// which is caught below and leaves the reply empty.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setDoOutput(true);
		  	conn.setDoInput(true);
		  	conn.setRequestProperty(CONTENT_TYPE, APPLICATION_XML);
		  	
		  	// The length is the payload's UTF-8 byte count, not its character count, so a two-byte
		  	// character such as "é" counts twice; it must be set before the output stream is
		  	// opened and must match the bytes written.
		  	conn.setFixedLengthStreamingMode( payload.getBytes("UTF-8").length);
	  		
		  	os = conn.getOutputStream();
	  		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os,"UTF-8"));
	  		writer.write(payload);
			writer.flush();
	  		// Closing the writer finishes the request body, so the request is complete before the
	  		// response is read; the finally block then closes the stream a second time.
	  		writer.close();
	  		os.close();
		  	
	  		// A separate try means a failure while reading, for example getInputStream throwing on
	  		// an error status, still leaves the reply empty and goes on to the cleanup below.
	  		try {
	  			is = new BufferedInputStream(conn.getInputStream());
		  		// Process the response InputStream
	  			response = CalculatorAPIServices.readStream(is);
				is.close();
	  		} catch (IOException e1) {
				e1.printStackTrace();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			
			// Each resource is checked for null because an exception may come before the
			// connection or either stream was ever assigned.
			if (conn != null) {
				conn.disconnect();
			}
			
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					//Ignore
				}
			}
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Returns "" after any I/O failure, which makes every parser below fall into its catch
		// block.
		return response;
	}
	
	/**
	 * Reads one byte at a time until -1; the caller's BufferedInputStream keeps this from touching
	 * the socket for each byte. The bytes are decoded with the platform's default charset, and if
	 * a read fails, the bytes gathered so far are dropped and "" is returned.
	 */
	private static String readStream(InputStream is) {
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "readStream", new Object[]{is});
	    String s = "";
	    try {
		    ByteArrayOutputStream bo = new ByteArrayOutputStream();
		    int i = is.read();
		    while(i != -1) {
		        bo.write(i);
		        i = is.read();
		    }
		    s =  bo.toString();
	    } catch (IOException e) {
	    }
	    return s;
	}
	
	/**
	 * Parse the JSON Response and set the values in the respective objects
	 * @param _carpetVO
	 */
	protected static void parseCalculatorResults(CarpetCalculatorVO _carpetVO) {
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "parseCalculatorResults", new Object[]{_carpetVO});
		
		try {
			Gson gson = new Gson();
			// A null or empty response gives a null object here, so the next line throws and the
			// catch below sets the carpet results back to zero.
			CarpetResponse carpetResponse = gson.fromJson(_carpetVO.postResponse, CarpetResponse.class);
			// Any missing level in this chain throws a NullPointerException, which the catch turns
			// into zero results.
			List<CarpetResponse.CarpetEstimate> estimates = carpetResponse.getCarpetCalculator().getCarpetEstimates();
			Iterator<CarpetResponse.CarpetEstimate> iterator = estimates.iterator();
			while (iterator.hasNext()) {
				CarpetResponse.CarpetEstimate item = iterator.next();
				// Only widths "12" and "15" are used and any other width is skipped; with
				// duplicate widths the last wins, and a width absent from the list leaves its
				// field unchanged.
				if (item.getCarpetWidth().equalsIgnoreCase(CARPET_WIDTH_12)) {
					_carpetVO.result_12FeetWideFloring = item.getAreaSquareYards();
				} else if (item.getCarpetWidth().equalsIgnoreCase(CARPET_WIDTH_15)) {
					_carpetVO.result_15FeetWideFloring = item.getAreaSquareYards();
				}

			}
			
		} catch (Exception e) {
			e.printStackTrace();
			_carpetVO.result_12FeetWideFloring = "0";
			_carpetVO.result_15FeetWideFloring = "0";
		}
		
	}
	
	public static HashMap<String, String> postPaintCalculatorData(PaintCalculatorVO _paintVO){
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "postPaintCalculatorData", new Object[]{_paintVO});
		
		HashMap<String, String> results = new HashMap<String, String>();
		
		_paintVO.postResponse = getResponseOfCalculator("interiorPaintCalculator", _paintVO.getPaintCalculatorPostXML());
		
		parsePaintCalculatorResults(_paintVO);
		
		return results;
		
	}
	
	
	protected static void parsePaintCalculatorResults(PaintCalculatorVO _paintVO) {
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "parsePaintCalculatorResults", new Object[]{_paintVO});
		
		try {
			Gson gson = new Gson();
			// A null result from Gson or a missing nested object throws here, and the catch resets
			// every paint value.
			InteriorPaintResponse paintResponse = gson.fromJson(_paintVO.postResponse, InteriorPaintResponse.class);
			InteriorPaintResponse.PaintEstimate estimate = paintResponse.getInteriorPaintCalculator().getPaintEstimate();
			// For example, a wall value of "2" becomes "2 gallon(s)"; trim and baseboard are given
			// in quarts instead.
			_paintVO.results_wallPaint = estimate.getWallPaint() + " gallon(s)";
			_paintVO.results_celingPaint = estimate.getCeilingPaint() + " gallon(s)";
			_paintVO.results_trimPaint = estimate.getTrimPaint() + " quart(s)";
			_paintVO.results_baseboardPaint = estimate.getBaseBoardPaint() + " quart(s)";
			// The error flag is cleared only after all four strings have been set, so a partial
			// parse still reports an error.
			_paintVO.isErrorInCalc = false;
		} catch (Exception e) {
			e.printStackTrace();
			_paintVO.isErrorInCalc = true;
			CalculatorAPIServices.resetPaintValues(_paintVO);
		}
	}
	
	/**
	 * Public so callers can blank the paint results on their own; it also raises the error flag,
	 * so the parser's catch sets it twice.
	 */
	public static void resetPaintValues(PaintCalculatorVO _paintVO){
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "resetPaintValues", new Object[]{_paintVO});
		
		_paintVO.results_wallPaint = "0 gallon(s)";
		_paintVO.results_celingPaint = "0 gallon(s)";
		_paintVO.results_trimPaint = "0 quart(s)";
		_paintVO.results_baseboardPaint = "0 quart(s)";
		_paintVO.isErrorInCalc = true;
		
	}
	
	
	public static HashMap<String, String> postDrywallCalculatorData(DrywallCalculatorVO _drywallVO){
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "postDrywallCalculatorData", new Object[]{_drywallVO});
	
		HashMap<String, String> results = new HashMap<String, String>();
		
		_drywallVO.postResponse = getResponseOfCalculator("drywallCalculator", _drywallVO.getDrywallCalculatorPostXML());
		
		parseDrywallCalculatorResults(_drywallVO);
		
		return results;
	}
	
	
	protected static void parseDrywallCalculatorResults(DrywallCalculatorVO _drywallVO){
	Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "parseDrywallCalculatorResults", new Object[]{_drywallVO});
	
	try {
		Gson gson = new Gson();
		DrywallResponse drywallResponse = gson.fromJson(_drywallVO.postResponse, DrywallResponse.class);
		// The nested getters throw if the reply lacks any level, and the catch then clears all
		// five results.
		DrywallResponse.DryWallEstimate estimate = drywallResponse.getDrywallCalculator().getDryWallEstimate();
		_drywallVO.results_wallpanels = estimate.getWalls();
		_drywallVO.results_ceilingpanels = estimate.getCeiling();
		_drywallVO.results_screws = estimate.getScrews().getHorizontalCount();
		_drywallVO.results_nails = estimate.getNails().getHorizontalCount();
		_drywallVO.results_jointtape = estimate.getTape() + LINEAR_FEET;
		// The horizontal count is still a bare number here, before the suffix is appended below,
		// so it can be parsed; a non-numeric value throws and the catch clears the results.
		if(Integer.parseInt(_drywallVO.results_screws) > 0) {
			// For example, a horizontal count of "12" and a ceiling count of "16" give "12-16 per
			// panel"; with a count of 0 or below, the else branch gives ceiling and vertical
			// counts, such as "16-20 per panel".
			_drywallVO.results_screws = _drywallVO.results_screws + "-" + estimate.getScrews().getCeilingCount() + PER_PANEL;
		} else {
			_drywallVO.results_screws = estimate.getScrews().getCeilingCount() + "-" + estimate.getScrews().getVerticalCount() + PER_PANEL;
		}
		
		// Nails follow the same rule as screws, using their own horizontal, ceiling and vertical
		// counts.
		if(Integer.parseInt(_drywallVO.results_nails) > 0) {
			_drywallVO.results_nails = _drywallVO.results_nails + "-" +  estimate.getNails().getCeilingCount() + PER_PANEL;
		} else {
			_drywallVO.results_nails = estimate.getNails().getCeilingCount() + "-" + estimate.getNails().getVerticalCount() + PER_PANEL;
		}
	} catch (Exception e) {
		e.printStackTrace();
		// Drywall failures leave blank strings, not the "0" values that carpet and paint use.
		_drywallVO.results_wallpanels = "";
		_drywallVO.results_ceilingpanels = "";
		_drywallVO.results_screws = "";
		_drywallVO.results_nails = "";
		_drywallVO.results_jointtape = "";
	}
	
	}
	
	
	
	public static HashMap<String, String> postInsulationCalculatorData(InsulationCalculatorVO _insulationVO){
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "postInsulationCalculatorData", new Object[]{_insulationVO});
		
		HashMap<String, String> results = new HashMap<String, String>();
		
		_insulationVO.postResponse = getResponseOfCalculator("insulationCalculator", _insulationVO.getInsulationCalculatorPostXML());
		
		parseInsulationCalculatorResults(_insulationVO);
		
		return results;
	}
	
	/**
	 * Copies the wall area and each R-value from the response; on failure, all of them are cleared.
	 */
	protected static void parseInsulationCalculatorResults(InsulationCalculatorVO _insulationVO){
		Meldelio.evaluateEvent(null, "com.garbetor.toolbox.utilities.CalculatorAPIServices", "parseInsulationCalculatorResults", new Object[]{_insulationVO});
		
		try {
			Gson gson = new Gson();
			InsulationResponse response = gson.fromJson(_insulationVO.postResponse, InsulationResponse.class);
			// Each R-value is read through getInsulationRValues, so a missing R-value object
			// throws on the first of them, and nothing after that point is assigned.
			InsulationResponse.InsulationEstimate estimate = response.getInsulationCalculator().getInsulationEstimate();
			_insulationVO.results_wall_sqft = estimate.getWallInsulation();
			_insulationVO.results_attic = estimate.getInsulationRValues().getAttic();
			_insulationVO.results_cath = estimate.getInsulationRValues().getCathedralCeiling();
			_insulationVO.results_wall = estimate.getInsulationRValues().getWall();
			_insulationVO.results_floors = estimate.getInsulationRValues().getFloor();
			_insulationVO.results_crawlspace = estimate.getInsulationRValues().getCrawlSpace();
			_insulationVO.results_slabedge = estimate.getInsulationRValues().getSlabEdge();
			_insulationVO.results_intbasement = estimate.getInsulationRValues().getInteriorBasement();
			_insulationVO.results_extbasement = estimate.getInsulationRValues().getExteriorBasement();
		} catch (Exception e) {
			e.printStackTrace();
			_insulationVO.results_wall_sqft = "";
			_insulationVO.results_attic = "";
			_insulationVO.results_cath = "";
			_insulationVO.results_wall = "";
			_insulationVO.results_floors = "";
			_insulationVO.results_crawlspace = "";
			_insulationVO.results_slabedge = "";
			_insulationVO.results_intbasement = "";
			_insulationVO.results_extbasement = "";
		}
	}
}
