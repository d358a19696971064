/*
 * Binds an error row. The container is tagged with the search id and wired to the item click
 * listener, the request image loads asynchronously into the thumbnail, and the background and
 * alert icon take their colours from the theme.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import it.dralefen.sdk.R;

class DralefenBatchCaptureListLayerViewHolder_Error extends DralefenBatchCaptureListLayerViewHolder_Base {

    private final AppCompatImageView alertIcon, imageView;
    private final ViewGroup container;
    private final View.OnClickListener clickListener;

    DralefenBatchCaptureListLayerViewHolder_Error(@NonNull View itemView, View.OnClickListener itemClickListener) {
        super(itemView);
        this.alertIcon = itemView.findViewById(R.id.dralefenBatchCaptureListErrorItem_imageView_alertIcon);
        this.imageView = itemView.findViewById(R.id.dralefenBatchCaptureListErrorItem_imageView);
        this.container = itemView.findViewById(R.id.dralefenBatchCaptureListErrorItem_viewGroup_container);
        this.clickListener = itemClickListener;
    }

    @Override
    void bind(DralefenBatchCaptureListLayerModel_Base model) {
        // A model of any other type leaves the holder unchanged.
        if (!(model instanceof DralefenBatchCaptureListLayerModel_Error)) {
            return;
        }
        final DralefenBatchCaptureListLayerModel_Error m = (DralefenBatchCaptureListLayerModel_Error) model;

        container.setTag(m.getId());
        container.setOnClickListener(clickListener);

        // Tagging the image with the search id lets the callback below tell whether this holder
        // still shows the same search.
        imageView.setTag(m.getId());
        m.loadImage(new DralefenImageCallback() {
            @Override
            public void onImageLoaded(Bitmap b, String tag) {
                // Sets the bitmap only when the tags match; for example, a holder rebound from
                // search A to search B ignores A's late image.
                if (imageView.getTag().equals(tag)) {
                    imageView.setImageBitmap(b);
                }
            }
        });

        container.setBackgroundColor(theme.getSecondaryBackgroundColor());
        alertIcon.getBackground().setColorFilter(theme.getGlobalErrorColor(), PorterDuff.Mode.SRC_IN);
    }
}
