/*
 * Adds the setters that deserializers need on top of the public read-only response: job id,
 * results, image id, dataset id and tags, which can be replaced or appended one at a time.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchResult;

import java.util.List;

public interface DralefenSearchResponseInternal extends DralefenSearchResponse {
    void setJobId(String jobId);

    void setResults(List<DralefenSearchResult> results);

    void setImageId(String imageId);

    void setDatasetId(String datasetId);

    void setTags(List<String> tags);

    void appendTag(String tag);
}
