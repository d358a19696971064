/*
 * Holds a Gson-mapped response: a list of Result items under "Results", plus a total count and an
 * exception message, both kept as strings. Each getter and setter first passes itself, its method
 * name and any argument to Meldelio.evaluateEvent, then reads or replaces its field.
 */
package com.garbetor.localads.network.response.specialpod;

import com.meldelio.Meldelio;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SpecialEventPodResponsePojo {

    /**
     * Starts empty, so a response without a "Results" key leaves an empty list, while an explicit
     * JSON null or setResults(null) leaves null.
     */
    @Expose
    @SerializedName("Results")
    private List<Result> results = new ArrayList<>();
    /**
     * Kept as the raw string; nothing here parses it into a number.
     */
    @Expose
    @SerializedName("TotalCount")
    private String totalCount;
    @Expose
    @SerializedName("Exception")
    private String exception;

    /**
     * 
     * @return
     *     The results
     */
    public List<Result> getResults() {
        Meldelio.evaluateEvent(this, "getResults", null);
        return results;
    }

    /**
     * 
     * @param results
     *     The Results
     */
    public void setResults(List<Result> results) {
        Meldelio.evaluateEvent(this, "setResults", new Object[] {results});
        this.results = results;
    }

    /**
     * 
     * @return
     *     The totalCount
     */
    public String getTotalCount() {
        Meldelio.evaluateEvent(this, "getTotalCount", null);
        return totalCount;
    }

    /**
     * 
     * @param totalCount
     *     The TotalCount
     */
    public void setTotalCount(String totalCount) {
        Meldelio.evaluateEvent(this, "setTotalCount", new Object[] {totalCount});
        this.totalCount = totalCount;
    }

    /**
     * 
     * @return
     *     The exception
     */
    public String getException() {
        Meldelio.evaluateEvent(this, "getException", null);
        return exception;
    }

    /**
     * 
     * @param exception
     *     The Exception
     */
    public void setException(String exception) {
        Meldelio.evaluateEvent(this, "setException", new Object[] {exception});
        this.exception = exception;
    }

}
