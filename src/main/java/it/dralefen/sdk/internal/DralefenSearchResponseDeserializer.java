/*
 * Turns a search response, given as a JSON string or object, into a DralefenSearchResponseImpl.
 * The string form parses and delegates to the object form. The object form sets the job id and the
 * list built by parseResults. getTag separately extracts the tag value from a tag-found workflow
 * message.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResult;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a search response: job_id plus data.results, with each result parsed by
 * DralefenSearchResultDeserializer.
 */
public class DralefenSearchResponseDeserializer extends BaseResponseDeserializer<DralefenSearchResponseImpl> {

    private static final String KEY_DATA = "data";
    private static final String KEY_JOB_ID = "job_id";
    private static final String KEY_RESULTS = "results";
    private static final String KEY_TAG = "tag";

    /**
     * The message type is checked only by an assertion, so with assertions disabled any message's
     * "tag" field is read.
     */
    String getTag(DralefenWorkflowTaskMessage message){
        assert message.getMsgType().equals("tag-found");
        return message.getData().optString(KEY_TAG);
    }

    @Override
    public DralefenSearchResponseImpl deserialize(String message) {
        // A null message and malformed JSON both yield null. Only the parse failure is logged.
        if (message != null) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                return deserialize(jsonObject);
            } catch (JSONException e) {
                Logging.getInstance().e("Dralefen", "DralefenSearchResponseDeserializer.deserialize", e);
            }
        }

        return null;
    }

    /**
     * Never returns null. A missing data object or results array gives an empty list, and array
     * entries that are not JSON objects are skipped.
     */
    List<DralefenSearchResult> parseResults(JSONObject data){
        List<DralefenSearchResult> results = new ArrayList<>();
        if(data != null) {
            DralefenSearchResultDeserializer resultDeserializer = new DralefenSearchResultDeserializer();

            JSONArray resultsArray = data.optJSONArray(KEY_RESULTS);
            if(resultsArray != null) {
                for (int i = 0; i < resultsArray.length(); ++i) {
                    JSONObject resultJSON = resultsArray.optJSONObject(i);
                    if(resultJSON != null) {
                        // Whatever the result deserializer returns is added as is, in array order.
                        DralefenSearchResult searchResult = resultDeserializer.deserialize(resultJSON);
                        results.add(searchResult);
                    }
                }
            }
        }
        return results;
    }

    @Override
    public DralefenSearchResponseImpl deserialize(JSONObject jsonObject) {
        DralefenSearchResponseImpl response = null;
        if (jsonObject != null) {
            response = new DralefenSearchResponseImpl();
            // Only job id and results are filled here. The image id, dataset id and tags stay at
            // their defaults.
            response.setJobId(jsonObject.optString(KEY_JOB_ID));

            JSONObject data = jsonObject.optJSONObject(KEY_DATA);
            response.setResults(parseResults(data));
        }

        return response;
    }

}
