/*
 * Header row model for the search results list: holds the searched image and its tags, and reports
 * the adapter's header view type.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

import java.util.List;

class DralefenSearchResultModel_Header extends DralefenSearchResultModel_Base {

    @Override
    int getViewType(){
        return DralefenSearchResultsAdapter.VIEW_TYPE_HEADER;
    }

    private Bitmap image;
    private List<String> tags;


    public void setImage(Bitmap image) {
        this.image = image;
    }

    public Bitmap getImage() {
        return image;
    }

    List<String> getTags() {
        return tags;
    }

    /**
     * The list is stored as given, without copying.
     */
    void setTags(List<String> tags) {
        this.tags = tags;
    }
}
