/*
 * Feeds a RecyclerView with search history rows, choosing one of four layouts and view holders
 * from each model's view type. Click handling is shared: one listener reads the clicked view's tag
 * as the search string. It forwards that string to a SearchHistoryClickListener held through a
 * weak reference, so the adapter does not keep the listener alive. setItems swaps the whole list
 * and redraws every row.
 */
package it.dralefen.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class DralefenSearchHistoryAdapter extends RecyclerView.Adapter<DralefenSearchHistoryViewHolder_Base> {

    private List<DralefenSearchHistoryModel_Base> items = new ArrayList<>();
    private final WeakReference<SearchHistoryClickListener> listener;
    /**
     * Clicks on views with no tag are ignored; a non-null tag must be a String, or the cast
     * throws.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View clickedView) {
            Object data = clickedView.getTag();
            if (data != null) {
                // The listener may already have been garbage-collected, in which case the click is
                // dropped.
                SearchHistoryClickListener listener1 = listener.get();
                if (listener1 != null) {
                    listener1.onSearchResultClicked((String) data);
                }
            }
        }
    };

    DralefenSearchHistoryAdapter(SearchHistoryClickListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never asks for a view type or binding at
        // any position.
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(DralefenSearchHistoryViewHolder_Base holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        holder.bind(items.get(position));
    }

    @Override
    public DralefenSearchHistoryViewHolder_Base onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only types 1 to 4 are handled, and only error and historic rows get the click listener.
        // Any other type returns null.
        switch (viewType) {
            case 2:
                itemView= inflater.inflate(R.layout.dralefen_search_history_list_item_date, parent, false);
                return new DralefenSearchHistoryViewHolder_Date(itemView);

            case 4:
                itemView = inflater.inflate(R.layout.dralefen_search_history_list_item_historic_search, parent, false);
                return new DralefenSearchHistoryViewHolder_HistoricSearch(itemView, itemClickListener);

            case 3:
                itemView = inflater.inflate(R.layout.dralefen_search_history_list_item_active_search, parent, false);
                return new DralefenSearchHistoryViewHolder_ActiveSearch(itemView);

            case 1:
                itemView = inflater.inflate(R.layout.dralefen_search_history_list_item_error, parent, false);
                return new DralefenSearchHistoryViewHolder_Error(itemView, itemClickListener);
        }
        return null;
    }

    void setItems(List<DralefenSearchHistoryModel_Base> items) {
        // The given list is stored by reference, not copied, so later changes to it show up after
        // the next rebind.
        this.items = items;
        notifyDataSetChanged();
    }
}
