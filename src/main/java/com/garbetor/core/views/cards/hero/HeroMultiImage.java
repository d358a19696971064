/*
 * Builds the multi-image hero area: a resizable ViewPager filled by HeroImagesAdapter and, for two
 * or more images, a circle page indicator. The steps run in order. The adapter must exist before
 * the pager receives it, and the pager must exist before the indicator attaches to it. The
 * indicator sits centered at the bottom over the full-size pager.
 */
package com.garbetor.core.views.cards.hero;

import android.content.Context;
import android.widget.RelativeLayout;

import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.fetch.model.storage.FetchDataStore;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class HeroMultiImage extends RelativeLayout {

	private Context context;

	private List<ImageExtraData> cardExtraData;

	private CardEngagementHandler cardEngagementHandler;

	private HeroImagesAdapter heroImagesAdapter;

	private ResizableHeightViewPager viewPager;

	private CirclePageIndicator pageIndicator;

	public HeroMultiImage(Context context, List<ImageExtraData> cardExtraData, CardEngagementHandler cardEngagementHandler) {
		super(context);
		this.context = context;
		this.cardExtraData = cardExtraData;
		this.cardEngagementHandler = cardEngagementHandler;
		prepareAdapter();
		prepareViewPager();
		// The same size test guards adding the indicator in addViews, so pageIndicator is never
		// used while null.
		if (cardExtraData.size() > 1) {
			preparePageIndicator();
		}
		addViews();
	}

    protected void prepareAdapter() {
		// With an empty list, the adapter stays null and the pager is given a null adapter.
		if (cardExtraData.size() == 0) {
			return;
		}
		// The context must be an AbstractActivity, or this cast throws ClassCastException.
		heroImagesAdapter = new HeroImagesAdapter(((AbstractActivity) context).getSupportFragmentManager(), context, cardExtraData, cardEngagementHandler);
    }

    protected void prepareViewPager() {
		viewPager = new ResizableHeightViewPager(context);
		// Gives the pager an id from the FetchDataStore generator.
		viewPager.setId(FetchDataStore.getInstance().generateId());
		viewPager.setAdapter(heroImagesAdapter);
    }

	protected void preparePageIndicator() {
		pageIndicator = new CirclePageIndicator(context);
		pageIndicator.setViewPager(viewPager);
	}

   	protected void addViews() {
		RelativeLayout.LayoutParams viewPagerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		viewPager.setLayoutParams(viewPagerParams);
		addView(viewPager);

		if (cardExtraData.size() > 1) {
			RelativeLayout.LayoutParams pageIndicatorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			pageIndicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			pageIndicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

			// 8 dp of bottom padding lifts the indicator dots off the bottom edge of the image.
			pageIndicator.setPadding(0, 0, 0, DeviceUtils.dipToPixel(8));
			pageIndicator.setLayoutParams(pageIndicatorParams);
			addView(pageIndicator);
		}
    }
}
