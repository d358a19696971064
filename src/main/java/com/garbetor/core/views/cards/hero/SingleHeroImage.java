/*
 * Shows one hero image that is loaded through a Picasso Target and opens a deeplink when tapped. A
 * load failure shows the bundled default_hero image and points the tap at the appliance deeplink.
 * A tap records card analytics, marks the search type as "hero" and posts a DeeplinkEvent with the
 * current link and title.
 */
package com.garbetor.core.views.cards.hero;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.events.DeeplinkEvent;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.views.cards.base.CardEngagementHandler;
import com.garbetor.savingscenter.views.ResizableImageView;

import de.greenrobot.event.EventBus;

public class SingleHeroImage extends ResizableImageView {

	private String imageSrc, deeplinkUrl, title;
	/**
	 * Held as a field and in the view tag while the load runs.
	 */
	private Target target;

	private CardEngagementHandler cardEngagementHandler;

	public SingleHeroImage(Context context, ImageExtraData imageExtraData, CardEngagementHandler cardEngagementHandler) {
		super(context);
		this.imageSrc = imageExtraData.getImageSrc();
		this.deeplinkUrl = imageExtraData.getDeeplinkUrl();
		this.title = imageExtraData.getTitle();
		this.cardEngagementHandler = cardEngagementHandler;
		initView();
		initListener();
	}

	private void initView() {
		// This exact literal shows the bundled drawable with no network load and sets the tap
		// target to the appliance link.
		if (imageSrc.equals("HERO_DEFAULT_IMAGE_NAME")) {
			setImageResource(R.drawable.default_hero);
			deeplinkUrl = DeepLinkingUtils.APPLIANCE_DEEPLINK_URL;
		} else {
			target = new Target() {
				@Override
				public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
					setImageBitmap(bitmap);
					// Clears the tag once the load finishes; the target is then held only by the
					// field.
					setTag(null);
					// The new bitmap can change this view's height, so the parent is asked to lay
					// out again.
					relayout();
				}

				@Override
				public void onBitmapFailed(Exception e, Drawable errorDrawable) {
					setImageResource(R.drawable.default_hero);
					// After a failure, a tap opens the appliance link instead of the image's own
					// deeplink.
					deeplinkUrl = DeepLinkingUtils.APPLIANCE_DEEPLINK_URL;
					setTag(null);
					relayout();
				}

				@Override
				public void onPrepareLoad(Drawable placeHolderDrawable) {

				}
			};
			// Keep a strong reference to the target while Picasso loads it
			setTag(target);
			Picasso.get().load(imageSrc).noFade().into(target);
		}
	}

	private void initListener() {
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					cardEngagementHandler.trackAnalytics();
					// Sets the shared static search type before posting, so code handling the
					// event can read "hero".
					AnalyticsModel.searchType = "hero";
					EventBus.getDefault().post(new DeeplinkEvent(deeplinkUrl, title));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void relayout() {
		// Does nothing when the view is detached or its parent is not a ViewGroup.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).requestLayout();
		}
	}
}
