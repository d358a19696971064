/*
 * Wraps one stored search for the history list. It loads the preview image asynchronously through
 * the completed request, derives a title from the first item of the first result through a mapping
 * spec from the config helper, and sums item counts across all results. Title and count are
 * computed lazily and cached on the instance, so later changes to the search are not reflected.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchResult;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.internal.config.ConfigHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UI data model for the preview of a search in the history.
 */
class DralefenSearchHistoryModel_HistoricSearch extends DralefenSearchHistoryModel_Base {

    private static final boolean assertionsOff = true;

    private final DralefenSearch search;
    private final ConfigHelper configHelper;
    /**
     * Stays null when no title can be derived, so getTitle retries the lookup on every call until
     * one is found.
     */
    private String cachedTitle;
    /**
     * Set to 0 before counting, so even a search without results is counted once and then cached.
     */
    private Integer cachedCount;

    DralefenSearchHistoryModel_HistoricSearch(DralefenSearch search, ConfigHelper configHelper) {
        if (!assertionsOff && search == null) {
            throw new AssertionError();
        }
        if (!assertionsOff && configHelper == null) {
            throw new AssertionError();
        }

        this.search = search;
        this.configHelper = configHelper;
    }

    /**
     * Does nothing without a callback or a search.
     */
    void loadImage(DralefenImageCallback imageCallback) {
        if (imageCallback == null) return;
        if (search == null) return;

        // This assumes every historic search holds a DralefenCompletedSearchRequest; any other
        // request type throws ClassCastException.
        final DralefenCompletedSearchRequest savedSearch = (DralefenCompletedSearchRequest) search.getRequest();
        savedSearch.loadImageAsync(imageCallback);
    }

    String getId() {
        return search != null ? search.getId() : null;
    }

    /**
     * Only the first item of the first result is mapped. An empty result list, empty items, no
     * mapping spec for the result's mapping id, or a JSONException all leave the title empty.
     */
    String getTitle() {
        if (cachedTitle != null) return cachedTitle;
        if (search == null) return "";

        final DralefenSearchResponse response = search.getResponse();

        if (response != null) {
            final List<DralefenSearchResult> results = response.getResults();

            if (results != null && !results.isEmpty()) {
                final DralefenSearchResult firstResult = results.get(0);

                if (firstResult != null && firstResult.getItems() != null && firstResult.getItems().length() > 0) {
                    final MappingSpec mappingSpec = configHelper.getMappingSpecFromMappingId(firstResult.getMappingId());

                    if (mappingSpec != null) {
                        try {
                            final JSONObject itemJson = firstResult.getItems().getJSONObject(0);
                            final DralefenMappedSearchResultItem dralefenMappedItem = DralefenMappedItemProvider.fromJsonObject(itemJson, mappingSpec);

                            if (dralefenMappedItem != null) {
                                cachedTitle = dralefenMappedItem.getName();
                            }
                        } catch (JSONException e) {
                            // Do Nothing
                        }
                    }
                }
            }
        }

        return cachedTitle != null ? cachedTitle : "";
    }

    String getCountText() {
        if (cachedCount != null) return String.valueOf(cachedCount);
        if (search == null) return "";

        // For example, results with 3 and 2 items give "5"; null results and null item arrays add
        // nothing.
        cachedCount = 0;
        final DralefenSearchResponse response = search.getResponse();

        if (response != null) {
            final List<DralefenSearchResult> results = response.getResults();

            if (results != null) {
                for (DralefenSearchResult result : results) {
                    if (result != null) {
                        final JSONArray items = result.getItems();

                        if (items != null) {
                            cachedCount += items.length();
                        }
                    }
                }
            }
        }

        return String.valueOf(cachedCount);
    }

    /**
     * View type 4 marks a historic search row; the other models use 1, 2 and 3.
     */
    @Override
    int getViewType() {
        return 4;
    }
}
