/*
 * Base for result-row holders: each gets the shared theme at construction and must fill its views
 * from a model in bind.
 */
package it.dralefen.sdk.internal;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

abstract class DralefenSearchResultsViewHolder_Base extends RecyclerView.ViewHolder {

    protected DralefenThemeImpl theme = DralefenThemeImpl.getInstance();

    DralefenSearchResultsViewHolder_Base(View itemView) {
        super(itemView);
    }

    abstract void bind(DralefenSearchResultModel_Base model);
}
