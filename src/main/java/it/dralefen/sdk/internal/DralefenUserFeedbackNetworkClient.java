package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.config.ConfigManager;
import it.dralefen.sdk.internal.util.Logging;

import org.json.JSONObject;

/**
 * Posts one star rating as a JSON body to the user feedback endpoint.
 */
public class DralefenUserFeedbackNetworkClient extends BaseNetworkClient {

    private static final String KEY_DATASET_ID = "dataset_id";
    private static final String KEY_IMAGE_ID = "image_id";
    private static final String KEY_ITEM_IMAGE_URL = "item_image_url";
    private static final String KEY_JOB_ID = "job_id";
    private static final String KEY_OPERATION = "operation";
    private static final String KEY_POSITION = "position";
    private static final String KEY_RATING = "rating";
    private static final String KEY_SOURCE = "source";
    private static final String VALUE_SOURCE = "android_sdk";

    private final DralefenUserFeedbackNetworkDescriptor descriptor;

    public DralefenUserFeedbackNetworkClient(DralefenUserFeedbackNetworkDescriptor descriptor, ConfigManager configManager) {
        super(configManager);
        // This assert only runs when Java assertions are enabled, so it cannot be relied on to
        // stop a null descriptor.
        assert descriptor != null;
        this.descriptor = descriptor;
    }

    /**
     * @param datasetId Dralefen's search dataset id
     * @param imageId Dralefen's search image id
     * @param jobId Dralefen's search job id
     * @param itemImageUrl the image URL of the item
     * @param operation the search operation
     * @param position the item's position in the returned list
     * @param rating the user feedback rating
     * @return if the post was successful
     */
    public boolean postRating(
            String datasetId,
            String imageId,
            String jobId,
            String itemImageUrl,
            String operation,
            int position,
            int rating) {

        // responseCode is set on every path: the post result, or -1 after any exception.
        int responseCode;
        try {
            JSONObject body = new JSONObject();
            body.put(KEY_IMAGE_ID, imageId);
            body.put(KEY_ITEM_IMAGE_URL, itemImageUrl);
            body.put(KEY_OPERATION, operation);
            body.put(KEY_DATASET_ID, datasetId);
            body.put(KEY_POSITION, position);
            body.put(KEY_JOB_ID, jobId);
            body.put(KEY_SOURCE, VALUE_SOURCE);
            body.put(KEY_RATING, rating);

            // toString(4) pretty-prints the body with four-space indentation, for the debug log
            // only.
            Logging.getInstance().d("Dralefen", "postRating: " + body.toString(4));
            responseCode = this.post(descriptor.getUserFeedbackRequestUrl(), body);
        } catch (Exception e) {
            Logging.getInstance().e("Dralefen", "error posting rating", e);
            // -1 is used as a code that isSuccess does not treat as success, so any failure makes
            // this method return false.
            responseCode = -1;
        }
        return isSuccess(responseCode);
    }
}
