/*
 * Turns a list of searches into flat row models and shows them in a RecyclerView, with one kind of
 * view holder per row type. setSearches rebuilds every row through buildModels and then reports a
 * full data change. A successful search adds a header row followed by a results row, a failed
 * search adds one error row, and any other state adds one loading row. getItemViewType reads the
 * type number from each model, and onCreateViewHolder turns that number back into a layout and a
 * holder, so the two sides must agree.
 */
package it.dralefen.sdk.internal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;
import it.dralefen.sdk.helpers.DralefenSearch;

import java.util.ArrayList;
import java.util.List;

class DralefenBatchCaptureListLayerAdapter extends RecyclerView.Adapter<DralefenBatchCaptureListLayerViewHolder_Base> {

    /**
     * Null until setSearches first runs; readers go through getItemCount, which counts null as
     * empty.
     */
    private List<DralefenBatchCaptureListLayerModel_Base> items;
    private final View.OnClickListener deleteClickListener;
    private final View.OnClickListener itemClickListener;
    private final DralefenSearchResponseHelper responseHelper;
    private final DralefenBatchCaptureSearchStorageManager storageManager;

    DralefenBatchCaptureListLayerAdapter(View.OnClickListener deleteClickListener, View.OnClickListener itemClickListener, DralefenSearchResponseHelper responseHelper, DralefenBatchCaptureSearchStorageManager storageManager) {
        super();
        this.deleteClickListener = deleteClickListener;
        this.itemClickListener = itemClickListener;
        this.responseHelper = responseHelper;
        this.storageManager = storageManager;
    }

    /**
     * Rows keep the order of the searches. A null list or null entries yield no rows, so A
     * (success with results) then B (error) gives header A, results A, error B.
     */
    private List<DralefenBatchCaptureListLayerModel_Base> buildModels(List<DralefenSearch> searches) {
        List<DralefenBatchCaptureListLayerModel_Base> models = new ArrayList<>();
        if (searches == null) {
            return models;
        }

        for (DralefenSearch search: searches) {
            if (search == null) {
                continue;
            }
            // Any state other than success or error falls to the default branch and becomes a
            // loading row showing the request bitmap.
            switch (DralefenSearchTaskImpl.stateOf(search)) {
                case DralefenSearchStateSuccess:
                    addSearchModels(search, models);
                    break;
                case DralefenSearchStateError:
                    models.add(new DralefenBatchCaptureListLayerModel_Error(search));
                    break;
                default:
                    models.add(new DralefenBatchCaptureListLayerModel_Loading(search.getRequest().getBitmap(), search.getId()));
            }
        }
        return models;
    }

    @Override
    public void onBindViewHolder(@NonNull DralefenBatchCaptureListLayerViewHolder_Base holder, int position) {
        // Positions past the current list are skipped, and the holder keeps whatever it last
        // showed.
        if (position < getItemCount()) {
            holder.bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for positions outside the list instead of reading a model.
        return (position >= 0 && position < getItemCount()) ? items.get(position).getViewType() : 0;
    }

    DralefenBatchCaptureListLayerModel_Base getItem(int index) {
        return (index >= 0 && index < getItemCount()) ? items.get(index) : null;
    }

    @NonNull
    @Override
    public DralefenBatchCaptureListLayerViewHolder_Base onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @NonNull LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        @NonNull View view;

        // These numbers must match the getViewType values of the model classes. Any other number
        // reaches the AssertionError below, and only header and error holders receive a click
        // listener.
        switch (viewType) {
            case 1:
                view = layoutInflater.inflate(R.layout.dralefen_batch_capture_list_loading_item, parent, false);
                return new DralefenBatchCaptureListLayerViewHolder_Loading(view);
            case 2:
                view = layoutInflater.inflate(R.layout.dralefen_batch_capture_list_header_item, parent, false);
                return new DralefenBatchCaptureListLayerViewHolder_Header(view, deleteClickListener);
            case 3:
                view = layoutInflater.inflate(R.layout.dralefen_batch_capture_list_results_item, parent, false);
                return new DralefenBatchCaptureListLayerViewHolder_Results(view);
            case 4:
                view = layoutInflater.inflate(R.layout.dralefen_batch_capture_list_error_item, parent, false);
                return new DralefenBatchCaptureListLayerViewHolder_Error(view, itemClickListener);
        }
        throw new AssertionError();
    }

    /**
     * Returns the first row whose id equals searchId. For a successful search this is its header,
     * which is added before its results row. A null id, an empty list or no match all give 0, the
     * top row.
     */
    int getPositionOfSearch(String searchId) {
        if (searchId == null) {
            return 0;
        }

        if (getItemCount() == 0) {
            return 0;
        }

        for (DralefenBatchCaptureListLayerModel_Base model: items) {
            if (searchId.equals(model.getId())) {
                return items.indexOf(model);
            }
        }

        return 0;
    }

    /**
     * Replaces all rows at once and refreshes every visible row; no per-item changes are reported.
     */
    void setSearches(List<DralefenSearch> searches) {
        this.items = buildModels(searches);
        notifyDataSetChanged();
    }

    /**
     * A successful search with no mapped items adds no rows. Otherwise, for example, three mapped
     * items give a header titled after the first item with count 3, plus one results row holding
     * all three.
     */
    private void addSearchModels(@NonNull DralefenSearch search, List<DralefenBatchCaptureListLayerModel_Base> models) {
        List<DralefenMappedSearchResultItem> items = responseHelper.mapItems(search.getResponse());
        if (items == null || items.isEmpty()) {
            return;
        }
        DralefenMappedSearchResultItem firstItem = items.get(0);
        models.add(new DralefenBatchCaptureListLayerModel_Header(search.getRequest(), firstItem.getName(), search.getId(), items.size()));
        models.add(new DralefenBatchCaptureListLayerModel_Results(search.getId(), items, storageManager));
    }
}
