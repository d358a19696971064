/*
 * Layer fragment shown during batch capture that lists the searches in progress. While resumed, it
 * observes the view model's searches. When the list holds exactly one queued search, the fragment
 * animates that search's thumbnail from the last tap point into the head of the list. Updates that
 * arrive during the animation are held in pendingSearches and applied when it ends, so the list
 * doesn't shift under the flying thumbnail. Taps on rows and on the view selection button become
 * layer events sent to eventDelegate, and taps on the lens view record where the next animation
 * starts.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;
import it.dralefen.sdk.helpers.DralefenSearch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * {@link Fragment} subclass for performing  batch capture
 */
public class DralefenBatchCaptureLoadingLayerFragment extends DralefenBaseLayerFragment {

    /**
     * Last tap on the lens view, in its coordinates; 0,0 is treated as no tap and replaced with
     * the view's centre.
     */
    int tapX;
    int tapY;
    LinearLayout placeholderView;
    RecyclerView recyclerView;
    ConstraintLayout rootLayout;
    DralefenDrawer drawer;
    DralefenThumbnailView thumbnailView;
    DralefenBatchCaptureLoadingLayerAdapter adapter;
    /**
     * Only the most recent list received during an animation is kept; it is null when nothing is
     * waiting.
     */
    List<DralefenSearch> pendingSearches;
    /**
     * Read from preferences in onCreate; it decides which event the view selection button sends.
     */
    boolean exitOnViewListEnabled;
    int layerTopMargin;
    int listTopMargin;
    float thumbnailWidth;
    float thumbnailHeight;
    /**
     * Set by the observer before the animation starts and cleared in the animation's completion or
     * failure callbacks; while true, updates go to pendingSearches.
     */
    boolean animationInProgress = false;
    DralefenLensViewInternal lensView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (layerListener != null) {
            layerListener.onTitleUpdate(null);
        }
        // These sizes and margins feed the fly target computed in animateSearchIntoList.
        thumbnailHeight = context.getResources().getDimension(R.dimen.dralefen_thumbnail_rounded_view_height);
        thumbnailWidth = context.getResources().getDimension(R.dimen.dralefen_thumbnail_rounded_view_width);
        layerTopMargin = Math.round(context.getResources().getDimension(R.dimen.batch_capture_loading_layer_top_margin));
        listTopMargin = Math.round(context.getResources().getDimension(R.dimen.batch_capture_loading_layer_list_top_margin));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LabsManager labsManager = new LabsManager(PreferenceManager.getDefaultSharedPreferences(getActivity()));
        SharedPreferences prefs = labsManager.getPrefs();
        // Defaults to false when the key has never been written.
        exitOnViewListEnabled = prefs.getBoolean("DralefenLabsExitOnViewListEnabled", false);

        // The adapter is created before any view exists, so the callback checks placeholderView
        // for null. Only NO_SEARCHES is handled here, by showing the placeholder; hiding it is
        // done by the observer and the animation.
        adapter = new DralefenBatchCaptureLoadingLayerAdapter(searchClickListener,
                new SearchListCallback() {
                    @Override
                    public void onEmptyStateChanged(int state) {
                        if (state == PLACEHOLDER_STATE_NO_SEARCHES) {
                            if (placeholderView != null) {
                                placeholderView.setAlpha(1);
                            }
                        }
                    }
                }
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These views live in the activity layout, not in this fragment's own layout; they stay
        // null without an activity, and a null thumbnailView turns off the animation path.
        if (getActivity() != null) {
            thumbnailView = getActivity().findViewById(R.id.batch_capture_thumbnail);
            drawer = getActivity().findViewById(R.id.dralefenLayerPresentation_dralefenDrawer);
            rootLayout = getActivity().findViewById(R.id.dralefen_fragment_container);
        }
        return inflater.inflate(R.layout.fragment_dralefen_batch_capture_loading_layer, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with addObserver in onResume, so list updates are only applied while the fragment
        // is resumed.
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
        if(getActivity() != null) {
            // Attached on each resume so the lens view's taps keep updating tapX and tapY.
            lensView = getActivity().findViewById(R.id.dralefen_dralefenLensView);
            lensView.setTapListener(tapListener);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.dralefenBatchCaptureLoadingLayer_recyclerView_searches);
        placeholderView = view.findViewById(R.id.dralefenBatchCaptureLoadingLayer_placeholder_searches);
        FrameLayout viewSelectionView = view.findViewById(R.id.dralefenBatchCaptureLoadingLayer_viewGroup_viewSelection);
        recyclerView.setAdapter(adapter);
        // SRC_IN tints the background with the accent colour while keeping the drawable's shape.
        viewSelectionView.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
        viewSelectionView.setOnClickListener(viewSelectionClickListener);
    }

    @Nullable
    @Override
    public String getLayerId() {
        return "dralefen.layer.default.batch_capture.loading";
    }

    void animateSearchIntoList(final @NonNull DralefenSearch search) {
        if (thumbnailView != null) {
            if (lensView != null) {
                lensView.suspendDetection();
                // Falls back to the lens view's centre, for example 540,960 on a 1080 by 1920
                // view.
                if(tapX == 0 && tapY == 0){
                    tapX = lensView.getWidth()/2;
                    tapY = lensView.getHeight()/2;
                }
            }

            // Runs in two stages, a 400 ms expand at the tap point and then a 600 ms flight to the
            // first row; detection stays suspended until one of them finishes.
            thumbnailView.setImageBitmap(search.getRequest().getBitmap());
            thumbnailView.animateExpandFast(tapX, tapY, 400, new DralefenThumbnailView.ThumbnailAnimationCallback() {
                @Override
                public void onComplete() {
                    if (getActivity() != null) {
                        // The target is the centre of the first row: y starts at the top of the
                        // peeked drawer (root height minus peek height). For example, with root
                        // 2000, peek 300, margins 16 and 8, list y 40, drawer y 0 and thumbnail
                        // height 100, y = 2000 - 300 + 16 + 8 + 40 + 0 + 50 = 1814.
                        int thumbnailEndX = Math.round(recyclerView.getX()) + (int) thumbnailWidth / 2;
                        int thumbnailEndY = rootLayout.getHeight() - drawer.getPeekHeight() + layerTopMargin + listTopMargin +
                                Math.round(recyclerView.getY()) + Math.round(drawer.getY()) + (int) thumbnailHeight / 2;
                        // The search is inserted as queued before the flight, so a row exists at
                        // position 0 for the thumbnail to land on, and scrolling to 0 keeps it
                        // visible.
                        adapter.addSearch(search, DralefenSearchState.DralefenSearchStateQueued);
                        recyclerView.scrollToPosition(0);
                        thumbnailView.animateFlyTo(thumbnailEndX, thumbnailEndY, 600, new DralefenThumbnailView.ThumbnailAnimationCallback() {
                            @Override
                            public void onComplete() {
                                if(getActivity() != null) {
                                    if (lensView != null) {
                                        lensView.resumeDetection();
                                    }
                                    animationInProgress = false;
                                    // The deferred list is applied only after landing, so its diff
                                    // can't move the row the thumbnail was aimed at.
                                    if (pendingSearches != null) {
                                        adapter.updateSearches(pendingSearches);
                                        pendingSearches = null;
                                    }
                                }
                            }

                            @Override
                            public void onFail() {

                            }
                        });
                        // Fades the placeholder out as the first row appears, but only if it is
                        // fully shown.
                        if (placeholderView != null && placeholderView.getAlpha() == 1) {
                            placeholderView.animate().setDuration(300).alpha(0f);
                        }
                    }
                }

                @Override
                public void onFail() {
                    // If the expand fails, the search is inserted with its current state and no
                    // animation. Then the same cleanup as on completion runs: pending list, flag,
                    // detection and placeholder.
                    if (getActivity() != null) {
                        adapter.addSearch(search, DralefenSearchTaskImpl.stateOf(search));
                        if (pendingSearches != null) {
                            adapter.updateSearches(pendingSearches);
                            pendingSearches = null;
                        }
                        animationInProgress = false;
                        if (lensView != null) {
                            lensView.resumeDetection();
                        }
                        if (placeholderView != null && placeholderView.getAlpha() == 1) {
                            placeholderView.setAlpha(0);
                        }
                    }
                }
            });
        }
    }

    private View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            // Only a String tag produces an event; it is sent as selected_item_id.
            if (tag instanceof String) {
                Map<String, Object> map = new HashMap<>();
                map.put("selected_item_id", tag);
                DralefenLayerEvent layerEvent = new DralefenLayerEvent(DralefenBatchCaptureLoadingLayerFragment.this, "dralefen.cell.batch_capture.item", map);
                eventDelegate.onLayerEvent(layerEvent);
            }
        }
    };

    private View.OnClickListener viewSelectionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The preference swaps the event name between add_to_list and view_selection; neither
            // event carries a payload.
            if (exitOnViewListEnabled) {
                DralefenLayerEvent layerEvent = new DralefenLayerEvent(DralefenBatchCaptureLoadingLayerFragment.this, "dralefen.button.batch_capture.add_to_list", null);
                eventDelegate.onLayerEvent(layerEvent);
            } else {
                DralefenLayerEvent layerEvent = new DralefenLayerEvent(DralefenBatchCaptureLoadingLayerFragment.this, "dralefen.button.batch_capture.view_selection", null);
                eventDelegate.onLayerEvent(layerEvent);
            }
        }
    };

    private DralefenViewModelObserver<List<DralefenSearch>> searchesObserver = new DralefenViewModelObserver<List<DralefenSearch>>() {
        @Override
        public void onChanged(List<DralefenSearch> searches) {
            if (adapter != null && searches != null) {
                // State of the first search, or null for an empty list, which never matches the
                // queued check below.
                DralefenSearchState state = searches.isEmpty() ? null : DralefenSearchTaskImpl.stateOf(searches.get(0));
                // The animated insert is used only for a list of exactly one queued search. Any
                // other list hides the placeholder and is applied at once, or deferred if an
                // animation is running.
                if (searches.size() == 1 && state == DralefenSearchState.DralefenSearchStateQueued && thumbnailView != null) {
                    animationInProgress = true;
                    animateSearchIntoList(searches.get(0));
                } else {
                    if (placeholderView != null && placeholderView.getAlpha() == 1) {
                        placeholderView.setAlpha(0);
                    }
                    if (!animationInProgress) {
                        adapter.updateSearches(searches);
                        pendingSearches = null;
                    } else {
                        pendingSearches = searches;
                    }
                }
            }
        }
    };

    private DralefenLensViewInternal.TapListener tapListener = new DralefenLensViewInternal.TapListener() {
        @Override
        public void onTap(float x, float y) {
            // The float coordinates are truncated to whole pixels.
            tapX = (int) x;
            tapY = (int) y;
        }
    };

    interface SearchListCallback {
        //Indicates when the recyclerview has no cells.
        int PLACEHOLDER_STATE_NO_SEARCHES = 0;
        //Indicates when the recyclerview has at least one cell.
        int PLACEHOLDER_STATE_HAS_SEARCHES = 1;

        void onEmptyStateChanged(int placeholderState);
    }
}
