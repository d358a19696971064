/*
 * Shows the header row: a thumbnail above a horizontally scrolling strip of tag chips, each tinted
 * with the theme's accent color. bind leaves the current image or chips in place when the model's
 * image or tag list is null, and hides the strip whenever no chips remain.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.dralefen.sdk.R;

import java.util.List;

class DralefenSearchResultsViewHolder_Header extends DralefenSearchResultsViewHolder_Base {
    private HorizontalScrollView tagScrollView;
    private DralefenTappableThumbnail thumbnail;
    private LinearLayout tagContainer;
    private ViewGroup container;

    DralefenSearchResultsViewHolder_Header(View itemView) {
        super(itemView);

        tagScrollView = itemView.findViewById(R.id.dralefenSearchResultsListItemHeader_horizontalScrollView_tags);
        thumbnail = itemView.findViewById(R.id.dralefenTappableThumbnail);
        tagContainer = itemView.findViewById(R.id.dralefenSearchResultsListItemHeader_viewGroup_tagContainer);
        container = itemView.findViewById(R.id.dralefenSearchResultsListItemHeader_viewGroup_container);
        // getDimension returns pixels as a float; the cast drops the fraction.
        thumbnail.setStrokeWidth((int)itemView.getContext().getResources().getDimension(R.dimen.thumbnail_border));
    }

    @Override
    void bind(DralefenSearchResultModel_Base model) {
        if (model instanceof DralefenSearchResultModel_Header) {

            DralefenSearchResultModel_Header castedModel = (DralefenSearchResultModel_Header)model;

            Bitmap b = castedModel.getImage();
            if (b != null) {
                thumbnail.setImageBitmap(b);
            }

            List<String> tags = castedModel.getTags();
            if (tags != null) {
                // Old chips are removed only when a new tag list is present, so a rebound holder
                // with null tags keeps its previous chips.
                tagContainer.removeAllViews();
                for (String tag : tags) {
                    if(tag != null) {
                        tagContainer.addView(createTagView(tag));
                    }
                }
            }

            // Visibility is decided from the actual children, so a list holding only null tags
            // also hides the strip.
            tagScrollView.setVisibility(tagContainer.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            container.setBackgroundColor(theme.getSecondaryBackgroundColor());
        }
    }

    View createTagView(String tagContent) {

        LayoutInflater inflater = LayoutInflater.from(tagContainer.getContext());
        View tagView = inflater.inflate(R.layout.dralefen_tag_view, null);
        TextView textView = tagView.findViewById(R.id.dralefenTag_textView);
        textView.setText(tagContent);
        // SRC_IN paints the accent color over the background drawable's shape only.
        textView.getBackground().setColorFilter(theme.getGlobalAccentColor(), PorterDuff.Mode.SRC_IN);

        return tagView;
    }
}
