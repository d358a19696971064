/*
 * Turns a JSON response body into a list of DralefenError values of type UNKNOWN, one for each
 * non-empty string in the top-level errors array.
 */
package it.dralefen.sdk.internal;

import android.text.TextUtils;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ErrorsDeserializer extends BaseResponseDeserializer<List<DralefenError>> {
    @Override
    public List<DralefenError> deserialize(String json) {
        // Empty input or invalid JSON returns null rather than an empty list.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject o = new JSONObject(json);
                return deserialize(o);
            } catch (JSONException e) {
            }
        }

        return null;
    }

    @Override
    public List<DralefenError> deserialize(JSONObject o) {
        List<DralefenError> errors = null;
        if (o != null) {
            JSONArray errorArray = o.optJSONArray("errors");
            // A missing or empty array gives null, while an array whose entries are all empty
            // gives an empty list, so callers must handle both.
            if (errorArray != null && errorArray.length() > 0) {
                errors = new ArrayList<>();
                for (int i = 0; i < errorArray.length(); i++) {
                    String message = errorArray.optString(i);

                    if (!TextUtils.isEmpty(message)) {
                        DralefenError error = new DralefenError(DralefenErrorType.UNKNOWN, message);
                        errors.add(error);
                    }
                }
            }
        }

        return errors;
    }
}
