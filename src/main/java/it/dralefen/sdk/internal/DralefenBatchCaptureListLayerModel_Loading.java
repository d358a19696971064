/*
 * Row model for a search that is neither successful nor failed. It keeps the request bitmap to
 * show as a preview, plus the search id, and reports view type 1.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;

class DralefenBatchCaptureListLayerModel_Loading extends DralefenBatchCaptureListLayerModel_Base {

    private Bitmap bitmap;
    private String searchId;

    DralefenBatchCaptureListLayerModel_Loading(Bitmap bitmap, String searchId) {
        this.bitmap = bitmap;
        this.searchId = searchId;
    }

    @Override
    int getViewType() {
        return 1;
    }

    @Override
    public String getId() {
        return searchId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
