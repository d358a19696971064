/*
 * Binds a row that holds a horizontal nested list of results. Binding restores the nested list's
 * scroll position from the model's selected index. A scroll listener writes the first visible
 * position back into that model. The model is kept in the nested list's tag, which is how the
 * listener finds whichever model is currently bound after the holder is recycled.
 */
package it.dralefen.sdk.internal;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;

class DralefenBatchCaptureListLayerViewHolder_Results extends DralefenBatchCaptureListLayerViewHolder_Base {

    private ViewGroup containerView;
    private RecyclerView recyclerView;
    private DralefenBatchCaptureResultsAdapter resultsAdapter;

    DralefenBatchCaptureListLayerViewHolder_Results(View itemView) {
        super(itemView);
        recyclerView = itemView.findViewById(R.id.dralefenBatchCaptureListResultsItem_recyclerView);
        containerView = itemView.findViewById(R.id.dralefenBatchCaptureListResultsItem_viewGroup_container);

        // The adapter and layout manager are built once per holder, and each bind only swaps the
        // adapter's content through setResults.
        resultsAdapter = new DralefenBatchCaptureResultsAdapter();
        recyclerView.setAdapter(resultsAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false));
    }

    @Override
    void bind(DralefenBatchCaptureListLayerModel_Base model) {
        if (!(model instanceof DralefenBatchCaptureListLayerModel_Results)) {
            return;
        }
        DralefenBatchCaptureListLayerModel_Results resultsModel = ((DralefenBatchCaptureListLayerModel_Results) model);
        resultsAdapter.setResults(resultsModel);
        containerView.setBackgroundColor(theme.getSecondaryBackgroundColor());
        // A recycled row reopens at the result the user last left, because the index saved by the
        // scroll listener is read back here.
        recyclerView.getLayoutManager().scrollToPosition(resultsModel.getSelectedIndex());
        // The tag is the only link from the listener to the bound model, so it must be set on each
        // bind.
        recyclerView.setTag(model);
        recyclerView.addOnScrollListener(scrollListener);
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Object tag = recyclerView.getTag();
            if (tag instanceof DralefenBatchCaptureListLayerModel_Results) {
                // The first visible item counts as the selected one; it is stored as returned,
                // including RecyclerView.NO_POSITION when nothing is visible.
                int index = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                ((DralefenBatchCaptureListLayerModel_Results) tag).setSelectedIndex(index);
            }
        }
    };
}
