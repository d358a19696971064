/*
 * Flattens a search response, in which each result holds its own array of items, into a single
 * item sequence, either raw JSON objects or items mapped through the configuration. mapItems looks
 * up a mapping spec per result, via the ConfigHelper, and drops results that have none. The
 * raw-item methods walk all results in order and carry a running count, so an overall position can
 * be turned into a result and an offset inside it. Positions in the mapped and raw sequences can
 * therefore differ whenever a result is skipped.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchResponse;
import it.dralefen.sdk.DralefenSearchResult;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.internal.config.ConfigHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DralefenSearchResponseHelper {

    private final ConfigHelper configHelper;

    public DralefenSearchResponseHelper(ConfigHelper configHelper) {
        assert configHelper != null;
        this.configHelper = configHelper;
    }

    /**
     * A null search yields null; otherwise the mapping runs over the search's response.
     */
    List<DralefenMappedSearchResultItem> getMappedItems(DralefenSearch search) {
        if(search != null){
            return mapItems(search.getResponse());
        }
        return null;
    }

    /**
     * All items are re-mapped on every call. A position at or beyond the mapped count, or a null
     * response, gives null.
     */
    DralefenMappedSearchResultItem getMappedItemAt(DralefenSearchResponse response, int position){
        List<DralefenMappedSearchResultItem> mappedItems;
        if(response != null){
            mappedItems = mapItems(response);
            if(mappedItems != null && mappedItems.size() > position){
                return mappedItems.get(position);
            }
        }

        return null;

    }

    public ConfigHelper getConfigHelper() {
        return configHelper;
    }

    /**
     * A running total finds which result the raw index falls in. For example, results of 3 and 2
     * items with idx 4: after the first the total is 3 (4 is not below it), after the second it is
     * 5, so the second result's type is returned.
     */
    public String getResultTypeForRawItemIndex(DralefenSearchResponse response, int idx){
        if(response == null){
            return null;
        }

        if(response.getResults() == null){
            return null;
        }

        int totalItems = 0;
        for(DralefenSearchResult result: response.getResults()){
            if(result != null && result.getItems() != null){
                totalItems += result.getItems().length();
                if (idx < totalItems) {
                    return result.getType();
                }
            }
        }
        // Also reached when idx is at or past the total item count.
        return null;

    }



    /**
     * Concatenates every result's items in order. Array entries that are not JSON objects are left
     * out, so list indices can differ from positions used by findRawItemAt.
     */
    List<JSONObject> getRawItems(DralefenSearchResponse response) {
        if(response == null){
            return null;
        }

        if(response.getResults() == null){
            return null;
        }

        List<JSONObject> rawItems = new ArrayList<>();
        for(DralefenSearchResult result: response.getResults()){

            JSONArray items = result.getItems();
            if(items != null){
                for(int i=0; i<items.length(); ++i){
                    JSONObject item = items.optJSONObject(i);
                    if(item != null){
                        rawItems.add(item);
                    }
                }
            }
        }
        return rawItems;
    }

    /**
     * Package-private constructor without configuration, so getConfigHelper returns null for
     * instances built this way.
     */
    DralefenSearchResponseHelper(){
        this.configHelper = null;
    }

    List<DralefenMappedSearchResultItem> mapItems(DralefenSearchResponse response){
        if(response == null){
            return null;
        }

        if(response.getResults() == null){
            return null;
        }

        List<DralefenMappedSearchResultItem> mappedItems = new ArrayList<>();
        for(DralefenSearchResult result: response.getResults()){

            // Items of a result are included only when its mapping id resolves to a spec.
            // Otherwise the whole result is skipped.
            MappingSpec mappingSpec = configHelper.getMappingSpecFromMappingId(result.getMappingId());
            if(mappingSpec != null){

                JSONArray items = result.getItems();
                if(items != null){
                    for(int i=0; i<items.length(); ++i){
                        JSONObject item = items.optJSONObject(i);
                        if(item != null){
                            DralefenMappedSearchResultItem mappedItem = DralefenMappedItemProvider.fromJsonObject(item, mappingSpec);
                            mappedItems.add(mappedItem);
                        }
                    }
                }
            }
        }
        return mappedItems;
    }

    /**
     * Counts every array entry, JSON object or not, and skips null results and results without
     * items.
     */
    int countItems(List<DralefenSearchResult> results){
        int totalResults = 0;
        for(DralefenSearchResult result: results){
            if(result != null && result.getItems() != null) {
                totalResults += result.getItems().length();
            }
        }
        return totalResults;
    }

    JSONObject getRawItemAt(DralefenSearchResponse response, int position){
        if(response == null){
            return null;
        }
        return findRawItemAt(response.getResults(), position);
    }

    /**
     * Moves the position through the results one array at a time. For results of sizes 3, 0 and 2,
     * position 4 passes the first (leaving 1), skips the empty one, and returns index 1 of the
     * third.
     */
    JSONObject findRawItemAt(List<DralefenSearchResult> results, int position){
        if(results == null || results.isEmpty()){
            return null;
        }

        int totalResults = countItems(results);
        // Positions past the total are rejected before walking the results.
        if(position >= totalResults){
            return null;
        }

        for(int i=0; i<results.size(); ++i){
            DralefenSearchResult result = results.get(i);
            if(result != null && result.getItems() != null){
                if(result.getItems().length() > 0) {
                    if(position < result.getItems().length()) {
                        // optJSONObject returns null when the entry at that index is not a JSON
                        // object.
                        return result.getItems().optJSONObject(position);
                    }
                    position -= result.getItems().length();
                }
            }
        }
        return null;
    }

}
