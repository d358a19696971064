/*
 * Shows one product match of a batch-capture result list, with its image, description, name and
 * price styled as selected or unselected. Each bind cancels the previous image download and starts
 * a new one, so a recycled row does not keep an image meant for an earlier item.
 */
package it.dralefen.sdk.internal;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.R;

class DralefenBatchCaptureResultItemViewHolder extends RecyclerView.ViewHolder{

    private View.OnClickListener clickListener;

    private ViewGroup container;

    private DralefenRoundedRectImageView imageView;
    private TextView descriptionText;
    private TextView nameText;
    private TextView priceText;

    /**
     * The download in flight for the current item, or null; kept so the next bind can cancel it.
     */
    private DownloadImageTask downloadTask;

    DralefenBatchCaptureResultItemViewHolder(View itemView, View.OnClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;

        imageView = (DralefenRoundedRectImageView) itemView.findViewById(R.id.dralefenBatchCaptureResultItem_imageView);
        descriptionText = (TextView) itemView.findViewById(R.id.dralefenBatchCaptureResultItem_textView_description);
        nameText = (TextView) itemView.findViewById(R.id.dralefenBatchCaptureResultItem_textView_name);
        priceText = (TextView) itemView.findViewById(R.id.dralefenBatchCaptureResultItem_textView_price);

        container = (ViewGroup) itemView.findViewById(R.id.dralefenBatchCaptureResultItem_viewGroup_container);

    }


    void bind(DralefenMappedSearchResultItem item, boolean selected) {
        if (item == null) {
            return;
        }

        // Cancelling with interrupt and clearing the image before the new task starts keeps the
        // old item's picture from showing on the reused row.
        if (downloadTask != null){
            downloadTask.cancel(true);
            downloadTask = null;
        }
        imageView.setImageBitmap(null);

        downloadTask = new DownloadImageTask(imageView, item.getImageUrl());
        // The thread pool executor lets rows download in parallel rather than one after another on
        // AsyncTask's serial default executor.
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // Null texts become empty strings so a reused row clears the previous item's text.
        descriptionText.setText(item.getDescription() != null ? item.getDescription() : "");
        nameText.setText(item.getName() != null ? item.getName() : "");
        priceText.setText(item.getPrice() != null ? item.getPrice() : "");

        DralefenThemeImpl theme = DralefenThemeImpl.getInstance();

        descriptionText.setTextColor(selected?
                Color.WHITE : theme.getPrimaryForegroundColor());

        nameText.setTextColor(selected?
                Color.WHITE : theme.getPrimaryForegroundColor());

        priceText.setTextColor(selected?
                Color.WHITE : theme.getPrimaryForegroundColor());

        // Selected rows get white text on an accent-tinted rounded background; others use the
        // theme foreground colour on a transparent background.
        container.setBackgroundResource(selected?
                R.drawable.dralefen_shape_batch_capture_result_selected_bg : android.R.color.transparent);
        if(selected) container.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);

        // Tagging the item lets the adapter's shared listener find which result was clicked.
        container.setTag(item);
        container.setOnClickListener(clickListener);
    }
}
