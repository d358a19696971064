/*
 * Renders one row of the batch-capture loading list, choosing the status icon, loading indicator
 * and thumbnail visibility from a search's state. Before it sets anything up, bind records the
 * search in boundSearch and clears every pending handler callback. This stops a delayed
 * queued-state reveal or a late async image meant for an earlier search from landing on a reused
 * row. Finished and in-progress rows fetch their thumbnail through loadImage, while queued rows
 * hide everything and reveal a copied thumbnail after a delay. The row container carries the
 * search id as its tag for the shared click listener.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;
import it.dralefen.sdk.helpers.DralefenSearch;

class DralefenBatchCaptureLoadingLayerViewHolder extends RecyclerView.ViewHolder {

    private DralefenThemeImpl theme;
    private DralefenDisplayUtil displayUtil;

    private ViewGroup container;
    private DralefenThumbnailRoundedView thumbnailView;
    private DralefenSmallLoadingIndicator loadingIndicator;
    private AppCompatImageView statusOuterRingImage;
    private AppCompatImageView statusImage;

    private final View.OnClickListener clickListener;

    /**
     * Bound to the main looper so the delayed queued-state runnable runs on the UI thread, where
     * it touches views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /** The search this row currently shows; async image results for any other search are dropped. */
    private DralefenSearch boundSearch;

    DralefenBatchCaptureLoadingLayerViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        statusImage = (AppCompatImageView) itemView.findViewById(R.id.dralefenBatchCaptureLoadingListItem_imageView_status);
        statusOuterRingImage = (AppCompatImageView) itemView.findViewById(R.id.dralefenBatchCaptureLoadingListItem_imageView_status_outerRing);
        thumbnailView = (DralefenThumbnailRoundedView) itemView.findViewById(R.id.dralefenBatchCaptureLoadingListItem_imageView_image);

        loadingIndicator = (DralefenSmallLoadingIndicator) itemView.findViewById(R.id.dralefenBatchCaptureLoadingListItem_dralefenSmallLoadingIndicator);
        container = (ViewGroup) itemView.findViewById(R.id.dralefenBatchCaptureLoadingListItem_viewGroup_container);

        theme = DralefenThemeImpl.getInstance();
        displayUtil = new DralefenDisplayUtil(itemView.getContext().getApplicationContext());

        this.clickListener = clickListener;
    }

    /**
     * Does nothing for a null search; a null state is looked up from the search itself, so callers
     * may pass null to mean the search's current state.
     */
    void bind(DralefenSearch search, DralefenSearchState state){
        if(search==null) return;
        if(state==null) state = DralefenSearchTaskImpl.stateOf(search);
        boundSearch = search;
        // Passing null removes every callback and message on this handler, which here means any
        // queued-state reveal still pending from a previous bind.
        handler.removeCallbacksAndMessages(null);

        // Copied up front because the queued-state runnable uses it up to 450 ms later; null when
        // the request has no bitmap.
        final Bitmap thumbnail = search.getRequest().getBitmap()!=null ?
                search.getRequest().getBitmap().copy(search.getRequest().getBitmap().getConfig(), false) :
                null;

        switch(state) {
            // Error and success rows differ only in the icon and the background tint (error colour
            // versus accent colour); the icon glyph is tinted white in both.
            case DralefenSearchStateError:
                loadingIndicator.setVisibility(View.INVISIBLE);
                statusOuterRingImage.setVisibility(View.INVISIBLE);
                statusImage.setImageResource(R.drawable.dralefen_ic_error_alert);
                statusImage.getBackground().setColorFilter(theme.getGlobalErrorColor(), PorterDuff.Mode.SRC_IN);
                statusImage.setColorFilter(ContextCompat.getColor(statusImage.getContext(), R.color.dralefen_white));
                statusImage.setVisibility(View.VISIBLE);

                thumbnailView.setVisibility(View.VISIBLE);
                loadImage(search);

                break;

            case DralefenSearchStateSuccess:
                loadingIndicator.setVisibility(View.INVISIBLE);
                statusOuterRingImage.setVisibility(View.INVISIBLE);
                statusImage.setImageResource(R.drawable.dralefen_ic_check);
                statusImage.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);
                statusImage.setColorFilter(ContextCompat.getColor(statusImage.getContext(), R.color.dralefen_white));
                statusImage.setVisibility(View.VISIBLE);

                thumbnailView.setVisibility(View.VISIBLE);
                loadImage(search);

                break;

            // The copied bitmap is shown at once, and loadImage may then replace it with the
            // stored image when the request is a completed one.
            case DralefenSearchStateInProgress:
                statusImage.setVisibility(View.INVISIBLE);
                loadingIndicator.setVisibility(View.VISIBLE);
                statusOuterRingImage.setVisibility(View.VISIBLE);
                thumbnailView.setImageBitmap(thumbnail);
                loadImage(search);
                thumbnailView.setVisibility(View.VISIBLE);

                break;

            // The thumbnail is shrunk to 1 dp and hidden along with every status view; 450 ms
            // later it receives the copied bitmap and animateIn(300) brings it into view.
            case DralefenSearchStateQueued:
                thumbnailView.getLayoutParams().width = displayUtil.dpToPixels(1);
                thumbnailView.getLayoutParams().height = displayUtil.dpToPixels(1);

                thumbnailView.setVisibility(View.INVISIBLE);
                statusImage.setVisibility(View.INVISIBLE);
                loadingIndicator.setVisibility(View.INVISIBLE);
                statusOuterRingImage.setVisibility(View.INVISIBLE);

                // The runnable is removed when the holder is rebound, so it cannot set this older
                // thumbnail on a different search.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (thumbnailView != null) {
                            thumbnailView.setImageBitmap(thumbnail);
                            thumbnailView.animateIn(300);
                        }
                    }
                }, 450);
                break;
        }

        // The click listener reads this tag to tell which search was tapped.
        container.setTag(search.getId());
        container.setOnClickListener(this.clickListener);
    }

    /**
     * Completed requests load their stored image asynchronously; any other request shows its
     * in-memory bitmap straight away.
     */
    private void loadImage(DralefenSearch search){
        final DralefenSearch requested = search;
        if (search.getRequest() instanceof DralefenCompletedSearchRequest) {
            ((DralefenCompletedSearchRequest) search.getRequest()).loadImageAsync(new DralefenImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String name) {
                    // Identity check against the search captured at call time: if bind has since
                    // run for another search, the late bitmap is dropped.
                    if (thumbnailView != null && boundSearch == requested) {
                        thumbnailView.setImageBitmap(bitmap);
                    }
                }
            });
        } else {
            thumbnailView.setImageBitmap(search.getRequest().getBitmap());
        }
    }
}
