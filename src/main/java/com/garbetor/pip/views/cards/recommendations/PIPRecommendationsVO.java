/*
 * Starts empty; Utils.constructRecommendationsData adds rows through the list the getter returns,
 * in display order.
 */
package com.garbetor.pip.views.cards.recommendations;

import java.util.ArrayList;
import java.util.List;

/** The lists that a recommendations card shows, one a row. */
public class PIPRecommendationsVO {

    private final List<Recommendation> recommendations = new ArrayList<>();

    public List<Recommendation> getRecommendations() {
        return recommendations;
    }
}
