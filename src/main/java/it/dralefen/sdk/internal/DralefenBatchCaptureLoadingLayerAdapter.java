/*
 * Feeds the loading layer's list of searches to a RecyclerView and animates changes with DiffUtil.
 * The adapter keeps two lists in step: the searches used for binding, and a diff callback holding
 * (id, state) snapshots. Each update first reports any change between empty and non-empty, then
 * moves the previous new snapshot into the old one, builds the new snapshot, replaces the searches
 * and dispatches the computed diff. Rows are bound with the state from the snapshot rather than
 * from the live search.
 */
package it.dralefen.sdk.internal;

import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;
import it.dralefen.sdk.helpers.DralefenSearch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class DralefenBatchCaptureLoadingLayerAdapter extends RecyclerView.Adapter<DralefenBatchCaptureLoadingLayerViewHolder> {

    private final View.OnClickListener clickListener;
    private final DralefenBatchCaptureLoadingLayerFragment.SearchListCallback listCallback;
    /**
     * This list and the callback's new snapshot must keep the same length and order, because
     * onBindViewHolder indexes both with one position.
     */
    private List<DralefenSearch> searches = new ArrayList<>();
    private SearchesDiffCallback diffCallback = new SearchesDiffCallback();

    DralefenBatchCaptureLoadingLayerAdapter(View.OnClickListener clickListener,
                                         DralefenBatchCaptureLoadingLayerFragment.SearchListCallback listCallback) {
        this.clickListener = clickListener;
        this.listCallback = listCallback;
    }

    @NonNull
    @Override
    public DralefenBatchCaptureLoadingLayerViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                                      int viewType) {
        View view = LayoutInflater.from(
                parent.getContext()).inflate(R.layout.dralefen_batch_capture_loading_list_item,
                parent, false);
        return new DralefenBatchCaptureLoadingLayerViewHolder(view, clickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull DralefenBatchCaptureLoadingLayerViewHolder holder,
                                 int position) {
        // The state passed is the one captured when the list was last updated, so each row shows
        // the same state the diff compared.
        holder.bind(searches.get(position), diffCallback.getNewItems().get(position).second);
    }

    @Override
    public int getItemCount() {
        return searches.size();
    }

    /**
     * Reports only transitions, compared against the current list, so it must run before searches
     * is replaced: 3 to 0 sends NO_SEARCHES, 0 to 2 sends HAS_SEARCHES, and 2 to 5 sends nothing.
     */
    private void updateEmptyState(@NonNull List<DralefenSearch> newSearches) {
        if (newSearches.isEmpty() && !searches.isEmpty()) {
            listCallback.onEmptyStateChanged(DralefenBatchCaptureLoadingLayerFragment.SearchListCallback.PLACEHOLDER_STATE_NO_SEARCHES);
        } else if (!newSearches.isEmpty() && searches.isEmpty()) {
            listCallback.onEmptyStateChanged(DralefenBatchCaptureLoadingLayerFragment.SearchListCallback.PLACEHOLDER_STATE_HAS_SEARCHES);
        }
    }

    void updateSearches(@NonNull List<DralefenSearch> newSearches) {
        updateEmptyState(newSearches);
        // Commit before fill: the previous new snapshot becomes the old list, so the diff compares
        // what is on screen with what is incoming.
        diffCallback.commitNewItems();
        diffCallback.fillNewItems(newSearches);
        searches.clear();
        searches.addAll(newSearches);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);
        result.dispatchUpdatesTo(this);
    }

    void addSearch(DralefenSearch searchToInsert, DralefenSearchState state) {
        // A singleton list is never empty, so this call can only report HAS_SEARCHES, and only
        // when the list was empty before the insert.
        updateEmptyState(Collections.singletonList(searchToInsert));
        diffCallback.commitNewItems();
        // Old equals current after the commit, so prepending to this copy gives the new snapshot:
        // [b, c] becomes [a, b, c], and the diff reports one insertion at position 0.
        List<Pair<String, DralefenSearchState>> newItems = diffCallback.getOldItems();
        newItems.add(0, Pair.create(searchToInsert.getId(), state));
        diffCallback.setNewItems(newItems);
        searches.add(0, searchToInsert);
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(diffCallback);
        result.dispatchUpdatesTo(this);
    }

    /**
     * Identity is the search id and content is the state, so a search whose state changes gets a
     * change notification rather than a remove and an insert.
     */
    static class SearchesDiffCallback extends DiffUtil.Callback {

        private List<Pair<String, DralefenSearchState>> oldItems = new ArrayList<>();
        private List<Pair<String, DralefenSearchState>> newItems = new ArrayList<>();

        void setNewItems(@NonNull List<Pair<String, DralefenSearchState>> newItems) {
            this.newItems.clear();
            this.newItems.addAll(newItems);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).second.equals(newItems.get(newItemPosition).second);
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldItems.get(oldItemPosition).first.equals(newItems.get(newItemPosition).first);
        }

        void fillNewItems(@NonNull List<DralefenSearch> newSearches) {
            newItems.clear();
            for (DralefenSearch s : newSearches) {
                // State is read through stateOf when the update arrives and stays fixed in the
                // snapshot until the next update.
                newItems.add(Pair.create(s.getId(), DralefenSearchTaskImpl.stateOf(s)));
            }
        }

        void commitNewItems() {
            oldItems.clear();
            oldItems.addAll(newItems);
        }

        @Override
        public int getNewListSize() {
            return newItems.size();
        }

        @Override
        public int getOldListSize() {
            return oldItems.size();
        }

        /**
         * Both getters return copies, which lets addSearch edit its list without touching the
         * snapshot until setNewItems.
         */
        List<Pair<String, DralefenSearchState>> getNewItems() {
            return new ArrayList<>(newItems);
        }

        List<Pair<String, DralefenSearchState>> getOldItems() {
            return new ArrayList<>(oldItems);
        }
    }
}
