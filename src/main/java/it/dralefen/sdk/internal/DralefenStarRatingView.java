/*
 * Shows five star images in a horizontal row and turns a tap on a star into a rating. Each
 * constructor calls initView, which inflates the star layout into this view and resolves the gray
 * and yellow colors. onFinishInflate then finds the five star images and gives each a click
 * listener that passes its zero-based position to setRating. setRating stores that position, which
 * getRating returns, and tints the stars up to and including it yellow and the rest gray.
 */
package it.dralefen.sdk.internal;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import it.dralefen.sdk.R;

/**
 * custom control for displaying 5 star rating view
 */
public class DralefenStarRatingView extends LinearLayout {

    /**
     * Assigned only in onFinishInflate, and null until then.
     */
    private AppCompatImageView oneStar, twoStar, threeStar, fourStar, fiveStar;
    /**
     * Zero-based index of the last highlighted star, 0 to 4, so tapping the third star stores 2.
     */
    private int stars;
    private int colorGray, colorYellow;

    public int getRating() {
        return stars;
    }

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
        // These lookups find the child images that initView already inflated from the star layout
        // during construction.
        oneStar = (AppCompatImageView) this.findViewById(R.id.dralefenStarRatingView_imageView_one);
        oneStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(0);
            }
        });
        twoStar = (AppCompatImageView) this.findViewById(R.id.dralefenStarRatingView_imageView_two);
        twoStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(1);
            }
        });
        threeStar = (AppCompatImageView) this.findViewById(R.id.dralefenStarRatingView_imageView_three);
        threeStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(2);
            }
        });
        fourStar = (AppCompatImageView) this.findViewById(R.id.dralefenStarRatingView_imageView_four);
        fourStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(3);
            }
        });
        fiveStar = (AppCompatImageView) this.findViewById(R.id.dralefenStarRatingView_imageView_five);
        fiveStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setRating(4);
            }
        });
	}

    public DralefenStarRatingView(Context context) {
		super(context);
		initView();
	}

	public DralefenStarRatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public DralefenStarRatingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public DralefenStarRatingView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView();
	}

	private void initView()
	{
		// Horizontal orientation lays the inflated stars out side by side.
		this.setOrientation(HORIZONTAL);
		inflate(getContext(), R.layout.dralefen_star_rating_view, this);

        // Both colors are resolved once here, so setRating can tint the stars without looking them
        // up on each tap.
        colorGray = ContextCompat.getColor(this.getContext(), R.color.dralefen_gray_D6);
        colorYellow = ContextCompat.getColor(this.getContext(), R.color.dralefen_yellow);
	}

	/**
	 * sets number of stars to highlight
	 * @param stars index of the last highlighted star, 0-4
	 */
	private void setRating(int stars) {
        this.stars = stars;
        // SRC_IN keeps each star's shape and fills its pixels with the chosen color; with stars
        // equal to 2, the first three stars turn yellow and the last two gray.
        oneStar.setColorFilter(stars >= 0 ? colorYellow : colorGray, PorterDuff.Mode.SRC_IN);
        twoStar.setColorFilter(stars >= 1 ? colorYellow : colorGray, PorterDuff.Mode.SRC_IN);
        threeStar.setColorFilter(stars >= 2 ? colorYellow : colorGray, PorterDuff.Mode.SRC_IN);
        fourStar.setColorFilter(stars >= 3 ? colorYellow : colorGray, PorterDuff.Mode.SRC_IN);
        fiveStar.setColorFilter(stars >= 4 ? colorYellow : colorGray, PorterDuff.Mode.SRC_IN);
    }
}
