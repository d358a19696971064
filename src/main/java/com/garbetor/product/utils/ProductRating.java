/*
 * Fills an inflated rating row: the average rating string is parsed to pick each of five star
 * images, and the review count is shown in parentheses. One static call does all the work, and
 * nothing is kept between calls.
 */
package com.garbetor.product.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbetor.R;

/**
 * Shows a product's rating in a rating row: five stars, whole, half or empty by the average
 * rating, and the number of reviews.
 */
public class ProductRating {

    private static final int[] STARS = {R.id.pip_review_detail_rating_star_1_img, R.id.pip_review_detail_rating_star_2_img,
            R.id.pip_review_detail_rating_star_3_img, R.id.pip_review_detail_rating_star_4_img,
            R.id.pip_review_detail_rating_star_5_img};

    private ProductRating() {
    }

    public static void setProductRating(String totalReviews, String averageRating, View ratingLayout) {
        float rating;
        try {
            rating = Float.parseFloat(averageRating);
        } catch (NumberFormatException | NullPointerException e) {
            // A null or unparseable rating shows five empty stars.
            rating = 0f;
        }
        for (int i = 0; i < STARS.length; i++) {
            // Star i, counting from zero, is whole at i+1 or more, half at i+0.5 or more, else
            // empty: 3.7 gives three whole, one half and one empty.
            int star = rating >= i + 1 ? R.drawable.ico_stars_whole_18_org
                    : rating >= i + 0.5f ? R.drawable.ico_stars_half_18 : R.drawable.ico_stars_whole_18_gry;
            ((ImageView) ratingLayout.findViewById(STARS[i])).setImageResource(star);
        }
        ((TextView) ratingLayout.findViewById(R.id.pip_review_detail_rating_count)).setText("(" + totalReviews + ")");
    }
}
