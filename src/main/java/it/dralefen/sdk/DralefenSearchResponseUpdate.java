package it.dralefen.sdk;

import java.util.List;

/**
 * Exposes possible progressive updates to the client upon
 * receiving results from a search request.  There are four possible update types; all of them
 * have a response property, which is the dralefen search response currently being built by the search
 * task.
 *
 */
public abstract class DralefenSearchResponseUpdate<T> {
    private DralefenSearchResponse response;
    private T value;

    public DralefenSearchResponseUpdate(DralefenSearchResponse response, T value) {
        this.response = response;
        this.value = value;
    }

    /**
     * The result response reconstructed up to this point in time
     */
    public DralefenSearchResponse getResponse() {
        return response;
    }

    /**
     * A specific value. The value type is based on the implementing class.
     */
    public T getValue() {
        return value;
    }

    /**
     * A Job was created while building the dralefen search response.
     */
    public static final class JobCreated extends DralefenSearchResponseUpdate<String> {
        public JobCreated (DralefenSearchResponse response, String jobId) {
            super(response, jobId);
        }
    }

    /**
     * A Tag was found and connected to the dralefen search response.
     */
    public static final class TagFound extends DralefenSearchResponseUpdate<String> {

        public TagFound(DralefenSearchResponse response, String tag) {
            super(response, tag);
        }
    }

    /**
     * The image was successfully uploaded and connected to the dralefen search response.
     */
    public static final class ImageUploaded extends DralefenSearchResponseUpdate<Boolean> {

        public ImageUploaded(DralefenSearchResponse response, Boolean value) {
            super(response, value);
        }
    }

    /**
     * A batch of results was successfully fetched and connected to the dralefen search response.
     */
    public static final class ResultsReceived extends DralefenSearchResponseUpdate<List<DralefenSearchResult>> {

        public ResultsReceived(DralefenSearchResponse response, List<DralefenSearchResult> results) {
            super(response, results);
        }
    }
}
