/*
 * Binds the results-count row: the plural string resource is chosen by the count and also receives
 * the count as its format argument, so 1 and 5 can use different wording. The row background
 * follows the theme's secondary background color.
 */
package it.dralefen.sdk.internal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.dralefen.sdk.R;

class DralefenSearchResultsViewHolder_ResultsCount extends DralefenSearchResultsViewHolder_Base {
    private TextView countText;
    private ViewGroup container;

    DralefenSearchResultsViewHolder_ResultsCount(View itemView) {
        super(itemView);

        countText = itemView.findViewById(R.id.dralefenSearchResultsListItemResultsCount_textView);
        container = itemView.findViewById(R.id.dralefenSearchResultsListItemResultsCount_viewGroup_container);
    }

    @Override
    void bind(DralefenSearchResultModel_Base model) {
        // Models of other types are ignored, leaving the row unchanged.
        if (model instanceof DralefenSearchResultModel_ResultsCount) {
            DralefenSearchResultModel_ResultsCount castedModel = (DralefenSearchResultModel_ResultsCount)model;

            int count = castedModel.getCount();
            countText.setText(countText.getContext().getResources().getQuantityString(R.plurals.dralefen_general_foundResults,count,count));
            container.setBackgroundColor(theme.getSecondaryBackgroundColor());
        }
    }
}
