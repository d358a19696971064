/*
 * Conversions between strings, string lists and org.json values. Null or empty input yields an
 * empty string or null. Parse failures are logged and returned as null rather than thrown.
 */
package it.dralefen.sdk.internal;

import android.text.TextUtils;

import it.dralefen.sdk.internal.util.Logging;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    private static final String TAG = "Dralefen";

    /**
     * A null list gives "", while a list holding only nulls gives "[]"; null entries are skipped
     * and never appear in the array.
     */
    String toJsonArrayString(List<String> objects) {
        JSONArray jsonArray = null;
        String jsonArrayStr = null;
        if (objects != null) {
            jsonArray = new JSONArray();
            for (String object : objects)
                if (object != null)
                    jsonArray.put(object);
            jsonArrayStr = jsonArray.toString();
        }
        if (jsonArrayStr == null)
            return "";
        return jsonArrayStr;
    }

    /**
     * Null or empty input returns null without logging; malformed JSON is logged and also returns
     * null, so callers see the same result for both.
     */
    JSONObject toJsonObject(String s) {
        JSONObject result = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                 result = new JSONObject(s);
            } catch (JSONException e) {
                Logging.getInstance().e(TAG, "convertToJsonObject", e);
            }
        }
        return result;
    }

    /**
     * Same contract as toJsonObject, but the text must be a JSON array.
     */
    JSONArray toJsonArray(String s) {
        JSONArray result = null;
        if (!TextUtils.isEmpty(s)) {
            try {
                result = new JSONArray(s);
            } catch (JSONException e) {
                Logging.getInstance().e(TAG, "convertToJsonArray", e);
            }
        }
        return result;
    }
}
