/*
 * Describes the one analytics event for tapping a search history item, filed under "Search
 * History" and declaring no attributes.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.internal.analytics.BaseEventDescriptor;

class SearchHistoryDescriptor extends BaseEventDescriptor {

    private SearchHistoryDescriptor(String name) {
        super(name);
    }

    static SearchHistoryDescriptor itemTapped() {
        return new SearchHistoryDescriptor("Search History Item - tap");
    }

    @Override
    public String getCategory() {
        return "Search History";
    }
}
