/*
 * An analytics event held directly as a JSON object. initWithDescriptor fills in action, category,
 * an ISO-8601 UTC timestamp and the list of custom-dimension keys the descriptor allows;
 * initWithJson rebuilds an event from stored JSON and adds the given hit number. The allowed-key
 * list lives only in the Java field, not in the JSON, so an event rebuilt by initWithJson accepts
 * no custom dimensions.
 */
package it.dralefen.sdk.internal.analytics;

import android.text.TextUtils;

import it.dralefen.sdk.internal.util.DateUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent extends JSONObject {

    private static final String KEY_CUSTOM_DIMENSIONS = "custom_dimensions";
    private static final String KEY_EVENT_ACTION  = "event_action";
    private static final String KEY_EVENT_CATEGORY = "event_category";
    private static final String KEY_HIT_NUMBER = "hit_number";
    private static final String KEY_HIT_TIMESTAMP = "hit_timestamp";
    private static final String KEY_JOB_ID = "job_id";

    private List<String> validCustomDimensionKeys;

    // Static

    private static String getTimestampNow() {
        return DateUtils.getIso8601UtcStringForNow();
    }

    public static AnalyticsEvent initWithDescriptor(BaseEventDescriptor descriptor) {
        return new AnalyticsEvent()
                .putField(KEY_EVENT_ACTION, descriptor.getAction())
                .putField(KEY_EVENT_CATEGORY, descriptor.getCategory())
                .putField(KEY_HIT_TIMESTAMP, getTimestampNow())
                .setValidCustomDimensionKeys(descriptor.getValidCustomDimensionKeys());
    }

    public static AnalyticsEvent initWithJson(final String json, final int hitNumber) {
        if (!TextUtils.isEmpty(json)) {
            try {
                // Returns null for empty or malformed JSON; a hit_number already in the JSON is
                // overwritten by the row id passed in.
                return new AnalyticsEvent(json).putField(KEY_HIT_NUMBER, hitNumber);
            } catch (JSONException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    // Public

    public AnalyticsEvent addCustomDimension(final String key, Object value) {
        // Keys outside the allowed list are ignored silently: with allowed keys ["a"], adding "a"
        // with 1 gives {"custom_dimensions":{"a":1}}, while adding "b" changes nothing.
        if ((validCustomDimensionKeys != null) && validCustomDimensionKeys.contains(key)) {
            try {
                // The nested object is created on the first accepted dimension and reused for
                // later ones.
                if (!has(KEY_CUSTOM_DIMENSIONS)) {
                    put(KEY_CUSTOM_DIMENSIONS, new JSONObject());
                }

                optJSONObject(KEY_CUSTOM_DIMENSIONS).put(key, value);
            } catch (JSONException ignore) { }
        }

        return this;
    }

    public int getHitNumber() {
        // Gives 0 when no hit number has been set, as for a freshly created event.
        return optInt(KEY_HIT_NUMBER);
    }

    public String getHitTimestamp() {
        return optString(KEY_HIT_TIMESTAMP);
    }

    public void setHitNumber(String number) {
        // Stored as a string; optInt in getHitNumber still reads a numeric string such as "42" as
        // 42.
        putField(KEY_HIT_NUMBER, number);
    }

    public void setJobId(String jobId) {
        if (jobId != null) {
            putField(KEY_JOB_ID, jobId);
        }
    }

    // Private

    private AnalyticsEvent() {
        super();
    }

    private AnalyticsEvent(String json) throws JSONException {
        super(json);
    }

    /**
     * A JSONException is ignored so chained calls always continue; a failed put leaves that field
     * unchanged.
     */
    private AnalyticsEvent putField(String key, Object value) {
        try {
            this.put(key, value);
        } catch (JSONException ignore) { }

        return this;
    }

    private AnalyticsEvent setValidCustomDimensionKeys(List<String> keys) {
        validCustomDimensionKeys = keys;
        return this;
    }
}
