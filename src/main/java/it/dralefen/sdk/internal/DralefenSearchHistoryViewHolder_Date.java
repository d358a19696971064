/*
 * Binds a date separator row in the search history: the model's formatted date goes into the text
 * view, and the container gets the theme's secondary background.
 */
package it.dralefen.sdk.internal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.dralefen.sdk.R;

class DralefenSearchHistoryViewHolder_Date extends DralefenSearchHistoryViewHolder_Base {

    private TextView dateTextView;

    DralefenSearchHistoryViewHolder_Date(View rootView) {
        super(rootView);
        dateTextView = rootView.findViewById(R.id.dralefenSearchHistoryListItemDate_textView);
        container = rootView.findViewById(R.id.dralefenSearchHistoryListItemDate_viewGroup_container);
    }

    @Override
    void bind(DralefenSearchHistoryModel_Base model) {
        // Any model that is not a date model is ignored, so the row keeps its previous contents.
        if (model instanceof DralefenSearchHistoryModel_Date) {
            DralefenSearchHistoryModel_Date date = (DralefenSearchHistoryModel_Date) model;
            dateTextView.setText(date.getFormattedDate());
            container.setBackgroundColor(this.theme.getSecondaryBackgroundColor());
        }
    }

}
