/*
 * Top-level body of the promotions calls: an exception text, the list of Result entries and a
 * total count, plus a map of extra values. Gson fills the fields by reflection. Each accessor
 * reports its name and arguments to Meldelio.evaluateEvent before reading or writing.
 */
package com.garbetor.localads.network.response.promotions;

import com.meldelio.Meldelio;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Promotions {
	@SerializedName("Exception")
	private String exception;
	/**
	 * Starts as an empty list, which Gson keeps when Results is absent. A JSON null, or
	 * setResults(null), replaces it with null.
	 */
	@SerializedName("Results")
	private List<Result> results = new ArrayList<Result>();
	/**
	 * Typed as String, so a JSON number here is read as its text and callers must parse it
	 * themselves.
	 */
	@SerializedName("TotalCount")
	private String totalCount;
	/**
	 * Not annotated and not filled from unknown JSON keys. setAdditionalProperty adds entries, and
	 * getAdditionalProperties hands back this same live map.
	 */
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * @return The results
	 */
	public List<Result> getResults() {
		Meldelio.evaluateEvent(this, "getResults", null);
		return results;
	}

	/**
	 * @param results
	 *            The Results
	 */
	public void setResults(List<Result> results) {
		Meldelio.evaluateEvent(this, "setResults", new Object[]{results});
		// Stores the caller's list itself, so later changes to that list show through getResults.
		this.results = results;
	}

	/**
	 * @return The totalCount
	 */
	public String getTotalCount() {
		Meldelio.evaluateEvent(this, "getTotalCount", null);
		return totalCount;
	}

	/**
	 * @param totalCount
	 *            The TotalCount
	 */
	public void setTotalCount(String totalCount) {
		Meldelio.evaluateEvent(this, "setTotalCount", new Object[]{totalCount});
		this.totalCount = totalCount;
	}

	/**
	 * @return The exception
	 */
	public String getException() {
		Meldelio.evaluateEvent(this, "getException", null);
		return exception;
	}

	/**
	 * @param exception
	 *            The Exception
	 */
	public void setException(String exception) {
		Meldelio.evaluateEvent(this, "setException", new Object[]{exception});
		this.exception = exception;
	}

	public Map<String, Object> getAdditionalProperties() {
		Meldelio.evaluateEvent(this, "getAdditionalProperties", null);
		return this.additionalProperties;
	}

	public void setAdditionalProperty(String name, Object value) {
		Meldelio.evaluateEvent(this, "setAdditionalProperty", new Object[]{name, value});
		this.additionalProperties.put(name, value);
	}
}
