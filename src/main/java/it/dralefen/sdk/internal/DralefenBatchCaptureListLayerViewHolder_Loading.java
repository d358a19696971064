/*
 * Binds the placeholder row shown while a capture is still loading. It shows the model's bitmap on
 * a themed background, and it ignores models of any other type.
 */
package it.dralefen.sdk.internal;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import it.dralefen.sdk.R;

class DralefenBatchCaptureListLayerViewHolder_Loading extends DralefenBatchCaptureListLayerViewHolder_Base {

    private AppCompatImageView imageView;
    private ViewGroup containerView;

    DralefenBatchCaptureListLayerViewHolder_Loading(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.dralefenBatchCaptureListLoadingItem_imageView);
        containerView = itemView.findViewById(R.id.dralefenBatchCaptureListLoadingItem_viewGroup_container);
    }

    @Override
    void bind(DralefenBatchCaptureListLayerModel_Base model) {
        if (!(model instanceof DralefenBatchCaptureListLayerModel_Loading)) {
            return;
        }
        DralefenBatchCaptureListLayerModel_Loading loadingModel = ((DralefenBatchCaptureListLayerModel_Loading) model);
        // The bitmap comes straight from the model, with no async step, so it is in place as soon
        // as bind returns.
        imageView.setImageBitmap(loadingModel.getBitmap());
        containerView.setBackgroundColor(theme.getSecondaryBackgroundColor());
    }
}
