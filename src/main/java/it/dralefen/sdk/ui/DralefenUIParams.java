/*
 * Converts launch parameters between object form and a Bundle: lens ids, an activity mode, and an
 * options map. putX calls followed by pack write lens ids as a JSON array, the mode as a string,
 * and four known option keys into the backing bundle. get(bundle) reverses this through unpack.
 * Per-lens options are stored under the lens id itself as the bundle key. Both directions read
 * lens ids from the shared DralefenContext config, so lenses the config does not list are dropped
 * when packing and ignored when unpacking.
 */
package it.dralefen.sdk.ui;

import android.os.Bundle;
import android.text.TextUtils;

import it.dralefen.sdk.DralefenActivityMode;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.internal.DralefenContext;
import it.dralefen.sdk.internal.config.LensSpec;
import it.dralefen.sdk.internal.util.Logging;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DralefenUIParams {

    private static final String PARAM_KEY_MODE = "PARAM_KEY_MODE";
    private static final String PARAM_KEY_LENS_IDS_JSON = "PARAM_KEY_LENS_IDS_JSON";

    private static final String PARAM_KEY_SEARCH_RESULTS_LIST_TYPE =
            "PARAM_KEY_SEARCH_RESULTS_LIST_TYPE";

    private static final String PARAM_KEY_DISABLE_BARCODE_SEARCH_TASK =
            "DralefenParamDisableBarcodeSearchTask";

    private static final String PARAM_KEY_DETECTIONTHRESHOLD = "DralefenParamDetectionThreshold";

    /**
     * pack writes into this bundle and returns the same object, so calling pack again overwrites
     * its keys. get() starts from a new empty bundle.
     */
    private final Bundle bundle;

    /**
     * Null until putLensIds or unpackLensIds sets it; getLensIdsWithFallback creates it or fills
     * it in place.
     */
    private List<String> lensIds;

    private DralefenActivityMode mode;

    /**
     * Keys are option name strings. "DralefenOptionLenses" maps each lens id to a map whose
     * "captureMode" holds a LensCaptureMode.
     */
    private HashMap<String, Object> options;

    private DralefenUIParams(Bundle bundle) {
        this.bundle = bundle;
    }

    /**
     * Writes only ids that the config knows. Example: lensIds ["a","x"] with configured lenses a
     * and b gives "[\"a\"]"; a null or empty lensIds gives every configured id through the
     * fallback.
     */
    private void packLensIds() {
        Map<String, LensSpec> lensSpecMap =
                DralefenContext.getShared().configManager.getConfig().getLensSpecs();

        JSONArray jsonArray = new JSONArray();

        List<String> lensIdsWithFallback = getLensIdsWithFallback();
        for (String lensId : lensIdsWithFallback) {
            if (lensSpecMap.containsKey(lensId)) {
                jsonArray.put(lensId);
            }
        }

        bundle.putString(PARAM_KEY_LENS_IDS_JSON, jsonArray.toString());
    }

    /**
     * With no mode, no key is written, so unpackMode leaves mode null.
     */
    private void packMode() {
        if (mode != null) {
            bundle.putString(PARAM_KEY_MODE, mode.toString());
        }
    }

    /**
     * Only these four option keys are written; any other entries in the options map are not
     * carried into the bundle.
     */
    private void packOptions() {

        if (options != null) {

            if (options.containsKey("DralefenOptionLenses")) {
                HashMap<String, Object> lensInfo =
                        (HashMap<String, Object>) options.get("DralefenOptionLenses");
                if (lensInfo != null) {
                    Map<String, LensSpec> lensSpecMap =
                            DralefenContext.getShared().configManager.getConfig().getLensSpecs();
                    // The loop runs over configured lens ids, not lensInfo keys, so options for
                    // lenses missing from the config are dropped.
                    for (String lensId : lensSpecMap.keySet()) {
                        if (lensInfo.containsKey(lensId)) {
                            JSONObject jsonLensOptions =
                                    lensOptionsToJson((HashMap<String, Object>) lensInfo.get(lensId));
                            bundle.putString(lensId, jsonLensOptions.toString());
                        }
                    }
                }
            }

            if (options.containsKey("DralefenOptionSearchResultsListType")) {
                // Stored as text and turned back into a SearchResultsListType by fromString in
                // unpackOptions.
                bundle.putString(
                        PARAM_KEY_SEARCH_RESULTS_LIST_TYPE,
                        options.get("DralefenOptionSearchResultsListType").toString());
            }

            if (options.containsKey("DralefenKeyDisableBarcodeSearchTask")) {
                bundle.putBoolean(
                        PARAM_KEY_DISABLE_BARCODE_SEARCH_TASK,
                        (Boolean) options.get("DralefenKeyDisableBarcodeSearchTask"));
            }

            if (options.containsKey("DralefenKeyDetectionThreshold")) {
                bundle.putInt(
                        PARAM_KEY_DETECTIONTHRESHOLD,
                        (Integer) options.get("DralefenKeyDetectionThreshold"));
            }
        }
    }

    /**
     * The three steps read separate keys, so their order does not matter; the instance is returned
     * for the static get factories.
     */
    private DralefenUIParams unpack() {
        unpackLensIds();
        unpackMode();
        unpackOptions();
        return this;
    }

    /**
     * A missing or empty string, or "[]", leaves lensIds null because the list is created only
     * when the first element is read. On a parse error the error is logged and any ids read before
     * it are kept.
     */
    private void unpackLensIds() {
        if (bundle.containsKey(PARAM_KEY_LENS_IDS_JSON)) {
            String lensIdsJson = bundle.getString(PARAM_KEY_LENS_IDS_JSON);
            if (!TextUtils.isEmpty(lensIdsJson)) {
                try {
                    JSONArray jsonArray = new JSONArray(lensIdsJson);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        if (lensIds == null) {
                            lensIds = new ArrayList<>();
                        }
                        lensIds.add(jsonArray.getString(i));
                    }
                } catch (JSONException e) {
                    Logging.getInstance().e("Dralefen", "unable to convert lens ids to json", e);
                }
            }
        }
    }

    private void unpackMode() {
        if (bundle.containsKey(PARAM_KEY_MODE)) {
            String modeString = bundle.getString(PARAM_KEY_MODE);
            if (!TextUtils.isEmpty(modeString)) {
                // valueOf throws IllegalArgumentException for a name not in DralefenActivityMode.
                mode = DralefenActivityMode.valueOf(modeString);
            }
        }
    }

    /**
     * After this call options is never null and always contains "DralefenOptionLenses", which is
     * null when no configured lens id appears as a bundle key.
     */
    private void unpackOptions() {
        if (options == null) {
            options = new HashMap<>();
        }

        HashMap<String, Object> lensOptions = null;
        Map<String, LensSpec> lensSpecMap =
                DralefenContext.getShared().configManager.getConfig().getLensSpecs();
        for (String lensId : lensSpecMap.keySet()) {
            if (bundle.containsKey(lensId)) {
                if (lensOptions == null) {
                    lensOptions = new HashMap<>();
                }
                // The JSON for a lens that fails to parse is logged and skipped, while the other
                // lenses are still read.
                String jsonOptionsString = bundle.getString(lensId);
                try {
                    JSONObject jsonLensOptions = new JSONObject(jsonOptionsString);
                    lensOptions.put(lensId, parseLensOptions(jsonLensOptions));
                } catch (JSONException e) {
                    Logging.getInstance()
                            .e("Dralefen", "unable to add lens options for " + lensId, e);
                }
            }
        }
        options.put("DralefenOptionLenses", lensOptions);

        if (bundle.containsKey(PARAM_KEY_SEARCH_RESULTS_LIST_TYPE)) {
            String searchResultsListTypeString =
                    bundle.getString(PARAM_KEY_SEARCH_RESULTS_LIST_TYPE);
            if (!TextUtils.isEmpty(searchResultsListTypeString)) {
                options.put(
                        "DralefenOptionSearchResultsListType",
                        DralefenOptions.SearchResultsListType.fromString(searchResultsListTypeString));
            }
        }

        // getBoolean is called only when the key is present, so its default of false is never
        // returned.
        if (bundle.containsKey(PARAM_KEY_DISABLE_BARCODE_SEARCH_TASK)) {
            Boolean disableBarcodeTask =
                    bundle.getBoolean(PARAM_KEY_DISABLE_BARCODE_SEARCH_TASK);
            options.put("DralefenKeyDisableBarcodeSearchTask", disableBarcodeTask);
        }

        if (bundle.containsKey(PARAM_KEY_DETECTIONTHRESHOLD)) {
            int threshold = bundle.getInt(PARAM_KEY_DETECTIONTHRESHOLD);
            options.put("DralefenKeyDetectionThreshold", threshold);
        }
    }

    /**
     * With an empty bundle, lensIds and mode stay null and options becomes
     * {"DralefenOptionLenses": null}.
     */
    public static DralefenUIParams get() {
        return new DralefenUIParams(new Bundle()).unpack();
    }

    public static DralefenUIParams get(Bundle bundle) {
        return new DralefenUIParams(bundle).unpack();
    }

    /**
     * Walks options, then "DralefenOptionLenses", then the lens id, then "captureMode", and
     * returns SINGLE when any level is missing or null. The stored value goes through toString and
     * fromString, so it works whether the value is the enum or its string.
     */
    public static DralefenOptions.LensCaptureMode getCaptureModeForLens(
            String lensId, HashMap<String, Object> options) {

        // A null lensId is rejected by throwing AssertionError rather than returning the default.
        if (lensId == null) {
            throw new AssertionError();
        }

        DralefenOptions.LensCaptureMode CaptureMode = DralefenOptions.LensCaptureMode.SINGLE;

        if (options != null && options.containsKey("DralefenOptionLenses")) {

            HashMap<String, Object> lensInfo =
                    (HashMap<String, Object>) options.get("DralefenOptionLenses");

            if (lensInfo != null && lensInfo.containsKey(lensId)) {

                HashMap<String, Object> lensOptions =
                        (HashMap<String, Object>) lensInfo.get(lensId);

                if (lensOptions != null && lensOptions.containsKey("captureMode")) {
                    CaptureMode =
                            DralefenOptions.LensCaptureMode.fromString(
                                    lensOptions.get("captureMode").toString());
                }
            }
        }

        return CaptureMode;
    }

    /**
     * Fills the stored list in place and returns it, so an empty list passed to putLensIds gets
     * every configured id added to it.
     */
    public List<String> getLensIdsWithFallback() {
        if (lensIds == null) {
            lensIds = new ArrayList<>();
        }

        if (lensIds.isEmpty()) {
            lensIds.addAll(
                    DralefenContext.getShared()
                            .configManager
                            .getConfig()
                            .getLensSpecs()
                            .keySet());
        }

        return lensIds;
    }

    public DralefenActivityMode getMode() {
        return mode;
    }

    public HashMap<String, Object> getOptions() {
        return options;
    }

    /**
     * Packs lens ids first, and through the fallback this fills lensIds with configured ids if it
     * was empty.
     */
    public Bundle pack() {
        packLensIds();
        packMode();
        packOptions();
        return bundle;
    }

    /**
     * The list reference is kept as given; pack can later add to it.
     */
    public DralefenUIParams putLensIds(List<String> lensIds) {
        this.lensIds = lensIds;
        return this;
    }

    public DralefenUIParams putMode(DralefenActivityMode mode) {
        this.mode = mode;
        return this;
    }

    public DralefenUIParams putOptions(HashMap<String, Object> options) {
        this.options = options;
        return this;
    }

    /**
     * Reads only "captureMode"; any other keys in the lens JSON are ignored.
     */
    private HashMap<String, Object> parseLensOptions(JSONObject jsonLensOptions) {
        HashMap<String, Object> lensOptions = new HashMap<>();
        if (jsonLensOptions.has("captureMode")) {
            lensOptions.put(
                    "captureMode",
                    DralefenOptions.LensCaptureMode.fromString(
                            jsonLensOptions.optString("captureMode")));
        }
        return lensOptions;
    }

    private JSONObject lensOptionsToJson(HashMap<String, Object> lensOptions) {
        JSONObject jsonLensOptions = new JSONObject();
        // The value must be a LensCaptureMode because of the cast; a missing or null value gives
        // an empty JSON object.
        if (lensOptions.containsKey("captureMode") && lensOptions.get("captureMode") != null) {
            try {
                jsonLensOptions.put(
                        "captureMode",
                        ((DralefenOptions.LensCaptureMode)
                                        lensOptions.get("captureMode"))
                                .toString());
            } catch (JSONException e) {
                // On a JSON error the object is returned without captureMode, so that lens unpacks
                // with an empty options map.
                Logging.getInstance().e("Dralefen", "convertLensOptionMapToJson", e);
            }
        }
        return jsonLensOptions;
    }
}
