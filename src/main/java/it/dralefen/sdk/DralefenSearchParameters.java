/*
 * Mutable search settings: a demo flag, country and language codes, and a JSON object of workflow
 * options. equals compares all four, treating two nulls as equal and comparing the JSON key by
 * key. The setter and the copy constructor both store their own copy of the JSON, made by
 * reparsing its text, so later edits to the caller's object do not leak in.
 */
package it.dralefen.sdk;

import it.dralefen.sdk.internal.util.Logging;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class DralefenSearchParameters {

    private boolean demoMode;
    private String countryCode;
    private String languageCode;
    private JSONObject workflowOptions;

    public DralefenSearchParameters() {

    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof DralefenSearchParameters)) return false;
        if (demoMode != ((DralefenSearchParameters) obj).isDemoMode()) return false;
        if (countryCode != null && !countryCode.equals(((DralefenSearchParameters) obj).getCountryCode())) {
            return false;
        }
        if (countryCode == null && ((DralefenSearchParameters) obj).getCountryCode() != null) {
            return false;
        }
        if (languageCode != null && !languageCode.equals(((DralefenSearchParameters) obj).getLanguageCode())) {
            return false;
        }
        if (languageCode == null && ((DralefenSearchParameters) obj).getLanguageCode() != null) {
            return false;
        }
        if (!workflowOptionsMatch(((DralefenSearchParameters) obj).getWorkflowOptions())) {
            return false;
        }
        return true;
    }

    /**
     * Equal lengths plus every key of this object mapping to an equal value in the other is
     * enough, since a length match rules out extra keys on the other side. For example, {"a":1}
     * against {"b":1} has equal lengths, but opt("a") on the other returns null, so the result is
     * false.
     */
    boolean workflowOptionsMatch(JSONObject otherWorkflowOoptions) {
        if (workflowOptions == null && otherWorkflowOoptions == null) {
            return true;
        } else if (workflowOptions == null || otherWorkflowOoptions == null) {
            return false;
        } else {
            // check lengths
            if (workflowOptions.length() != otherWorkflowOoptions.length()) {
                return false;
            }

            // check pair equality
            Iterator<String> keys = workflowOptions.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object object1 = workflowOptions.opt(key);
                // opt returns null for a missing key instead of throwing.
                Object object2 = otherWorkflowOoptions.opt(key);

                if (object1 == null) {
                    // if object1 is null it can never be equal to not null
                    if (object2 != null) {
                        return false;
                    }
                } else {
                    if (!object1.equals(object2)) {
                        return false;
                    }
                }
            }

            return true;
        }
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public JSONObject getWorkflowOptions() {
        return workflowOptions;
    }

    public boolean isDemoMode() {
        return demoMode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDemoMode(boolean demoMode) {
        this.demoMode = demoMode;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setWorkflowOptions(JSONObject workflowOptions) {
        // Passing null clears the options.
        JSONObject workflowOptionsCopy = null;
        if (workflowOptions != null) {
            try {
                // The text round trip gives a deep copy. If parsing fails, the error is logged and
                // the options end up null.
                workflowOptionsCopy = new JSONObject(workflowOptions.toString());
            } catch (JSONException e) {
                Logging.getInstance().e("Dralefen", "setWorkflowOptions", e);
            }
        }
        this.workflowOptions = workflowOptionsCopy;
    }

    /**
     * The strings are shared, while the JSON options are copied again through setWorkflowOptions.
     */
    public DralefenSearchParameters(DralefenSearchParameters searchParameters) {
        demoMode = searchParameters.isDemoMode();
        countryCode = searchParameters.getCountryCode();
        languageCode = searchParameters.getLanguageCode();
        setWorkflowOptions(searchParameters.getWorkflowOptions());
    }
}
