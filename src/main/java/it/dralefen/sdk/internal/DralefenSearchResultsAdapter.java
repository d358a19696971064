/*
 * Feeds a RecyclerView from a flat model list whose first entry is always the header, followed,
 * when results exist, by one results-count row and one row per non-null result. Each model's view
 * type chooses the layout and view holder, and the list type chooses list or grid layout for
 * result rows. Item holders share one image listener that counts finished downloads and tells a
 * weakly held listener when the initial images are in. The header's bitmap and tags are updated in
 * place at position 0.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class DralefenSearchResultsAdapter extends RecyclerView.Adapter<DralefenSearchResultsViewHolder_Base> {

    static final int VIEW_TYPE_HEADER = 1;
    static final int VIEW_TYPE_RESULTS_COUNT = 2;
    static final int VIEW_TYPE_ITEM = 3;

    private final List<DralefenSearchResultModel_Base> models = new ArrayList<>();

    private SearchResultClickListener clickListener;
    private final DralefenOptions.SearchResultsListType listType;
    /**
     * Number of images to wait for before the initial-images callback; it grows in
     * onAttachedToRecyclerView until that callback has fired.
     */
    int initialCount = 0;
    int loadedImageCount = 0;
    boolean initialImagesLoaded = false;
    WeakReference<DralefenSearchResultsInitialImagesDownloadListener> listener;
    private final DownloadImageTaskListener imageDownloadListener = new DownloadImageTaskListener() {
        @Override
        public void onImageLoaded() {

            loadedImageCount++;

            // Fires when the loaded count reaches initialCount or the number of rows; with
            // initialCount 4 and 10 rows, the fourth finished image triggers it.
            if (loadedImageCount == initialCount || loadedImageCount == getItemCount()) {
                DralefenSearchResultsInitialImagesDownloadListener l = listener.get();
                if(l != null) {
                    l.onInitialImagesDownloaded();
                    // Set only when the listener is still reachable; if it was collected, the flag
                    // stays false and initialCount can keep growing.
                    initialImagesLoaded = true;
                }
            }
        }
    };

    DralefenSearchResultsAdapter(DralefenOptions.SearchResultsListType listType, DralefenSearchResultsInitialImagesDownloadListener listener) {
        models.add(new DralefenSearchResultModel_Header());
        this.listType = listType;
        // Held weakly so the adapter does not keep the listener alive.
        this.listener = new WeakReference<>(listener);
}

    @Override
    public DralefenSearchResultsViewHolder_Base onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        DralefenSearchResultsViewHolder_Base holder = null;
        View resultsItemView;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                resultsItemView = inflater.inflate(R.layout.dralefen_search_results_list_item_header, parent, false);
                holder = new DralefenSearchResultsViewHolder_Header(resultsItemView);
                break;
            case VIEW_TYPE_RESULTS_COUNT:
                resultsItemView = inflater.inflate(R.layout.dralefen_search_results_list_item_results_count, parent, false);
                holder = new DralefenSearchResultsViewHolder_ResultsCount(resultsItemView);
                break;
            case VIEW_TYPE_ITEM:
                resultsItemView = inflater.inflate(getItemLayoutResId(), parent, false);
                // Each item holder keeps the click listener current at its creation, so holders
                // made before setClickListener or clearClickListener keep the earlier one.
                holder = new DralefenSearchResultsViewHolder_ResultsItem(resultsItemView, clickListener, imageDownloadListener);
                break;
        }

        return holder;
    }

    private int getItemLayoutResId() {
        int resId;
        switch (listType) {
            case GRID:
                resId = R.layout.dralefen_search_results_list_item_results_grid_item;
                break;
            // Any list type other than GRID uses the single-column row layout.
            default:
            resId = R.layout.dralefen_search_results_list_item_results_item;
            break;
        }

        return resId;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (!initialImagesLoaded) {
            initialCount++; //Counted until the initial images have been downloaded
        }
    }


    @Override
    public void onBindViewHolder(DralefenSearchResultsViewHolder_Base holder, int position) {
        if (models != null && position < models.size()) {
            holder.bind(models.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getViewType();
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    void setClickListener(SearchResultClickListener clickListener) {
        this.clickListener = clickListener;
    }

    void clearClickListener() {
        this.clickListener = null;
    }

    void updateHeaderBitmap(Bitmap b) {
        if (b == null) {
            return;
        }

        // Skips the update when the stored image equals b, avoiding a redundant rebind of the
        // header.
        if (b.equals(((DralefenSearchResultModel_Header) models.get(0)).getImage())) {
            return;
        }

        ((DralefenSearchResultModel_Header) models.get(0)).setImage(b);
        notifyItemChanged(0);
    }

    void updateHeaderTags(List<String> tags) {
        ((DralefenSearchResultModel_Header) models.get(0)).setTags(tags);
        notifyItemChanged(0);
    }


    void setResults(List<DralefenMappedSearchResultItem> items) {

        if (models.size() > 1) {
            // Clears every model after the header in place, so index 0 stays the header.
            models.subList(1, models.size()).clear();
        }

        if (items != null && items.size() > 0) {
            models.add(new DralefenSearchResultModel_ResultsCount(items.size()));
            for (int i = 0; i < items.size(); i++) {
                DralefenMappedSearchResultItem item = items.get(i);
                if (item != null) {
                    // Null entries are skipped but i still counts them, so items [a, null, c]
                    // become rows header, count 3, a at 0, c at 2.
                    models.add(new DralefenSearchResultModel_ResultsItem(item, i));
                }
            }
        }

        notifyDataSetChanged();
    }
}
