/*
 * Binds one search result row: it starts an image download into the row's ImageView, fills
 * headline, name and prices, and records the result's index for clicks. When a sale applies, the
 * main price view shows the sale price and the second view shows the regular price struck through;
 * otherwise the second view is hidden.
 */
package it.dralefen.sdk.internal;

import android.graphics.Paint;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import it.dralefen.sdk.R;

class DralefenSearchResultsViewHolder_ResultsItem extends DralefenSearchResultsViewHolder_Base {

    private final ImageView image;
    private final TextView headlineView;
    private final TextView nameView;
    private final TextView priceView;
    private final TextView slashedPriceView;
    private final ViewGroup container;
    private final SearchResultClickListener resultClickListener;
    private DownloadImageTask imageTask;
    private DownloadImageTaskListener imageListener;

    DralefenSearchResultsViewHolder_ResultsItem(View itemView, SearchResultClickListener clickListener, DownloadImageTaskListener imageListener) {
        super(itemView);

        resultClickListener = clickListener;
        image = itemView.findViewById(R.id.dralefenSearchResultsListItemResultsItem_imageView);
        headlineView = itemView.findViewById(R.id.dralefenSearchResultsListItemResultsItem_textView_headline);
        nameView = itemView.findViewById(R.id.dralefenSearchResultsListItemResultsItem_textView_name);
        priceView = itemView.findViewById(R.id.dralefenSearchResultsListItemResultsItem_textView_price);
        slashedPriceView = itemView.findViewById(R.id.dralefenSearchResultsListItemResultsItem_textView_slashedPrice);
        container = itemView.findViewById(R.id.dralefenSearchResultsListItemResultsItem_viewGroup_container);
        this.imageListener = imageListener;
    }

    @Override
    void bind(DralefenSearchResultModel_Base model) {
        if (model instanceof DralefenSearchResultModel_ResultsItem) {
            DralefenSearchResultModel_ResultsItem castedModel = ((DralefenSearchResultModel_ResultsItem)model);

            // A recycled holder may still have a download running for its previous result;
            // cancelling it keeps an old image from landing on the new row.
            if (imageTask != null) {
                imageTask.cancel(true);
                imageTask = null;
            }

            // Clearing first keeps the previous result's picture from showing until the new one
            // arrives.
            image.setImageBitmap(null);
            imageTask = new DownloadImageTask(image, castedModel.getImageUrl(), imageListener);
            // The thread pool executor lets rows download in parallel instead of queuing on
            // AsyncTask's default serial executor.
            imageTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            //Show the sale price, if it's less than the normal price
            String slashedPrice = castedModel.getSlashedPrice();
            boolean hasSalePrice = !TextUtils.isEmpty(slashedPrice);

            headlineView.setText(castedModel.getHeadline());
            nameView.setText(castedModel.getName());
            priceView.setText(hasSalePrice ? castedModel.getSlashedPrice() : castedModel.getPrice());
            slashedPriceView.setText(hasSalePrice ? castedModel.getPrice() : "");
            // Setting the strike-through flag with OR leaves other paint flags intact and is
            // harmless on repeated binds.
            slashedPriceView.setPaintFlags(slashedPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            container.setBackgroundColor(theme.getSecondaryBackgroundColor());
            headlineView.setVisibility(!TextUtils.isEmpty(castedModel.getHeadline())  ? View.VISIBLE : View.GONE);
            slashedPriceView.setVisibility(!hasSalePrice ? View.GONE : View.VISIBLE);

            itemView.setOnClickListener(itemClickListener);
            // The tag carries the result's index in the list given to the adapter, which onClick
            // reads back.
            itemView.setTag(castedModel.getPosition());
        }
    }

    /**
     * Field initializers run before the constructor body, so this listener exists by the time bind
     * first runs.
     */
    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (resultClickListener != null) {
                Object tag = v.getTag();
                if (tag instanceof Integer) {
                    resultClickListener.onSearchResultClicked((int)tag);
                }
            }
        }
    };
}
