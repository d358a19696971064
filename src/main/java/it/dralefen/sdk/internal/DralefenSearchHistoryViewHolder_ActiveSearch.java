/*
 * Binds an "active search" row in the search history list. The row shows the model's bitmap, plus
 * a small loading animation that loops until the holder is bound again. The container gets the
 * model's id as its tag and the theme's secondary background. The loop works because one shared
 * end-callback restarts whichever drawable finished. Each bind therefore detaches that callback
 * from the previous drawable before creating a new one.
 */
package it.dralefen.sdk.internal;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import it.dralefen.sdk.R;

class DralefenSearchHistoryViewHolder_ActiveSearch extends DralefenSearchHistoryViewHolder_Base {

    /**
     * Animation created by the most recent bind. It is kept so the next bind can detach and stop
     * it.
     */
    private AnimatedVectorDrawableCompat animatedDrawable;
    /**
     * Shared by every drawable this holder creates: when an animation ends it is started again,
     * which makes the loading indicator loop indefinitely.
     */
    private Animatable2Compat.AnimationCallback animationCallback = new Animatable2Compat.AnimationCallback() {
        @Override
        public void onAnimationEnd(final Drawable drawable) {
            // No restart is scheduled while the loading view is not set.
            if (DralefenSearchHistoryViewHolder_ActiveSearch.this.loadingImageView == null) {
                return;
            }
            // The restart is posted to the main looper, so it runs on the UI thread after the end
            // notification has returned, not inside it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    Animatable animatable = (Animatable) drawable;
                    animatable.start();
                }
            });
        }
    };

    private DralefenRoundedRectImageView imageView;
    private AppCompatImageView loadingImageView;

    DralefenSearchHistoryViewHolder_ActiveSearch(View rootView) {
        super(rootView);
        imageView = rootView.findViewById(R.id.dralefenSearchHistoryListItemActiveSearch_imageView);
        loadingImageView = rootView.findViewById(R.id.dralefenSearchHistoryListItemActiveSearch_imageView_loading);
        container = rootView.findViewById(R.id.dralefenSearchHistoryListItemActiveSearch_viewGroup_container);
    }

    @Override
    void bind(DralefenSearchHistoryModel_Base model) {
        // Models of any other type are ignored, and the row keeps whatever it showed from its last
        // bind.
        if (model instanceof DralefenSearchHistoryModel_ActiveSearch) {
            DralefenSearchHistoryModel_ActiveSearch activeSearch = (DralefenSearchHistoryModel_ActiveSearch) model;
            imageView.setImageBitmap(activeSearch.getBitmap());

            // The old drawable still has the shared callback registered. Without unregistering and
            // stopping it, it would keep restarting itself alongside the new one after the holder
            // is recycled.
            if (this.animatedDrawable != null) {
                this.animatedDrawable.unregisterAnimationCallback(animationCallback);
                this.animatedDrawable.stop();
            }
            this.animatedDrawable = AnimatedVectorDrawableCompat.create(loadingImageView.getContext(), R.drawable.dralefen_anim_vector_ic_loading_small);
            this.animatedDrawable.registerAnimationCallback(animationCallback);
            loadingImageView.setImageDrawable(this.animatedDrawable);
            this.animatedDrawable.start();

            // The tag carries the active search's id on the container view, for code that reads
            // the row's identity from the view.
            container.setTag(activeSearch.getId());
            container.setBackgroundColor(this.theme.getSecondaryBackgroundColor());
        }
    }

}
