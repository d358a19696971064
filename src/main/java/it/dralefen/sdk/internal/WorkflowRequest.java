/*
 * A JSONObject that is itself an execute-workflow message. Builder collects the fields and build
 * hands them to the private constructor, which writes them as JSON keys. The anchor pair becomes a
 * nested x/y object, the job UUID becomes its short string form, and a missing fingerprint becomes
 * an empty string.
 */
package it.dralefen.sdk.internal;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

class WorkflowRequest extends JSONObject {

    private WorkflowRequest(
            final Float[] anchor,
            final JSONObject workflowOptions,
            final String countryCode,
            final String fingerprint,
            final String imageBytes,
            final String imageUrl,
            final String languageCode,
            final boolean demoMode,
            final String jobId) {
        // With org.json, putting a null value removes the key, so a null anchor, country, image,
        // language, job id or options leaves that key out, while demo_mode and msg_type are always
        // written.
        try {
            this.put("anchor", buildAnchor(anchor));
            this.put("demo_mode", demoMode);
            this.put("country_code", countryCode);
            // Only fingerprint is replaced when null, so this key is always present.
            this.put("fingerprint", fingerprint == null ? "" : fingerprint);
            this.put("image_bytes", imageBytes);
            this.put("image_url", imageUrl);
            this.put("job_id", jobId);
            this.put("language_code", languageCode);
            this.put("msg_type", "execute-workflow");
            this.put("workflow_options", workflowOptions);
        } catch (JSONException e) { }
    }

    private JSONObject buildAnchor(final Float[] anchor) {
        // The anchor needs exactly two non-null entries: {0.5f, 0.25f} gives {"x":0.5,"y":0.25},
        // while a one-element array or a null entry returns null and so no anchor key is written.
        if (anchor == null ||
                anchor.length != 2||
                anchor[0] == null ||
                anchor[1] == null) {
            return null;
        }

        JSONObject anchorObject = new JSONObject();

        try {
            anchorObject.put("x", anchor[0]);
            anchorObject.put("y", anchor[1]);
        } catch (JSONException e) { }

        return anchorObject;
    }

    /**
     * Fluent builder; each setter returns this so calls chain, and fields never set stay null,
     * with demoMode false.
     */
    static class Builder {
        private Float[] anchor;
        private JSONObject workflowOptions;
        private String countryCode;
        private String fingerprint;
        private String imageBytes;
        private String imageUrl;
        private String languageCode;
        private boolean demoMode;
        private String jobId;

        public Builder() { }

        public Builder setAnchor(Float[] anchor) {
            this.anchor = anchor;

            return this;
        }

        public Builder setFingerprint(String fingerprint) {
            this.fingerprint = fingerprint;

            return this;
        }

        public Builder setImageBytes(String imageBytes) {
            this.imageBytes = imageBytes;

            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;

            return this;
        }

        public Builder setLanguageCode(String languageCode) {
            this.languageCode = languageCode;

            return this;
        }

        public Builder setCountryCode(String countryCode) {
            this.countryCode = countryCode;

            return this;
        }

        public Builder setDemoMode(boolean demoMode) {
            this.demoMode = demoMode;

            return this;
        }

        /**
         * Stores the short string form of the UUID; a null UUID is passed straight to
         * DralefenShortUUID.
         */
        public Builder setJobId(UUID jobId) {
            DralefenShortUUID shortUUID = new DralefenShortUUID(jobId);
            this.jobId = shortUUID.toShortString();

            return this;
        }

        public Builder setWorkflowOptions(JSONObject workflowOptions) {
            this.workflowOptions = workflowOptions;

            return this;
        }

        /**
         * Each call builds a new request from the current fields, so one builder can produce
         * several requests.
         */
        public WorkflowRequest build() {
            return new WorkflowRequest(
                anchor,
                workflowOptions,
                countryCode,
                fingerprint,
                imageBytes,
                imageUrl,
                languageCode,
                demoMode,
                jobId);
        }
    }
}
