/*
 * Runs a loading overlay that loops an animated loading icon and, when imageUploaded is called,
 * moves a view held by the view model into a thumbnail slot while it fades in the title, the scrim
 * and the dismiss button. onAttach reads the thumbnail border, and onViewCreated binds the views
 * and builds loadingDrawable. onResume and onPause start and stop the drawable and add and remove
 * the two view-model observers. The state observer fills in the title, the dots and the bitmap,
 * and the tags observer rebuilds the tag chips; both post their view work to the main thread. A
 * tap on the dismiss button and a back press send the same layer event.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import it.dralefen.sdk.R;

import java.util.HashMap;
import java.util.List;

/**
 * Autoshow loading layer.
 */
public class DralefenAutoshowLoadingFragment extends DralefenBaseLayerFragment {

    TextView titleTextView;
    HorizontalScrollView tagsScrollView;
    DralefenTappableThumbnail thumbnail;
    ViewGroup thumbnailContainer;
    View backgroundScrim;
    ViewGroup contentContainer;
    AppCompatImageView animatedImageView;
    AppCompatImageView dismissImageView;
    /**
     * Built once in setupAnimation and reused across resume and pause; onResume and onPause use it
     * without a null check, so setupAnimation must have created it first.
     */
    AnimatedVectorDrawableCompat loadingDrawable;
    ViewGroup tagsContainer;

    /**
     * The border width in pixels, read in onAttach and handed to the thumbnail as its stroke width
     * in onViewCreated.
     */
    private int thumbnailPadding;
    /**
     * Holds the latest search state from the view model; the only assignment shown is in the state
     * observer.
     */
    DralefenSearchState searchState;

    private DralefenViewModelObserver<DralefenListLayerState> stateObserver = new DralefenViewModelObserver<DralefenListLayerState>() {
        @Override
        public void onChanged(final DralefenListLayerState state) {
            // The change can arrive on any thread, so the view updates are posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The null context check drops updates that arrive after the fragment has
                    // detached.
                    if (getContext() == null) {
                        return;
                    }

                    // Title and subtitle are joined with no separator, and %s prints a null part
                    // as "null".
                    titleTextView.setText(String.format("%s%s", state.getTitle(), state.getSubtitle()));
                    searchState = state.getSearchState();
                    thumbnail.setDots(state.getShimmerPoints());
                    thumbnail.setImageBitmap(state.getThumbnail());
                }
            });
        }
    };

    private DralefenViewModelObserver<List<String>> tagsObserver = new DralefenViewModelObserver<List<String>>() {
        @Override
        public void onChanged(final List<String> tags) {
            // A null list leaves the current chips in place, while an empty list clears them.
            if (tags == null) {
                return;
            }

            if (getActivity() == null) {
                return;
            }

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The container is cleared first so that each update replaces the whole set
                    // instead of adding to it.
                    tagsContainer.removeAllViews();

                    for (String tag : tags) {
                        if (tag != null) {
                            tagsContainer.addView(createTagView(tag));
                        }
                    }

                    // The row is hidden (GONE) when no chip is added, which covers an empty list
                    // and a list of only null entries.
                    tagsScrollView.setVisibility(tagsContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                }
            });
        }
    };

    /**
     * Creates and populates a new view to be displayed within the tagsContainer.
     */
    View createTagView(String tagText) {
        // The view is inflated with no parent, so the container gives it default layout params
        // when it is added.
        View v = LayoutInflater.from(tagsContainer.getContext()).inflate(R.layout.dralefen_tag_view, null);
        TextView textView = v.findViewById(R.id.dralefenTag_textView);
        textView.setText(tagText);
        // Tints the chip background with the accent color; the tag layout must give the text view
        // a background, or getBackground returns null here.
        textView.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
        return v;
    }

    /**
     * Restarts the drawable each time it ends, so the icon loops; isAdded stops the loop once the
     * fragment is removed, and the restart is posted to the main thread.
     */
    private Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
        @Override
        public void onAnimationEnd(final Drawable drawable) {
            if (isAdded()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        ((Animatable) drawable).start();
                    }
                });
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dralefen_autoshow_loading_layer, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Attaches the same drawable again, because onPause clears it from the image view.
        animatedImageView.setImageDrawable(loadingDrawable);
        loadingDrawable.registerAnimationCallback(animationCallback);
        loadingDrawable.start();

        // Observers are attached only when the view model is a list-layer model; with any other
        // model the overlay receives no updates.
        if (viewModel instanceof DralefenListLayerViewModel) {
            DralefenListLayerViewModel vm = (DralefenListLayerViewModel) viewModel;
            vm.getSearchStateProperty().addObserver(stateObserver);
            vm.getTagsProperty().addObserver(tagsObserver);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // The callback is unregistered first so the loop no longer restarts the drawable after it
        // stops.
        loadingDrawable.unregisterAnimationCallback(animationCallback);
        loadingDrawable.stop();
        // The drawable is detached from the view here, and a later resume re-attaches the same
        // drawable object before restarting it.
        animatedImageView.setImageDrawable(null);

        // Mirrors onResume, so observers receive updates only while the fragment is resumed.
        if (viewModel instanceof DralefenListLayerViewModel) {
            DralefenListLayerViewModel vm = (DralefenListLayerViewModel) viewModel;
            vm.getSearchStateProperty().removeObserver(stateObserver);
            vm.getTagsProperty().removeObserver(tagsObserver);
        }
    }

    public void imageUploaded() {
        // Assumes viewModel is a DralefenListLayerViewModel; unlike the lifecycle methods, this cast
        // is not guarded.
        final TapAnimationView animatedView = ((DralefenListLayerViewModel) viewModel).getThumbnailView();
        // Without a view to animate, the method returns before any movement or fade begins.
        if (animatedView == null) {
            return;
        }

        int[] animatedImageViewWindowlocation = new int[2];
        int[] thumbnailImageViewWindowLocation = new int[2];
        animatedView.getLocationInWindow(animatedImageViewWindowlocation);
        thumbnail.getLocationInWindow(thumbnailImageViewWindowLocation);

        // Example: animated view top 800 and height 200, thumbnail top 100 and height 100, gives
        // 800 + 100 - 100 + 50 = 850, and the move below is -850 + 100 = -750. scaleX is thumbnail
        // width over animated width, so 100 / 400 = 0.25.
        float translationY = animatedImageViewWindowlocation[1] + animatedView.getHeight() / 2f - thumbnailImageViewWindowLocation[1] + thumbnail.getHeight() / 2f;
        float scaleX = (float) thumbnail.getWidth() / animatedView.getWidth();
        float scaleY = (float) thumbnail.getHeight() / animatedView.getHeight();

        // The 250 ms duration matches the four fades below, so the move and the fades end
        // together.
        animatedView.animate()
                .setDuration(250)
                .translationYBy(-translationY + thumbnail.getHeight())
                .scaleX(scaleX)
                .scaleY(scaleY)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // When the move ends, the real thumbnail and the tags are shown and the
                        // moved view is made INVISIBLE, so it keeps its layout space.
                        thumbnailContainer.setVisibility(View.VISIBLE);
                        tagsContainer.setVisibility(View.VISIBLE);
                        thumbnail.showDots();
                        animatedView.setVisibility(View.INVISIBLE);
                    }
                }).start();

        // These fades run at the same time as the move: the controls and scrim fade to fully
        // opaque and the spinner to transparent.
        dismissImageView.animate().alpha(1f).setDuration(250).start();
        backgroundScrim.animate().alpha(1f).setDuration(250).start();
        titleTextView.animate().alpha(1f).setDuration(250).start();
        animatedImageView.animate().alpha(0f).setDuration(250).start();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTextView = (TextView) view.findViewById(R.id.dralefenAutoshowLoadingLayer_textView_title);
        tagsScrollView = (HorizontalScrollView) view.findViewById(R.id.dralefenAutoshowLoadingLayer_horizontalScrollView_tags);
        thumbnail = (DralefenTappableThumbnail) view.findViewById(R.id.dralefenTappableThumbnail);
        thumbnailContainer = (ViewGroup) view.findViewById(R.id.dralefenAutoshowLoadingLayer_thumbnailContainer);
        backgroundScrim = view.findViewById(R.id.dralefenAutoshowLoadingLayer_view_backgroundScrim);
        tagsContainer = (ViewGroup) view.findViewById(R.id.dralefenAutoshowLoadingLayer_viewGroup_tagsContainer);
        animatedImageView = (AppCompatImageView) view.findViewById(R.id.dralefenAutoshowLoadingLayer_imageView_animated);
        contentContainer = (ViewGroup) view.findViewById(R.id.dralefenAutoshowLoadingLayer_viewGroup_content);
        dismissImageView = (AppCompatImageView) view.findViewById(R.id.dralefenAutoshowLoadingLayer_imageView_dismiss);

        // thumbnailPadding is already set, because onAttach runs before onViewCreated.
        thumbnail.setStrokeWidth(thumbnailPadding);
        dismissImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the dismiss event with an empty attribute map; the event delegate decides
                // what dismissal does.
                eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenAutoshowLoadingFragment.this, "dralefen.button.loading.dismiss", new HashMap<>()));
            }
        });

        // This has to follow the view lookups, because setupAnimation sets the drawable on
        // animatedImageView.
        setupAnimation();
    }

    @Override
    public boolean onBackPressed() {
        eventDelegate.onLayerEvent(new DralefenLayerEvent(DralefenAutoshowLoadingFragment.this, "dralefen.button.loading.dismiss", new HashMap<>()));
        // Returning true consumes the back press; the same dismiss event is sent as for the
        // button.
        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // getDimension returns a float, and the int cast truncates it to whole pixels.
        thumbnailPadding = (int) getResources().getDimension(R.dimen.thumbnail_border);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Removes the observers again when the fragment leaves its host, as a final step after the
        // removal in onPause.
        if (viewModel instanceof DralefenListLayerViewModel) {
            DralefenListLayerViewModel vm = (DralefenListLayerViewModel) viewModel;
            vm.getSearchStateProperty().removeObserver(stateObserver);
            vm.getTagsProperty().removeObserver(tagsObserver);
        }
    }

    /**
     * Set up the animation for the internal image view.
     */
    void setupAnimation() {
        Context context = getContext();
        // Without a context no drawable is built, so loadingDrawable stays null.
        if (context == null) {
            return;
        }

        loadingDrawable = AnimatedVectorDrawableCompat.create(context, R.drawable.dralefen_anim_vector_ic_loading);
        // The SRC_IN filter tints the loading icon with the accent color, the same color used for
        // the tag chips.
        loadingDrawable.setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
        animatedImageView.setImageDrawable(loadingDrawable);
    }

    @Override
    public String getLayerId() {
        // A fixed identifier for this layer, separate from the event names it sends.
        return "dralefen.layer.default.loading.autoshow";
    }

    void runOnThumbnail(Runnable action) {
        // Hands the action to the thumbnail's runAfterHide, which decides when it runs.
        thumbnail.runAfterHide(action);
    }

    void fadeOutContent(Runnable endAction) {
        // Fades the whole content group out over 350 ms, then runs endAction.
        contentContainer.animate().setDuration(350).alpha(0f).withEndAction(endAction).start();
    }
}
