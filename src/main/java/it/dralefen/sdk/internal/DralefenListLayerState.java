/*
 * Immutable snapshot of what the list layer shows: title, subtitle, search state, thumbnail,
 * results, tags and shimmer points. Instances come only from Builder, which takes title and search
 * state up front, defaults the subtitle to an empty string and leaves the other fields null unless
 * set. The builder has no setter for shimmer points, so build always fills them with 20 random
 * points from the default rectangle. Lists are stored as passed in.
 */
package it.dralefen.sdk.internal;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class DralefenListLayerState {
    private final Bitmap thumbnail;
    private final List<Point> shimmerPoints;
    private final List<DralefenMappedSearchResultItem> results;
    private final DralefenSearchState searchState;
    private final List<String> tags;
    private final String title;
    private final String subtitle;

    static List<Point> defaultShimmerPoints() {
        return randomPoints(new Rect(75, 75, 180, 180));
    }

    /**
     * Always returns exactly 20 points, each drawn independently, so duplicates are possible.
     */
    static List<Point> randomPoints(final Rect rect) {
        List<Point> out = new ArrayList<>();
        while(out.size() < 20) {
            int x = randomInRange(rect.left, rect.right);
            int y = randomInRange(rect.top, rect.bottom);
            out.add(new Point(x, y));
        }
        return out;
    }

    /**
     * Returns a value from start inclusive to end exclusive; for the default rectangle, 75 to 180
     * gives 75 to 179. When both bounds are zero or below it returns 0. Otherwise end must exceed
     * start, because nextInt needs a positive bound.
     */
    private static int randomInRange(final int start, final int end) {
        if(start <=0 && end <= 0) {
            return 0;
        }
        Random random = new Random();
        return random.nextInt(end-start) + start;
    }

    Bitmap getThumbnail() {
        return thumbnail;
    }

    List<Point> getShimmerPoints() {
        return shimmerPoints;
    }
    List<DralefenMappedSearchResultItem> getResults() {
        return results;
    }

    DralefenSearchState getSearchState() {
        return searchState;
    }

    List<String> getTags() {
        return tags;
    }

    String getTitle() {
        return title;
    }

    String getSubtitle() {
        return subtitle;
    }

    private DralefenListLayerState(final String title,
                                final DralefenSearchState searchState,
                                final Bitmap thumbnail,
                                final List<DralefenMappedSearchResultItem> results,
                                final List<String> tags,
                                final List<Point> shimmerPoints,
                                final String subtitle) {
        this.title = title;
        this.searchState = searchState;
        this.thumbnail = thumbnail;
        this.results = results;
        this.tags = tags;
        this.shimmerPoints = shimmerPoints;
        this.subtitle = subtitle;
    }

    static class Builder {
        private String subtitle = "";
        private final String title;
        private final DralefenSearchState searchState;
        private Bitmap thumbnail;
        private List<Point> shimmerPoints;
        private List<DralefenMappedSearchResultItem> results;
        private List<String> tags;

        Builder(final String title,
                final DralefenSearchState searchState) {
            this.title = title;
            this.searchState = searchState;
        }

        Builder setThumbnail(final Bitmap thumbnail) {
            this.thumbnail = thumbnail;
            return this;
        }

        Builder setTags(final List<String> tags) {
            this.tags = tags;
            return this;
        }

        Builder setResults(final List<DralefenMappedSearchResultItem> results) {
            this.results = results;
            return this;
        }
        Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        /**
         * Shimmer points are filled in here because no setter provides them.
         */
        DralefenListLayerState build() {
            if (shimmerPoints == null) {
                shimmerPoints = DralefenListLayerState.defaultShimmerPoints();
            }
            return new DralefenListLayerState(title, searchState, thumbnail, results, tags, shimmerPoints, subtitle);
        }
    }

}
