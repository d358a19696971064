/*
 * Shows a hero banner card built from a bound list of images. Binding stores the list, resets the
 * counters and starts a Picasso prefetch of every image source. Each prefetch callback, success or
 * error, calls notifyDownload, which counts completions. When the count reaches the total,
 * notifyDownload removes the failed images and picks a layout: a default image for zero, a single
 * image for one, or a swipeable pager for more. The fetch and counting methods are synchronized
 * because they share the list, the counters and the failure list.
 */
package com.garbetor.core.views.cards.hero;

import android.content.Context;
import android.widget.FrameLayout;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.home.activities.HomeActivity;

import java.util.ArrayList;
import java.util.List;

public class HeroCard extends CardBaseView<HeroCardExtraData> {

	private static final String TAG = "HeroCards";
	/**
	 * The same list object held by the bound HeroCardExtraData, not a copy, so removing failed
	 * images here also changes that data's list.
	 */
	private List<ImageExtraData> images = new ArrayList<ImageExtraData>();
	/**
	 * totalImageCount is fixed at bind time. imagesFetchedCount rises by one per finished fetch,
	 * and the views are built only when the two are equal.
	 */
	private int totalImageCount, imagesFetchedCount;
	private List<ImageExtraData> failedImages;

	private String cardUniqueName = "";
	private String cardAltName = "";

	public HeroCard(Context context) {
		super(context);
	}

	@Override
	public HomePageAnalyticsLayer getAnalyticsLayer() {
		AbstractActivity activity = getContextAsAbstractActivity();
		if (activity != null) {
			// Assumes the hosting activity is a HomeActivity; any other AbstractActivity throws
			// ClassCastException here.
			return((HomeActivity) activity).getAnalyticsLayer();
		}
		return null;
	}

	@Override
	protected void onBindData(HeroCardExtraData data) {
		// A null data object, a null image list or an empty image list hides the card, and no
		// fetch starts.
		if (data != null && data.getImages() != null && !data.getImages().isEmpty()) {
			images = data.getImages();
			totalImageCount = images.size();
			// Resets the counter so a rebind starts a fresh round instead of adding to an earlier
			// count.
			imagesFetchedCount = 0;
			cardUniqueName = data.getAnchorName();
			cardAltName = data.getAltName();
			loadData();
		} else {
			AppLogger.e(getCardUniqueName(), " Invalid / empty card data passed, expected a class of type " +
					HeroCardExtraData.class.getSimpleName());
			hideCard();
		}
	}

	@Override
	protected void onInit() {
	}

	private void loadData() {
		initLogic();
	}

	private void initLogic() {
		AppLogger.d(TAG, " calling prefetch");
		prefetchImages();
	}

	@Override
	public int getCardLayoutId() {
		return -1;
	}

	@Override
	public boolean getStickToBorders() {
		return false;
	}

	@Override
	public boolean getCardIsTransparent() {
		return false;
	}

	@Override
	public String getCardUniqueName() {
		return StringUtils.isEmpty(cardUniqueName) ? "hero" : cardUniqueName;
	}

	@Override
	public String getCardAltName() {
		// The fallback order is alt name, then unique name, then "hero". For example, an empty alt
		// name with anchor "deals" gives "deals".
		return !StringUtils.isEmpty(cardAltName) ? cardAltName
				: StringUtils.isEmpty(cardUniqueName) ? "hero" : cardUniqueName;
	}

	private synchronized void prefetchImages() {
		AppLogger.e(TAG, "in prefetchImages");
		// Recreated here because a finished round with failures sets it to null.
		if (failedImages == null) {
			failedImages = new ArrayList<ImageExtraData>();
		}
		// Each image starts its own asynchronous fetch. For example, with 3 images where one
		// fails, the counts reach 1, 2 and 3, and the third callback removes the failed image and
		// builds a pager from the remaining 2.
		for (final ImageExtraData imageExtraData: images) {
			Picasso.get().load(imageExtraData.getImageSrc()).fetch(new Callback() {
				@Override
				public void onSuccess() {
					AppLogger.e(TAG, "imgsuccess - " + imageExtraData.getImageSrc());
					notifyDownload();
				}

				@Override
				public void onError(Exception e) {
					// The list is null once a finished round has cleared it; the failure is then
					// only logged, but it is still counted below.
					if (failedImages == null) {
						AppLogger.e(TAG, "list null for " + imageExtraData.getImageSrc());
					} else {
						failedImages.add(imageExtraData);
						AppLogger.e(TAG, "imgfail - " + imageExtraData.getImageSrc());
					}
					notifyDownload();
				}
			});
		}
	}

	private synchronized void notifyDownload() {
		imagesFetchedCount++;
		AppLogger.e(TAG, "notifyDownload new count - " + imagesFetchedCount);
		// Once every prefetch has finished, drop the failed images and build the views
		if (imagesFetchedCount == totalImageCount) {
			if (failedImages != null && !failedImages.isEmpty()) {
				AppLogger.e(TAG, "notifyDownload about to loop");
				for (ImageExtraData failedImageExtraData: failedImages) {
					// contains and remove use ImageExtraData equality, and remove drops only the
					// first matching entry.
					if (images.contains(failedImageExtraData)) {
						AppLogger.e(TAG, "notifyDownload removing data " + failedImageExtraData.getImageSrc());
						images.remove(failedImageExtraData);
					}
				}
				AppLogger.e(TAG, "notifyDownload setting failed to null");
				failedImages = null;
			}
			AppLogger.e(TAG, "notifyDownload prepareviews " + imagesFetchedCount + "..." + totalImageCount);
			prepareViews();
		}

	}

	private void prepareViews() {
		// Zero images here means every fetch failed, so the bundled default banner is shown
		// instead.
		if (images.size() == 0) {
			loadDefaultImageView();
		} else if (images.size() == 1) {
			loadSingleImageView();
		} else {
			loadViewPager();
		}
		// The card becomes visible only after its child view has been added.
		setCardVisibility(true);
	}

	private void loadViewPager() {
		AppLogger.e(TAG, "loadViewPager");
		removeAllViews();
		// Passes a copy so later removals from images do not change the list the pager's adapter
		// reads.
		HeroMultiImage heroMultiImage = new HeroMultiImage(getContext(), new ArrayList<>(images), this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(heroMultiImage, params);
	}

	private void loadSingleImageView() {
		removeAllViews();
		AppLogger.e(TAG, "loadSingleImageView");
		SingleHeroImage singleHeroImage = new SingleHeroImage(getContext(), images.get(0), this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(singleHeroImage, params);
	}

	private void loadDefaultImageView() {
		removeAllViews();
		AppLogger.e(TAG, "loadDefaultImageView");
		// The default entry's source is the resource string for default_hero, with no deeplink or
		// title.
		String drawableImageUri = DeviceUtils.getResourceString(THDApplication.getInstance(), R.drawable.default_hero);
		ImageExtraData defaultImage  = new ImageExtraData(drawableImageUri, null, null);
		SingleHeroImage defaultHeroImage = new SingleHeroImage(getContext(), defaultImage, this);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		addView(defaultHeroImage, params);
	}

	@Override
	public boolean getCardRegistersForEvents() {
		return false;
	}

	@Override
	public boolean getCardUnregisterFromEventsWhenHidden() {
		return false;
	}
}
