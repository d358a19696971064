/*
 * Shows one marketing banner image that, when tapped, opens a deep link taken from a page-layout
 * response. The view stays GONE until an image has loaded. showBanner with query parameters checks
 * the marketing-banner switch in the app config, registers this view on the default EventBus and
 * sends the page-layout request, while the other showBanner posts a copy of an existing response
 * instead. onEventMainThread then unregisters, keeps the first hero URL, resource and subtitle,
 * and hands the URL to Picasso, whose callback sets visibility and notifies the listener. onClick
 * later turns the stored resource into a category, app-link or product target.
 */
package com.garbetor.core.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.PageLayoutReceivedEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.savingscenter.views.ResizableImageView;
import com.garbetor.startup.network.appconfig.response.PageBuilderRules;
import com.garbetor.startup.network.pagelayout.PageLayoutWebCallbackForRootCategories;
import com.garbetor.startup.network.pagelayout.PageLayoutWebInterface;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

public class BannerImageView extends LinearLayout implements View.OnClickListener {

	private static final String TAG = "BannerImageView";
	private ResizableImageView resizableImageView;
	private Context context;
	private BannerImageViewListener bannerImageViewListener;
	/**
	 * Deep-link string from the first hero resource. onClick strips its URL prefix in place, so
	 * later clicks see the shortened form and parse it the same way.
	 */
	private String marketingBannerResource;
	private String marketingBannerURL;
	/**
	 * Last event handled by onEventMainThread, passed unchanged to the listener once the image
	 * load succeeds or fails.
	 */
	private PageLayoutReceivedEvent response;
	private String marketingBannerSubTitle;
	private ProgressBar progressBar;

	public BannerImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.context = context;

		setOrientation(LinearLayout.VERTICAL);
		// The layout is inflated without a parent and then added, so its root becomes the single
		// child of this vertical layout. The whole view starts GONE and only a successful image
		// load makes it visible.
		RelativeLayout view = (RelativeLayout) inflate(context, R.layout.marketing_banner, null);
		progressBar = (ProgressBar) view
				.findViewById(R.id.marketingBannerProgressbar);
		resizableImageView = (ResizableImageView) view
				.findViewById(R.id.marketingBannerImage);
		resizableImageView.setOnClickListener(this);
		addView(view);
		setVisibility(View.GONE);
	}

	public BannerImageView(Context context) {
		super(context);
		this.context = context;

		setOrientation(LinearLayout.VERTICAL);

		RelativeLayout view = (RelativeLayout) inflate(context, R.layout.marketing_banner, null);
		progressBar = (ProgressBar) view
				.findViewById(R.id.marketingBannerProgressbar);
		resizableImageView = (ResizableImageView) view
				.findViewById(R.id.marketingBannerImage);
		resizableImageView.setOnClickListener(this);
		addView(view);
		setVisibility(View.GONE);
	}
	
	public void setBannerImageViewListener(BannerImageViewListener bannerImageViewListener) {
		this.bannerImageViewListener = bannerImageViewListener;
	}

	public interface BannerImageViewListener {
		/**
		 * Called once per image load, after either success or failure, with the response that
		 * supplied the image URL.
		 */
		void onBannerImageDownloadFinish(PageLayoutReceivedEvent response);
	};

	public void inflateViews() {
	}


	@Override
	public void onClick(View v) {

		if (!StringUtils.isEmpty(marketingBannerResource)) {
			// With the prefix removed, a resource of the form prefix plus "categoryID:123&x=y"
			// becomes "categoryID:123&x=y" before it is split.
			if (marketingBannerResource.startsWith("homedepot://url/")) {
				String url = "homedepot://url/";
				marketingBannerResource = marketingBannerResource.substring(new String(url).length());
			}
			// Splitting on ':' gives a kind and a value, for example ["categoryID", "123&x=y"]; a
			// resource without a colon yields one token and the click does nothing.
			String tokens[] = marketingBannerResource.split(":");
			l.e(this.getClass().getSimpleName(), "marketingBannerResource: "
					+ marketingBannerResource);

			DeepLinkingUtils deepLinkingUtils = new DeepLinkingUtils(context);

			if (tokens.length > 1) {
				if (tokens[1].indexOf("&") != -1) {
					if (tokens[1].indexOf("=") != -1) {
						String productID = tokens[1].substring(tokens[1]
								.indexOf("=") + 1);

					}
					// Everything from the first '&' on is dropped, so "123&x=y" becomes "123".
					tokens[1] = tokens[1].substring(0, tokens[1].indexOf("&"));
				}

				if (tokens[0].equalsIgnoreCase("categoryID")) {
					deepLinkingUtils.loadCategoryId(tokens[1], marketingBannerSubTitle);

				} else if ((tokens[0].contains("view"))
						|| tokens[0].contains("homedepot")) {
					deepLinkingUtils.checkForAppLink(tokens[1]);

				} else if (tokens[0].contains("http")) {
					deepLinkingUtils.checkForAppLink(marketingBannerResource);

				} else {
					// Any other kind is taken as a product and its value as the product id.
					deepLinkingUtils.loadProductDetails(tokens[1]);
				}
			}
		}
	}

	// *************** Marketing Banner View Start *****************************

	public void showBanner(PageLayoutReceivedEvent response) {
		// The subscriber is registered before posting (unless a request still waits for its
		// answer), so this view's own onEventMainThread receives the copied event and unregisters
		// itself.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		PageLayoutReceivedEvent event = new PageLayoutReceivedEvent(response.getHomeContents());
		EventBus.getDefault().post(event);
	}

	public void showBanner(boolean isPIPorPLP, HashMap<String, String> pageLayoutQueryHashMap) {

		PageBuilderRules pageBuilderRules = ApplicationConfig.getInstance().getAppConfigData().getPageBuilderRules();
		// When the switch is off, nothing is registered or requested and the view keeps its
		// current visibility, which is GONE if no image was ever shown.
		if (pageBuilderRules.isShowMarketingBanners()) {
			// A banner shown again before the earlier answer came is already registered.
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}

			makePageLayoutRequestForHeroImages(isPIPorPLP, pageLayoutQueryHashMap);
		} else {
			l.i("BannerImageView", "kill-switch for marketing banner is turned off");
		}
	}

	/**
	 * Chooses the endpoint and call from the staging preference and build mode, then fills in the
	 * query parameters. The answer is not returned here; this view gets it as a registered
	 * subscriber.
	 */
	private void makePageLayoutRequestForHeroImages(boolean isPIPorPLP, HashMap<String, String> pageLayoutQueryHashMap) {
		String tmpbaseUrl;

		// Staging endpoints are only used outside production builds
		if (SharedPrefUtils.getBooleanPreference("ENDECA_STAGING_MODE", false)
				&& Environment.getBuildMode() != Environment.BuildMode.production) {
			if (!SharedPrefUtils.getBooleanPreference(
					"ENDECA_STAGING_MODE", false)) {
				tmpbaseUrl = PageLayoutWebInterface.BASE_URL;
			} else {
				// Staging in production web-service mode uses a fixed host; any other mode puts
				// the stored MCOMMERCE_SERVICE_URL_MODE value into the host name.
				if (Environment.getWebServiceMode() == Environment.WebServiceUrlMode.production) {
					tmpbaseUrl = "https://ecomapps.storefront.example";
				} else {
					tmpbaseUrl = "https://ecomapps-"
							+ SharedPrefUtils
									.getStringPreference("MCOMMERCE_SERVICE_URL_MODE")
							+ ".storefront.example";
				}
			}

			// Staging requests go through getEndecaPageLayoutResponse, and all other requests
			// through getPageLayoutResponse on BASE_URL.
			RestAdapterFactory.getXmlAdapter(tmpbaseUrl)
					.create(PageLayoutWebInterface.class)
					.getEndecaPageLayoutResponse(
							getPageLayoutQueryParams(isPIPorPLP,
									pageLayoutQueryHashMap),
							new PageLayoutWebCallbackForRootCategories());
		} else {
			tmpbaseUrl = PageLayoutWebInterface.BASE_URL;

			RestAdapterFactory.getXmlAdapter(tmpbaseUrl)
					.create(PageLayoutWebInterface.class)
					.getPageLayoutResponse(
							getPageLayoutQueryParams(isPIPorPLP,
									pageLayoutQueryHashMap),
							new PageLayoutWebCallbackForRootCategories());
		}

		l.d(TAG, "marketing banners request sent == ");
	}

	/**
	 * Writes into the caller's map and returns that same map, so keys already present with these
	 * names are overwritten.
	 */
	public HashMap<String, String> getPageLayoutQueryParams(boolean isPIPorPLP,
			HashMap<String, String> pageLayoutQueryHashMap) {
		PageBuilderRules pageBuildeRules = ApplicationConfig.getInstance().getAppConfigData().getPageBuilderRules();
		// true selects the PLP banner record type and false selects the PIP one.
		pageLayoutQueryHashMap.put("recordType", Integer
				.toString(isPIPorPLP ? pageBuildeRules.getRecordTypePLPBanner()
						: pageBuildeRules.getRecordTypePIPBanner()));
		pageLayoutQueryHashMap.put("deviceType",
				pageBuildeRules.getDeviceType4() + "");
		pageLayoutQueryHashMap.put("channel",
				pageBuildeRules.getChannel() + "");
		pageLayoutQueryHashMap.put("show",
				pageBuildeRules.getShow());
		l.e(TAG, "marketing banners query params = " + pageLayoutQueryHashMap);
		return pageLayoutQueryHashMap;
	}

	/**
	 * Runs for the first answer after showBanner because it unregisters immediately. Only the
	 * first entry of each hero list is used, and fields from an earlier response stay unchanged
	 * when a list is empty.
	 */
	public void onEventMainThread(PageLayoutReceivedEvent event) {
		this.response = event;
		// After this no further events arrive, so a later banner request has to register again,
		// which both showBanner overloads do.
		EventBus.getDefault().unregister(this);

		l.d(TAG, "marketing banners response received == ");
		if (event.isSuccess()) {
			if (event.getHomeContents() != null) {
				if (event.getHomeContents().getHeroImageUrls() != null
						&& event.getHomeContents().getHeroImageUrls().size() > 0) {
					marketingBannerURL = event.getHomeContents()
							.getHeroImageUrls().get(0);
					// EventBus runs this method on the main thread, so a click cannot be handled
					// between this call and the resource and subtitle assignments below.
					onImageDownloadFinish(marketingBannerURL);
				}
				if (event.getHomeContents().getHeroResourceList() != null
						&& event.getHomeContents().getHeroResourceList().size() > 0) {
					marketingBannerResource = event.getHomeContents()
							.getHeroResourceList().get(0);
				}
				if (event.getHomeContents().getHeroSubTitleList() != null
						&& event.getHomeContents().getHeroSubTitleList().size() > 0) {
					marketingBannerSubTitle = event.getHomeContents()
							.getHeroSubTitleList().get(0);
				}
			}
		} else {
			l.d(TAG, "marketing banners response received but failed");
		}
	}

	public void downloadImage(String urlString) {
	}

	public void onImageDownloadStart() {
	}

	public void onImageDownloadFinish(String url) {
		l.d(TAG, "marketing banners url = " + url);
		
		// noFade draws the image at once. Both callbacks hide the progress bar and then show or
		// hide the image and this whole view.
		Picasso.with(context).load(url).noFade().into(resizableImageView, new com.squareup.picasso.Callback() {
				@Override
				public void onError() {
					l.d(TAG, "marketing banners failed");
					if (progressBar != null && resizableImageView != null) {
						progressBar.setVisibility(View.GONE);
						resizableImageView.setVisibility(View.GONE);
						// On failure the entire banner is collapsed, so it takes up no space in
						// the parent layout.
						BannerImageView.this.setVisibility(GONE);
						if (bannerImageViewListener != null){
							bannerImageViewListener.onBannerImageDownloadFinish(response);
						}
						
					}
				}
				@Override
				public void onSuccess() {
					l.d("BannerImageView", "marketing banners success");
					if (progressBar != null && resizableImageView != null) {
						progressBar.setVisibility(View.GONE);
						resizableImageView.setVisibility(View.VISIBLE);
						BannerImageView.this.setVisibility(VISIBLE); 						
						if (bannerImageViewListener != null){
							bannerImageViewListener.onBannerImageDownloadFinish(response);
						}
					}
				}
		});
	}

	/**
	 * Only replaces the image; visibility is unchanged, so a banner that is still GONE stays
	 * hidden.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		resizableImageView.setImageBitmap(bitmap);
	}

	public void setImageDrawable(Drawable drawable) {
		resizableImageView.setImageDrawable(drawable);
	}

	private BannerImageView getBannerImageView() {
		return this;
	}

	/**
	 * Adds another banner as a child below the inflated layout, because this layout is vertical.
	 */
	public void setBannerImageView(BannerImageView bannerImageView) {
		addView(bannerImageView);
	}
}
