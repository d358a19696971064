/*
 * Binds a search-history row for a failed search and forwards clicks on it to an externally
 * supplied listener. bind tags the container with the wrapped search's id and tints the error icon
 * with the theme's error colour. It also starts an image load whose asynchronous result is applied
 * only if the row still shows the same model. onClick runs the Embrace pre-click hook when
 * getClassId has not been overridden, then hands the click to handleClick.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import it.dralefen.sdk.R;

import java.lang.ref.WeakReference;

class DralefenSearchHistoryViewHolder_Error extends DralefenSearchHistoryViewHolder_Base implements View.OnClickListener {

    /**
     * Held weakly, so this holder does not keep the listener alive. Clicks that arrive after the
     * listener has been collected are dropped in handleClick.
     */
    private final WeakReference<View.OnClickListener> listenerRef;

    private ImageView imageView;
    private ImageView errorIconView;

    DralefenSearchHistoryViewHolder_Error(View rootView, View.OnClickListener listener) {
        super(rootView);
        listenerRef = new WeakReference<>(listener);

        errorIconView = rootView.findViewById(R.id.dralefenSearchHistoryListItemError_imageView_errorIcon);
        imageView = rootView.findViewById(R.id.dralefenSearchHistoryListItemError_imageView);
        TextView detailTextView = rootView.findViewById(R.id.dralefenSearchHistoryListItemError_textView_detail);
        TextView titleTextView = rootView.findViewById(R.id.dralefenSearchHistoryListItemError_textView_title);

        container = rootView.findViewById(R.id.dralefenSearchHistoryListItemError_viewGroup_container);
    }

    private void handleClick(View view){
        View.OnClickListener listener = listenerRef.get();
        if(listener != null){
            listener.onClick(view);
        }
    }

    @Override
    void bind(DralefenSearchHistoryModel_Base model) {
        if (model instanceof DralefenSearchHistoryModel_Error) {
            DralefenSearchHistoryModel_Error historicSearch = (DralefenSearchHistoryModel_Error) model;
            // The container tag is the wrapped search's id, or null when the model carries no
            // search, so click handlers can tell which search failed.
            container.setTag(historicSearch.getSearch() != null ? historicSearch.getSearch().getId() : null);
            container.setOnClickListener(this);
            // The image view is tagged with the model id before loading. The callback below can
            // then tell whether this holder was rebound to another model while the image was
            // loading.
            imageView.setTag(historicSearch.getId());
            historicSearch.loadImage(new DralefenImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String requestedId) {
                    // If the holder was recycled meanwhile, the tag no longer equals requestedId,
                    // and the stale bitmap is discarded instead of overwriting the newer row's
                    // image.
                    if (imageView.getTag().equals(requestedId)) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            // The error icon's background drawable is tinted in place: SRC_IN keeps its shape but
            // replaces its colour with the theme's error colour.
            errorIconView.getBackground().setColorFilter(theme.getGlobalErrorColor(), PorterDuff.Mode.SRC_IN);
            container.setBackgroundColor(this.theme.getSecondaryBackgroundColor());
        }
    }

    static long classId = 3447989363L;

    public long getClassId() {
        return classId;
    }

    @Override
    public void onClick(View arg0) {
        // When a subclass overrides getClassId to return a different value, the pre-click hook is
        // skipped and the click is forwarded directly.
        if (getClassId() != classId) {
            handleClick(arg0);
            return;
        }

        ViewSwazzledHooks.OnClickListener._preOnClick(this, arg0);
        handleClick(arg0);
    }
}
