/*
 * Fixed once built; viewAllCount can exceed the number of items, because Utils counts the group's
 * ids when it has them. The item list is stored as given, so changes made through the getter are
 * visible to everyone holding the object.
 */
package com.garbetor.pip.views.cards.recommendations;

import java.util.ArrayList;

/** One list of a recommendations card: its title, its products and how many there are in all (its View All count). */
public class Recommendation {

    private final String title;
    private final int viewAllCount;
    private final ArrayList<RecommendedItem> recommendedItems;

    public Recommendation(String title, int viewAllCount, ArrayList<RecommendedItem> recommendedItems) {
        this.title = title;
        this.viewAllCount = viewAllCount;
        this.recommendedItems = recommendedItems;
    }

    public String getTitle() {
        return title;
    }

    public int getViewAllCount() {
        return viewAllCount;
    }

    public ArrayList<RecommendedItem> getRecommendedItems() {
        return recommendedItems;
    }
}
