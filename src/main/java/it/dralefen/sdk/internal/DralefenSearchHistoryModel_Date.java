package it.dralefen.sdk.internal;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * UI data model for a date in the search history.
 */
class DralefenSearchHistoryModel_Date extends DralefenSearchHistoryModel_Base {

    private final Date date;

    DralefenSearchHistoryModel_Date(Date date) {
        this.date = date;
    }

    String getFormattedDate() {
        // The pattern gives for example "March 05, 2021" in the default locale, and a new
        // formatter is built on every call.
        return new SimpleDateFormat("MMMM dd, yyyy").format(date);
    }

    @Override
    int getViewType() {
        return 2;
    }
}
