/*
 * Declares the Retrofit endpoint that resolves a barcode: a GET to /resolver/barcoderesolver. Each
 * entry of the given map becomes a query parameter, and the parsed ScanLifeResponse is delivered
 * asynchronously to the callback.
 */
package com.garbetor.core.utils.redlaser.network;

import com.garbetor.Environment;
import com.garbetor.core.utils.redlaser.network.response.ScanLifeResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.QueryMap;

/**
 * This class handles RedLaser Network ScanLife Api build and call.
 * 
 */
public interface RLScanLifeWebInterface {

	public static final String BARCODE = "barcode";

	public static final String APPID = "appid";

	public static final String BARCODE_TYPE = "btype";

	public static final String USERID = "userid";

	/**
	 * Looked up once from Environment when the interface is first initialised.
	 */
	public static final String BASE_URL = Environment.getInstance()
			.getBaseURL("ScanlifeResolver ");

	@GET("/resolver/barcoderesolver")
	void getSearchResponse(@QueryMap Map<String, String> parameters,
			Callback<ScanLifeResponse> callback);

}
