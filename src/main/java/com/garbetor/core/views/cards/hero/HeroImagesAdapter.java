/*
 * Supplies pager pages for the hero images. Each page is a new SingleHeroImage built for its
 * position. That view object is also the page key the pager gets back.
 */
package com.garbetor.core.views.cards.hero;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;

import com.garbetor.core.views.cards.base.CardEngagementHandler;

import java.util.List;

public class HeroImagesAdapter extends PagerAdapter {
	private Context context;
	private CardEngagementHandler cardEngagementHandler;
	private List<ImageExtraData> images;

	private static final String TAG = "HeroImagesAdapter";

	/**
	 * The FragmentManager argument is accepted but not stored.
	 */
	public HeroImagesAdapter(FragmentManager fm, Context context, List<ImageExtraData> images, CardEngagementHandler cardEngagementHandler) {
		this.context = context;
		this.images = images;
		this.cardEngagementHandler = cardEngagementHandler;
	}

	public int getCount() {
		// Reads the list passed in, so the page count follows that list's current size.
		return images.size();
	}

	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the view that instantiateItem returned, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		SingleHeroImage singleHeroImage = new SingleHeroImage(context, images.get(position), cardEngagementHandler);
		view.addView(singleHeroImage);
		return singleHeroImage;
	}

	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the page view itself.
		return (view == object);
	}
}
