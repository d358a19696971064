/*
 * Read-only view of a search's job and image ids, tags and results.
 */
package it.dralefen.sdk;

import java.util.List;

public interface DralefenSearchResponse {
    String getJobId();
    String getImageId();
    @Deprecated
    String getDatasetId();
    List<String> getTags();
    List<DralefenSearchResult> getResults();
}
