/*
 * Lists the matches of one batch-capture result set and tracks which single match is selected.
 * Clicking a row moves the selection in the model and refreshes only the previously and newly
 * selected rows.
 */
package it.dralefen.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;

class DralefenBatchCaptureResultsAdapter extends RecyclerView.Adapter<DralefenBatchCaptureResultItemViewHolder> {

    private DralefenBatchCaptureListLayerModel_Results results;
    /**
     * Shared by every row; it reads the clicked item from the view tag. Example: with the
     * selection at index 1, a click on index 3 selects item 3 and rebinds rows 1 and 3. A click on
     * the already selected row, or on an empty list, changes nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (results == null) return;

            Object tag = v.getTag();
            if (tag instanceof DralefenMappedSearchResultItem) {
                DralefenMappedSearchResultItem clickedItem = (DralefenMappedSearchResultItem) tag;

                int oldIndex = results.indexOf(results.getSelectedItem());
                int newIndex = results.indexOf(clickedItem);

                if (getItemCount() <= 0 ||
                        oldIndex == newIndex) {
                    return;
                }

                results.selectItem(clickedItem);
                DralefenBatchCaptureResultsAdapter.this.notifyItemChanged(oldIndex);
                DralefenBatchCaptureResultsAdapter.this.notifyItemChanged(newIndex);
            }
        }
    };

    @Override
    public int getItemCount() {
        return results!=null ? results.getCount() : 0;
    }

    @Override
    public void onBindViewHolder(DralefenBatchCaptureResultItemViewHolder holder, int position) {
        // Guards against a position beyond the current count, which is zero while results is null.
        if(position < getItemCount()) {
            holder.bind(results.getItem(position), results.isSelected(position));
        }
    }

    @Override
    public DralefenBatchCaptureResultItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater vi = LayoutInflater.from(parent.getContext());
        View itemView = vi.inflate(R.layout.dralefen_batch_capture_result_item, parent, false);

        return new DralefenBatchCaptureResultItemViewHolder(itemView, this.clickListener);
    }

    /**
     * Replaces the model and redraws every row; null is allowed and empties the list.
     */
    void setResults(DralefenBatchCaptureListLayerModel_Results results){
        this.results = results;
        this.notifyDataSetChanged();
    }


}
