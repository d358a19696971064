package it.dralefen.sdk;

/**
 * String keys and value enums for the options map passed to DralefenLensView.init.
 */
public class DralefenOptions {
    /**
     * Key used to pass a local detector threshold value via the `options`
     * parameter of {@link DralefenLensView#init(DralefenSession, String, java.util.HashMap)}.
     * <p>
     * The local detector threshold you decide to use in your app is determined by a number of
     * factors that are specific to your Dralefen account. If you feel changing this threshold
     * may be required for your account, please contact your CSM.
     */
    public static final String KEY_DETECTION_THRESHOLD = "DralefenKeyDetectionThreshold";

    /*
     * Key used to prevent the SDK from searching when a barcode has been localized.
     * Note - the barcode detection task will _still_ run in the background, but it's
     * results will be completely ignored.
     */
    public static final String KEY_DISABLE_BARCODE_SEARCH_TASK = "DralefenKeyDisableBarcodeSearchTask";

    /**
     * Key for a comma-separated list of Lens identifiers.
     */
    public static final String KEY_LENSES = "DralefenOptionLenses";
    @Deprecated
    public static final String KEY_UNIVERSAL_LENS_LOCAL_DETECTION_MODE = "DralefenOptionUniversalLensLocalDetectionMode";
    public static final String KEY_SEARCH_RESULTS_LIST_TYPE = "DralefenOptionSearchResultsListType";

    /**
     * Key for the lens capture mode.
     */
    public static final String KEY_CAPTURE_MODE = "captureMode";

    /**
     * @see #KEY_UNIVERSAL_LENS_LOCAL_DETECTION_MODE
     */
    public enum LensLocalDetectionMode {
        DEFAULT("default"),
        CONTINUOUS("continuous"),
        TAP_TO_SEARCH("tapToSearch");

        private final String text;

        LensLocalDetectionMode(String text) {
            this.text = text;
        }

        /**
         * Matching ignores case, so "TAPTOSEARCH" maps to TAP_TO_SEARCH. Unknown or null text
         * returns null rather than throwing.
         */
        public static LensLocalDetectionMode fromString(String text) {
            for (LensLocalDetectionMode mode : LensLocalDetectionMode.values()) {
                if (mode.text.equalsIgnoreCase(text)) {
                    return mode;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * @see #KEY_SEARCH_RESULTS_LIST_TYPE
     */
    public enum SearchResultsListType {
        LIST("list"),
        GRID("grid");

        private final String text;

        SearchResultsListType(String text) {
            this.text = text;
        }

        /**
         * Case-insensitive, for example "Grid" gives GRID. Unknown or null text returns null.
         */
        public static SearchResultsListType fromString(String text) {
            for (SearchResultsListType type : SearchResultsListType.values()) {
                if (type.text.equalsIgnoreCase(text)) {
                    return type;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * @see #KEY_CAPTURE_MODE
     */
    public enum LensCaptureMode {
        BATCH("batch"),
        SINGLE("single"),
        LEGACY_MULTI("legacyMulti");

        private final String text;

        LensCaptureMode(String text) {
            this.text = text;
        }

        /**
         * Case-insensitive, for example "LegacyMulti" gives LEGACY_MULTI. Unknown or null text
         * returns null.
         */
        public static LensCaptureMode fromString(String text) {
            for (LensCaptureMode mode : LensCaptureMode.values()) {
                if (mode.text.equalsIgnoreCase(text)) {
                    return mode;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
