/*
 * Mutable holder for a search response: job id, image id, dataset id, tags and the list of
 * results. The setters come from DralefenSearchResponseInternal, which deserializers use to fill
 * the object.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResult;

import java.util.ArrayList;
import java.util.List;

class DralefenSearchResponseImpl implements DralefenSearchResponseInternal {
    private String jobId;
    private String imageId;
    private String datasetId;
    /**
     * Starts empty, so appendTag works before any setTags call.
     */
    private ArrayList<String> tags = new ArrayList<>();
    private List<DralefenSearchResult> results;

    @Override
    public void appendTag(String tag) {
        this.tags.add(tag);
    }

    @Override
    public String getDatasetId() {
        return this.datasetId;
    }

    @Override
    public String getImageId() {
        return this.imageId;
    }

    @Override
    public String getJobId() {
        return jobId;
    }

    @Override
    public List<DralefenSearchResult> getResults() {
        // Returns the list stored by setResults, not a copy.
        return results;
    }

    @Override
    public List<String> getTags() {
        // Returns the live list, so appended tags show up in lists obtained earlier.
        return this.tags;
    }

    @Override
    public void setDatasetId(String datasetId) {
        this.datasetId = datasetId;
    }

    @Override
    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    @Override
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @Override
    public void setResults(List<DralefenSearchResult> results) {
        this.results = results;
    }

    @Override
    public void setTags(List<String> tags) {
        assert tags != null;
        // The tags are copied, so later changes to the caller's list do not affect this response,
        // and vice versa.
        this.tags = new ArrayList<>(tags);
    }
}
