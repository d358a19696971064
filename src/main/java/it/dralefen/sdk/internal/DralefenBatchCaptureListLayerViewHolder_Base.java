/*
 * Base for the list's view holders: each binds one row model when the adapter calls bind, and each
 * has the shared theme instance at hand for colours.
 */
package it.dralefen.sdk.internal;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

abstract class DralefenBatchCaptureListLayerViewHolder_Base extends RecyclerView.ViewHolder {

    protected DralefenThemeImpl theme = DralefenThemeImpl.getInstance();

    DralefenBatchCaptureListLayerViewHolder_Base(@NonNull View itemView) {
        super(itemView);
    }

    abstract void bind(DralefenBatchCaptureListLayerModel_Base model);
}
