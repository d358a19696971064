/*
 * Defines analytics event descriptors for a search task: started, results received, cancelled and
 * error, all under the "SearchTask" category.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class SearchTaskDescriptor extends BaseEventDescriptor {
    private SearchTaskDescriptor(String name, String... attributes) {
        super(name, attributes);
    }

    static SearchTaskDescriptor resultsReceived() {
        return new SearchTaskDescriptor("SearchTask - results received");
    }

    static SearchTaskDescriptor cancelled() {
        return new SearchTaskDescriptor("SearchTask - cancelled");
    }

    static SearchTaskDescriptor error() {
        return new SearchTaskDescriptor("SearchTask - error");
    }

    static SearchTaskDescriptor started() {
        // Only the start event declares an attribute, legacy_search_type.
        return new SearchTaskDescriptor("SearchTask - started", "legacy_search_type");
    }

    @Override
    public String getCategory() {
        return "SearchTask";
    }
}
