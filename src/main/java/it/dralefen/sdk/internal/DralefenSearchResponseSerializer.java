/*
 * Writes a search response back to JSON as an object with the job id and a data object holding the
 * results array. Each result is converted by DralefenSearchResultSerializer. JSON errors are
 * swallowed, so a field whose write fails is simply left out.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchResult;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DralefenSearchResponseSerializer extends BaseResponseSerializer<DralefenSearchResponse> {

    @Override
    public String serialize(DralefenSearchResponse response) {
        JSONObject jsonObject = convertToJsonObject(response);
        // A null response produces null rather than an empty JSON string.
        return jsonObject != null ? jsonObject.toString() : null;
    }

    @Override
    public JSONObject convertToJsonObject(DralefenSearchResponse response) {
        JSONObject jsonObject = null;

        if (response != null) {
            jsonObject = new JSONObject();
            try {
                // With org.json, putting a null value removes the key, so a response without a job
                // id serialises with no "job_id" field.
                jsonObject.put(KEY_JOB_ID, response.getJobId());
                jsonObject.put(KEY_DATA, buildJsonObject(response));
            } catch (JSONException ignore) {
            }
        }

        return jsonObject;
    }

    private JSONObject buildJsonObject(DralefenSearchResponse response) {
        JSONObject data = new JSONObject();
        try {
            data.put(KEY_RESULTS, buildResultsArray(response.getResults()));
        } catch (JSONException ignore) {
        }

        return data;
    }

    private JSONArray buildResultsArray(List<DralefenSearchResult> results) {
        JSONArray jsonArray = new JSONArray();
        // A null results list still produces an empty array, so "results" is always present under
        // "data".
        if(results != null){
            DralefenSearchResultSerializer serializer = new DralefenSearchResultSerializer();
            for(DralefenSearchResult result: results) {
                // Each result is converted by DralefenSearchResultSerializer and added in list order.
                jsonArray.put(serializer.convertToJsonObject(result));
            }
        }
        return jsonArray;
    }

    private static final String KEY_JOB_ID = "job_id";
    private static final String KEY_DATA = "data";
    private static final String KEY_RESULTS = "results";

}
