/*
 * Shows the batch-capture searches as rows and switches to an empty-state panel when there are
 * none. onCreate takes the session from the parent fragment, injects responseHelper and builds the
 * adapter, and onViewCreated then wires up the views. Between onResume and onPause the fragment
 * observes the view model's searches and feeds each new list into the adapter. Clicks are not
 * acted on here: each becomes a layer event with a fixed name sent to eventDelegate, carrying the
 * tapped row's search id where one applies.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenSession;
import it.dralefen.sdk.helpers.DralefenSearch;
import it.dralefen.sdk.helpers.DralefenSessionProvider;
import it.dralefen.sdk.internal.di.DralefenInject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DralefenBatchCaptureListLayerFragment extends DralefenBaseLayerFragment {

    private DralefenBatchCaptureListLayerAdapter adapter;
    /**
     * Set by the injector in onCreate, which happens before the adapter that needs it is built.
     */
    @DralefenInject public DralefenSearchResponseHelper responseHelper;
    private RecyclerView recyclerView;
    private DralefenBatchCaptureStickyHeaderView stickyHeader;
    private TextView sendToListText;
    private ViewGroup sendToListButton, contentView, emptyStateView;

    /**
     * Runs on each searches update while the fragment is resumed. It reloads the adapter, replays
     * a zero-distance scroll so the sticky header recomputes against the new rows, scrolls to a
     * pending preselected search, and finally shows either the content or the empty state
     * according to the row count.
     */
    private DralefenViewModelObserver<List<DralefenSearch>> searchesObserver = new DralefenViewModelObserver<List<DralefenSearch>>() {
        @Override
        public void onChanged(List<DralefenSearch> dralefenSearches) {
            if (adapter != null) {
                adapter.setSearches(dralefenSearches);
            }

            if (recyclerView != null && stickyHeader != null && stickyHeader.getScrollListener() != null) {
                stickyHeader.getScrollListener().onScrolled(recyclerView, 0, 0);
            }

            scrollToSelectedSearch();

            if (adapter.getItemCount() == 0) {
                contentView.setVisibility(View.GONE);
                emptyStateView.setVisibility(View.VISIBLE);
            } else {
                contentView.setVisibility(View.VISIBLE);
                emptyStateView.setVisibility(View.GONE);
            }
        }
    };

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The search id is expected as the view's tag; any other tag, or none, drops the tap.
            Object tag = view.getTag();
            if (!(tag instanceof String)) {
                return;
            }
            // The receiver finds the search under selected_item_id. Delete taps and item taps use
            // the same key and differ only in event name.
            Map<String, Object> info = new HashMap<>();
            info.put("selected_item_id", tag);
            eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenBatchCaptureListLayerFragment.this, "dralefen.button.batch_capture.delete_item", info));
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Error rows tag their container with the search id, so a row whose search id is null
            // produces no event.
            Object tag = view.getTag();
            if (!(tag instanceof String)) {
                return;
            }
            Map<String, Object> info = new HashMap<>();
            info.put("selected_item_id", tag);
            eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenBatchCaptureListLayerFragment.this, "dralefen.cell.batch_capture.item", info));
        }
    };

    private View.OnClickListener sendToListClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Sent with a null info map, unlike the row events.
            eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenBatchCaptureListLayerFragment.this, "dralefen.button.batch_capture.add_to_list", null));
        }
    };

    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenBatchCaptureListLayerFragment.this, "dralefen.button.batch_capture.dismiss", null));
        }
    };

    @Override
    public String getLayerId() {
        return "dralefen.layer.default.batch_capture.list";
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The title is pushed on attach, before any view exists, and is skipped while
        // layerListener is null.
        if (layerListener != null) {
            layerListener.onTitleUpdate(getString(R.string.dralefen_batch_capture_list_title));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires a parent fragment that implements DralefenSessionProvider with a non-null session.
        // Otherwise the cast fails or requireNonNull throws.
        DralefenSessionProvider provider = (DralefenSessionProvider) getParentFragment();
        DralefenSession session = provider.getSession();

        Objects.requireNonNull(session, "session is null");

        ((DralefenSessionInternal) session).getDralefenContext().getInjector().inject(this);
        // The view model is cast without a check, so this layer needs a
        // DralefenBatchCaptureLayerViewModel. The adapter receives its storage manager, so results
        // rows read and store their selections there.
        adapter = new DralefenBatchCaptureListLayerAdapter(deleteClickListener, itemClickListener, responseHelper, ((DralefenBatchCaptureLayerViewModel) viewModel).getStorageManager());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dralefen_batch_capture_list_layer, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the observer here and adding it in onResume keeps updates from reaching the
        // views while paused. The two calls must stay paired so that the observer is registered
        // only once.
        if (viewModel instanceof DralefenBatchCaptureLayerViewModel) {
            ((DralefenBatchCaptureLayerViewModel) viewModel).getSearchesProperty().removeObserver(searchesObserver);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel instanceof DralefenBatchCaptureLayerViewModel) {
            ((DralefenBatchCaptureLayerViewModel) viewModel).getSearchesProperty().addObserver(searchesObserver);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentView = view.findViewById(R.id.dralefenBatchCaptureListLayer_contentView);
        emptyStateView = view.findViewById(R.id.dralefenBatchCaptureListLayer_emptyStateView);
        recyclerView = view.findViewById(R.id.dralefenBatchCaptureListLayer_recyclerView);
        sendToListText = view.findViewById(R.id.dralefenBatchCaptureListLayer_textView_sendToList);
        sendToListButton = view.findViewById(R.id.dralefenBatchCaptureListLayer_viewGroup_sendToList);
        stickyHeader = view.findViewById(R.id.dralefenBatchCaptureListLayer_stickyHeader);

        // The adapter was made in onCreate, so it already exists when the view is built.
        recyclerView.setAdapter(adapter);

        // The sticky header tracks scrolling through its own listener, the same one the observer
        // replays after each data change.
        recyclerView.addOnScrollListener(stickyHeader.getScrollListener());
        sendToListButton.setOnClickListener(sendToListClickListener);
        stickyHeader.setDeleteClickListener(deleteClickListener);

        // SRC_IN keeps the background's shape but replaces its colour with the theme accent.
        sendToListButton.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
        setupEmptyState(view);
    }

    /**
     * Scrolls once to the search named in the arguments, then removes the key so later updates
     * don't jump back. A null id scrolls to position 0; once the key is gone nothing is scrolled.
     */
    private void scrollToSelectedSearch() {
        if (getArguments() == null || !getArguments().containsKey("KEY_SELECTED_SEARCH_ID")) {
            return;
        }

        if (adapter == null) {
            return;
        }

        if (recyclerView == null) {
            return;
        }

        // Reads the id before removing the key. An id not yet in the list makes the adapter return
        // 0, so the list lands on the top row and the key is still used up.
        recyclerView.scrollToPosition(adapter.getPositionOfSearch(getArguments().getString("KEY_SELECTED_SEARCH_ID")));
        getArguments().remove("KEY_SELECTED_SEARCH_ID");
    }

    /**
     * Fills the empty-state panel from the theme: the dismiss button's tint and click handler, the
     * body and headline texts, and the image; a tap on dismiss raises the batch-capture dismiss
     * event.
     */
    void setupEmptyState(View root) {
        View emptyStateDismiss = root.findViewById(R.id.dralefenEmptyListView_textView_dismissButton);
        emptyStateDismiss.setOnClickListener(dismissClickListener);
        emptyStateDismiss.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
        TextView emptyStateBody = root.findViewById(R.id.dralefenEmptyListView_textView_emptyBody);
        emptyStateBody.setText(theme.getEmptyBatchContentBody());
        TextView emptyStateHeader = root.findViewById(R.id.dralefenEmptyListView_textView_emptyHeader);
        emptyStateHeader.setText(theme.getEmptyBatchContentHeadline());
        ImageView emptyImageView = root.findViewById(R.id.dralefenEmptyListView_imageView_emptyImage);
        emptyImageView.setImageResource(theme.getEmptyContentImage());
    }
}
