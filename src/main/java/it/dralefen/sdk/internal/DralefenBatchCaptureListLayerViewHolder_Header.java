/*
 * Binds a header row of the batch capture list: the request image, the title, a pluralized match
 * count, a delete widget and a themed background. A completed search request loads its image
 * asynchronously, and the holder keeps the item id in the image view's tag so a late result lands
 * only on the row it was requested for. Any other request shows its bitmap right away and clears
 * the tag. The click listener passed in at construction goes to the delete widget, and the item id
 * is set as that widget's tag so one listener can serve every row.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import it.dralefen.sdk.R;

class DralefenBatchCaptureListLayerViewHolder_Header extends DralefenBatchCaptureListLayerViewHolder_Base {

    private ViewGroup containerView;
    private AppCompatImageView imageView;
    private DralefenDeleteWidget deleteWidget;
    private TextView resultCountView;
    private TextView titleView;

    private View.OnClickListener clickListener;

    DralefenBatchCaptureListLayerViewHolder_Header(View itemView, final View.OnClickListener clickListener) {
        super(itemView);
        imageView = itemView.findViewById(R.id.dralefenBatchCaptureListHeaderItem_imageView);
        deleteWidget = itemView.findViewById(R.id.dralefenBatchCaptureListHeaderItem_deleteWidget);
        resultCountView = itemView.findViewById(R.id.dralefenBatchCaptureListHeaderItem_textView_resultCount);
        titleView = itemView.findViewById(R.id.dralefenBatchCaptureListHeaderItem_textView_title);
        containerView = itemView.findViewById(R.id.dralefenBatchCaptureListHeaderItem_viewGroup_container);
        this.clickListener = clickListener;
    }

    @Override
    void bind(DralefenBatchCaptureListLayerModel_Base model) {
        // A model of any other type is ignored, so the views keep whatever they showed from the
        // previous bind.
        if (!(model instanceof DralefenBatchCaptureListLayerModel_Header)) {
            return;
        }
        DralefenBatchCaptureListLayerModel_Header headerModel = (DralefenBatchCaptureListLayerModel_Header) model;
        if (headerModel.getRequest() instanceof DralefenCompletedSearchRequest) {
            // The tag identifies which item the asynchronously loaded image belongs to
            imageView.setTag(headerModel.getId());
            DralefenCompletedSearchRequest request = (DralefenCompletedSearchRequest) headerModel.getRequest();
            request.loadImageAsync(new DralefenImageCallback() {
                @Override
                public void onImageLoaded(@Nullable Bitmap imageBitmap, @NonNull String identifier) {
                    // A recycled holder may have been rebound by now: a new item id or a null tag
                    // makes this check fail, and the stale bitmap is dropped instead of
                    // overwriting the current row's image.
                    if (identifier.equals(imageView.getTag())) {
                        imageView.setImageBitmap(imageBitmap);
                    }
                }
            });
        } else {
            // Clearing the tag makes any async load still pending from an earlier bind of this
            // holder fail the identifier check when it returns.
            imageView.setTag(null);
            imageView.setImageBitmap(headerModel.getRequest().getBitmap());
        }
        titleView.setText(headerModel.getTitle());
        // The count is passed twice, once to choose the plural form and once as the format
        // argument, so 1 and 3 can use different wordings that both show the number.
        resultCountView.setText(resultCountView.getResources().
                getQuantityString(R.plurals.dralefen_batch_capture_list_header_matches,
                headerModel.getResultCount(), headerModel.getResultCount()));
        // The shared listener receives the widget's view, and the id in its tag is what tells it
        // which header was tapped.
        deleteWidget.setDeleteButtonTag(headerModel.getId());
        deleteWidget.setOnClickListener(clickListener);
        containerView.setBackgroundColor(theme.getSecondaryBackgroundColor());
    }
}
