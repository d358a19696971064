/*
 * Shows search results in a RecyclerView laid out as a list or a grid, chosen from the fragment
 * arguments, with shimmer placeholders that stay until the adapter reports its initial images
 * downloaded. While resumed it observes the view model's search state and tags properties, pushing
 * results, header thumbnail, tags and title into the adapter and layer listener; pausing removes
 * those observers and the click listener. After the first layout, the thumbnail view held by the
 * view model is either animated into the header's thumbnail container or the container is simply
 * shown. Clicks, and left swipes when a labs preference is on, are reported to the event delegate
 * as layer events carrying the item index.
 */
package it.dralefen.sdk.internal;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;
import it.dralefen.sdk.DralefenOptions;
import it.dralefen.sdk.internal.shimmer.DralefenShimmerFrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DralefenListLayerFragment extends DralefenBaseLayerFragment
        implements SearchResultClickListener {

    private static final String TAG = "it.dralefen.sdk.internal.DralefenListLayerFragment";

    protected RecyclerView recyclerView;
    protected DralefenSearchResultsAdapter adapter;

    /**
     * Read once, at the first global layout, so it only has an effect if set before the view is
     * first laid out.
     */
    boolean animateToHeader;
    /**
     * Last search state received; tagsObserver uses it to stop overwriting header tags once the
     * search has succeeded.
     */
    DralefenSearchState searchState;
    View tagsView;
    DralefenShimmerFrameLayout shimmerLayout;
    private ViewGroup shimmerListItemsViewGroup;
    private ViewGroup shimmerGridItemsViewGroup;
    View shimmerBackground;
    /**
     * Cached list type, null until an argument has been parsed into a value.
     */
    private DralefenOptions.SearchResultsListType searchResultsListType;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Only result item rows can be swiped, and only to the left; all other rows report no
     * movement.
     */
    private ItemTouchHelper.Callback itemTouchHelperCallback = new ItemTouchHelper.Callback() {
        private Drawable lightbulbIcon;
        private ColorDrawable background;

        @Override
        public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof DralefenSearchResultsViewHolder_ResultsItem) {
                return ItemTouchHelper.Callback.makeMovementFlags(0, ItemTouchHelper.LEFT);
            } else {
                return ItemTouchHelper.Callback.makeMovementFlags(0, 0);
            }
        }

        @Override
        public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
            // Dragging rows is not supported.
            return false;
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int i) {
            Map<String, Object> data = new HashMap<>();
            // The index is taken from the item view's tag.
            data.put("selected_item_index", viewHolder.itemView.getTag());
            eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenListLayerFragment.this, "dralefen.cell.user_feedback", data));
            // Rebinding the row brings the swiped item back into place instead of leaving a gap.
            recyclerView.getAdapter().notifyItemChanged(viewHolder.getAdapterPosition());
        }

        @Override
        public void onChildDraw(final Canvas canvas, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {

            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {

                // Both drawables are created on first draw and then reused for every later frame.
                if (background == null) {
                    background = new ColorDrawable(ContextCompat.getColor(getContext(), R.color.dralefen_blue));
                }
                // The background covers the row's full bounds and is drawn before super, so the
                // moving row is painted over it.
                background.setBounds(viewHolder.itemView.getLeft(), viewHolder.itemView.getTop(), viewHolder.itemView.getRight(), viewHolder.itemView.getBottom());
                background.draw(canvas);

                if (lightbulbIcon == null) {
                    lightbulbIcon = ContextCompat.getDrawable(getContext(), R.drawable.dralefen_ic_lightbulb);

                }

                // 16 scaled by display density gives the right margin in pixels; at density 2 the
                // icon sits 32 px in from the row's right edge.
                int unitSP = 16;
                float metricValue = unitSP * getResources().getDisplayMetrics().density;
                int iconLeft = (int) (viewHolder.itemView.getRight() - lightbulbIcon.getIntrinsicWidth() - metricValue);
                // Bottom minus half the height is the row's vertical center, and subtracting half
                // the icon height centers the icon. Example: row from 100 to 300 with a 48 px icon
                // gives a top of 176 and a bottom of 224.
                int iconTop = (int) (viewHolder.itemView.getBottom() - viewHolder.itemView.getHeight() * 0.5f - lightbulbIcon.getIntrinsicHeight() * 0.5f);
                int iconRight = lightbulbIcon.getIntrinsicWidth() + iconLeft;
                int iconBottom = lightbulbIcon.getIntrinsicHeight() + iconTop;
                lightbulbIcon.setBounds(iconLeft, iconTop, iconRight, iconBottom);

                lightbulbIcon.draw(canvas);
            }

            // super applies the swipe translation to the row after the background and icon have
            // been drawn.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };

    private DralefenViewModelObserver<DralefenListLayerState> stateObserver =
            new DralefenViewModelObserver<DralefenListLayerState>() {
                @Override
                public void onChanged(final DralefenListLayerState listLayerState) {
                    searchState = listLayerState.getSearchState();

                    // The header bitmap is updated on every change, before the attachment check
                    // below.
                    adapter.updateHeaderBitmap(listLayerState.getThumbnail());
                    if (DralefenSearchState.DralefenSearchStateSuccess.equals(searchState)) {
                        // When the fragment is not added and the search has succeeded, this
                        // returns before results and title are set.
                        if (!isAdded()) {
                            return;
                        }
                        adapter.updateHeaderTags(listLayerState.getTags());
                    }

                    adapter.setResults(listLayerState.getResults());
                    // Title and subtitle are joined with no separator.
                    layerListener.onTitleUpdate(listLayerState.getTitle()+listLayerState.getSubtitle());
                }
            };

    /**
     * Tag updates are applied on the UI thread, since the observer callback may arrive on another
     * thread.
     */
    private DralefenViewModelObserver<List<String>> tagsObserver = new DralefenViewModelObserver<List<String>>() {
        @Override
        public void onChanged(final List<String> tags) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The shimmer tag placeholder is hidden only once real tags exist; null or
                    // empty tags leave it showing.
                    if (tags != null && !tags.isEmpty()) {
                        // remove shimmer frame tags
                        tagsView.setVisibility(View.GONE);
                    }

                    // After success the state observer owns the header tags, so later tag updates
                    // no longer replace them.
                    if (!DralefenSearchState.DralefenSearchStateSuccess.equals(searchState)) {
                        adapter.updateHeaderTags(tags);
                    }
                }
            });
        }
    };


    /**
     * Removes itself first so the header setup runs only after the first layout pass.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            final TapAnimationView thumbnail = ((DralefenListLayerViewModel)viewModel).getThumbnailView();
            if (thumbnail == null || !animateToHeader) {
                recyclerView.findViewById(R.id.dralefenSearchResultsListItemHeader_thumbnailContainer)
                        .setVisibility(View.VISIBLE);
            } else {
                animateIntoHeader(thumbnail);
            }
        }
    };

    /**
     * Once the initial images are in, every shimmer placeholder is stopped and hidden.
     */
    private DralefenSearchResultsInitialImagesDownloadListener dralefenSearchResultsInitialImagesDownloadListener = new DralefenSearchResultsInitialImagesDownloadListener() {
        @Override
        public void onInitialImagesDownloaded() {
            shimmerLayout.stopShimmer();
            tagsView.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.GONE);
            shimmerBackground.setVisibility(View.GONE);
        }
    };

    @Override
    public void onSearchResultClicked(final int index) {
        Map<String, Object> data = new HashMap<>();
        data.put("selected_item_index", index);
        eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenListLayerFragment.this, "dralefen.cell.results", data));
    }

    /**
     * Moves the thumbnail's center to the header thumbnail's center and scales it to the
     * container's size. startY is the drawer top (root height times one minus the drawer ratio,
     * plus the root's top below the status bar); endY adds the header height, container margin,
     * thumbnail radius and border. Example: thumbnail 160 wide and container 80 wide give scaleX
     * 0.5. When the animation ends the container is shown and the thumbnail hidden.
     */
    void animateIntoHeader(final TapAnimationView thumbnail) {
        final Activity activity = getActivity();
        final ViewGroup thumbnailContainer = recyclerView.findViewById(R.id.dralefenSearchResultsListItemHeader_thumbnailContainer);
        View sdkRootView = recyclerView.getRootView().findViewById(R.id.dralefen_fragment_container);
        // Without the container, the fragment root or an activity there is nothing to position
        // against, so no animation runs.
        if (thumbnailContainer == null || sdkRootView == null || activity == null) {
            return;
        }
        int[] rootLocation = new int[2];
        sdkRootView.getLocationInWindow(rootLocation);
        Rect visibleFrame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleFrame);
        int statusBarHeight = visibleFrame.top;
        final float sdkHeaderTop = (float) rootLocation[1] - statusBarHeight;

        TypedValue typedValue = new TypedValue();
        activity.getResources().getValue(R.fraction.drawer_height_ratio, typedValue, true);
        float drawerHeight = typedValue.getFloat();
        final float startY = sdkRootView.getMeasuredHeight() * (1f - drawerHeight) + sdkHeaderTop;
        final float thumbnailBorder = activity.getResources().getDimension(R.dimen.thumbnail_border);
        final float thumbnailRadius = activity.getResources().getDimension(R.dimen.thumbnail_header_circumference) / 2f;
        final float endY = startY + activity.getResources().getDimension(R.dimen.drawer_header_height) + activity.getResources().getDimension(R.dimen.thumbnail_container_margin) + thumbnailRadius + thumbnailBorder;
        float translationY = endY - (thumbnail.getY() + ((float) thumbnail.getHeight()) / 2f + rootLocation[1]);
        float scaleX = ((float) thumbnailContainer.getWidth()) / ((float) thumbnail.getWidth());
        float scaleY = ((float) thumbnailContainer.getHeight()) / ((float) thumbnail.getHeight());
        thumbnail.animate()
                .setDuration(250)
                .translationYBy(translationY)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(final Animator animation) {
                        thumbnailContainer.setVisibility(View.VISIBLE);
                        thumbnail.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
    }

    /**
     * Parses the argument once and caches the result; with no usable argument it returns LIST
     * without caching, so the arguments are read again on the next call.
     */
    DralefenOptions.SearchResultsListType getSearchResultsListType() {
        if(searchResultsListType != null) {
            return searchResultsListType;
        }

        Bundle args = getArguments();
        if (args != null) {
            String displayModeString = args.getString("KEY_SEARCH_RESULTS_LIST_TYPE");
            if (!TextUtils.isEmpty(displayModeString)) {
                searchResultsListType = DralefenOptions.SearchResultsListType.fromString(displayModeString);
            }
        }
        return searchResultsListType == null ? DralefenOptions.SearchResultsListType.LIST : searchResultsListType;
    }

    @Override
    public String getLayerId() {
        return "dralefen.layer.default.result_list";
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The listener may not be set yet at attach time.
        if (layerListener != null) {
            layerListener.onTitleUpdate(theme.getSearchResultsTitle());
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, so the adapter exists before onViewCreated attaches it and outlives
        // view recreation.
        adapter = new DralefenSearchResultsAdapter(getSearchResultsListType(),dralefenSearchResultsInitialImagesDownloadListener);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dralefen_list_layer, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: the click listener, both observers and the shimmer are only active
        // while resumed.
        adapter.clearClickListener();

        DralefenBaseLayerViewModel viewModel = this.viewModel;
        if (viewModel instanceof DralefenListLayerViewModel) {
            DralefenListLayerViewModel listLayerViewModel = (DralefenListLayerViewModel) viewModel;
            listLayerViewModel.getSearchStateProperty().removeObserver(stateObserver);
            listLayerViewModel.getTagsProperty().removeObserver(tagsObserver);
        }
        shimmerLayout.stopShimmer();
    }

    @Override
    public void onResume() {
        super.onResume();
        adapter.setClickListener(this);

        DralefenBaseLayerViewModel viewModel = this.viewModel;
        if (viewModel instanceof DralefenListLayerViewModel) {
            DralefenListLayerViewModel listLayerViewModel = (DralefenListLayerViewModel) viewModel;
            listLayerViewModel.getSearchStateProperty().addObserver(stateObserver);
            listLayerViewModel.getTagsProperty().addObserver(tagsObserver);
        }
        shimmerLayout.startShimmer();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tagsView = view.findViewById(R.id.dralefen_list_layer_view_tags_shimmer);
        shimmerLayout  = view.findViewById(R.id.dralefen_list_layer_list_shimmer_frame_layout);
        shimmerListItemsViewGroup = view.findViewById(R.id.dralefen_list_layer_shimmer_items_list);
        shimmerGridItemsViewGroup = view.findViewById(R.id.dralefen_list_layer_shimmer_items_grid);
        shimmerBackground = view.findViewById(R.id.dralefen_list_layer_list_shimmer_background);
        // Only the shimmer group that matches the layout manager stays visible.
        if (getSearchResultsListType() == DralefenOptions.SearchResultsListType.GRID) {
            shimmerListItemsViewGroup.setVisibility(View.GONE);
        } else {
            shimmerGridItemsViewGroup.setVisibility(View.GONE);
        }

        recyclerView = view.findViewById(R.id.dralefen_list_layer_recycler_view);
        final RecyclerView.LayoutManager layoutManager = createLayoutManager();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Swipe feedback is attached only when this labs preference is true; it defaults to false.
        if(labsManager.getPrefs().getBoolean("DralefenLabsUserFeedbackEnabled",false)) {
            itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        // Added after the adapter is set, so the first layout already contains the header
        // container that the listener looks up.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    RecyclerView.LayoutManager createLayoutManager() {
        switch (getSearchResultsListType()) {
            case GRID:
                // Two columns, with positions 0 and 1 spanning the full width; from position 2 on,
                // items sit two per row.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2, GridLayoutManager.VERTICAL,false);
                gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int i) {
                        if (i >= 2) {
                            return 1;
                        }
                        return 2;
                    }
                });
                return gridLayoutManager;
            case LIST:
            default:
                return new LinearLayoutManager(getContext());
        }
    }

    void setAnimateToHeader(final boolean animateToHeader) {
        this.animateToHeader = animateToHeader;
    }
}
