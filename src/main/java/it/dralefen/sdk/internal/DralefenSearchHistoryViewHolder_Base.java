/*
 * Base for search-history row holders: each subclass locates its own container view and fills its
 * views from a model in bind, using the shared theme instance fetched once per holder.
 */
package it.dralefen.sdk.internal;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

abstract class DralefenSearchHistoryViewHolder_Base extends RecyclerView.ViewHolder {

    protected final DralefenThemeImpl theme = DralefenThemeImpl.getInstance();
    public ViewGroup container;

    DralefenSearchHistoryViewHolder_Base(View rootView) {
        super(rootView);
    }

    abstract void bind(DralefenSearchHistoryModel_Base model);

}
