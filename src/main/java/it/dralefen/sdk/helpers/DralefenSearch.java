package it.dralefen.sdk.helpers;

import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.exception.DralefenError;

import java.util.List;

/**
 * Represents a single search, its request, its response, and any errors that may have occurred.
 */
public interface DralefenSearch {

	String getId();
	
	String getSessionId();

	DralefenSearchRequestInterface getRequest();
	
	DralefenSearchResponse getResponse();

	/**
	 * A search may record several errors alongside, or in place of, a response.
	 */
	List<DralefenError> getErrors();
}
