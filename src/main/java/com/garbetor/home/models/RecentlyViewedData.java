/*
 * Holds the recently viewed items as a CardExtraData, so a card's data slot can carry them. The
 * list is kept as given, with no copy.
 */
package com.garbetor.home.models;

import com.garbetor.core.views.cards.base.CardExtraData;
import com.garbetor.search.history.utils.HistoryItem;

import java.util.ArrayList;

/**
 * The recently viewed card's items, kept once loaded.
 */
public class RecentlyViewedData implements CardExtraData {

    private final ArrayList<HistoryItem> historyItems;

    public RecentlyViewedData(ArrayList<HistoryItem> historyItems) {
        this.historyItems = historyItems;
    }

    public ArrayList<HistoryItem> getHistoryItems() {
        return historyItems;
    }
}
