/*
 * Binds a search-history row for a completed search: it shows the title, the result-count text and
 * an asynchronously loaded image, and forwards container clicks to an externally supplied
 * listener. bind tags both the container and the image view with the model id. The image callback
 * applies a bitmap only if the image view's tag still matches the id it was requested for. onClick
 * runs the Embrace pre-click hook unless getClassId is overridden, then delivers the click through
 * a weak reference.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.embrace.android.embracesdk.ViewSwazzledHooks;

import it.dralefen.sdk.R;

import java.lang.ref.WeakReference;

class DralefenSearchHistoryViewHolder_HistoricSearch extends DralefenSearchHistoryViewHolder_Base implements View.OnClickListener {

    /**
     * Weak reference: the holder never extends the listener's lifetime, and clicks after it has
     * been collected do nothing.
     */
    private final WeakReference<View.OnClickListener> listenerRef;

    private DralefenRoundedRectImageView imageView;
    private TextView labelTextView;
    private TextView resultCountTextView;

    DralefenSearchHistoryViewHolder_HistoricSearch(View rootView, View.OnClickListener listener) {
        super(rootView);
        listenerRef = new WeakReference<>(listener);

        imageView = rootView.findViewById(R.id.dralefenSearchHistoryListItemHistoricSearch_imageView);
        labelTextView = rootView.findViewById(R.id.dralefenSearchHistoryListItemHistoricSearch_textView_label);
        resultCountTextView = rootView.findViewById(R.id.dralefenSearchHistoryListItemHistoricSearch_textView_resultCount);

        container = rootView.findViewById(R.id.dralefenSearchHistoryListItemHistoricSearch_viewGroup_container);
    }

    private void handleClick(View view){
        View.OnClickListener listener = listenerRef.get();
        if(listener != null){
            listener.onClick(view);
        }
    }

    @Override
    void bind(DralefenSearchHistoryModel_Base model) {
        if (model instanceof DralefenSearchHistoryModel_HistoricSearch) {
            DralefenSearchHistoryModel_HistoricSearch historicSearch = (DralefenSearchHistoryModel_HistoricSearch) model;
            // The container tag identifies the search, so the shared listener can tell which row
            // was clicked from the view alone.
            container.setTag(historicSearch.getId());
            container.setOnClickListener(this);
            // The image view's tag is the request marker checked when the image arrives.
            imageView.setTag(historicSearch.getId());
            historicSearch.loadImage(new DralefenImageCallback() {
                @Override
                public void onImageLoaded(Bitmap bitmap, String requestedId) {
                    // Guards against recycled holders: the holder may have been rebound to another
                    // model while the image was loading. The tag then differs from requestedId and
                    // the late bitmap is dropped.
                    if (imageView.getTag().equals(requestedId)) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            });
            labelTextView.setText(historicSearch.getTitle());
            resultCountTextView.setText(historicSearch.getCountText());
            container.setBackgroundColor(this.theme.getSecondaryBackgroundColor());
        }
    }

    static long classId = 169038218L;

    public long getClassId() {
        return classId;
    }

    @Override
    public void onClick(View arg0) {
        // A subclass returning a different class id bypasses the hook and only forwards the click.
        if (getClassId() != classId) {
            handleClick(arg0);
            return;
        }

        ViewSwazzledHooks.OnClickListener._preOnClick(this, arg0);
        handleClick(arg0);
    }
}
