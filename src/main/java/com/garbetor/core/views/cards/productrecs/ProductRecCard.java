/*
 * Shows a home-page card of recommended products fetched from a remote recommendation service, and
 * reports the shown products back to that service. Binding, or an activity-resume event, runs
 * initLogic, which builds a request body and enqueues it with a callback stamped with this card's
 * hashCode. The resulting CertonaProductsReceivedEvent arrives on the main thread and is accepted
 * only when its hash matches this card's. processProductRecommendations then stores the products
 * and page id and hides the card when there are none. Otherwise it prefetches images, hands the
 * list to a CardStackView through the inner data binder, shows the card, builds the links string
 * from the same list and sends a data-collection request. Taps open a product page, and the header
 * action opens a list page of all the recommendations.
 */
package com.garbetor.core.views.cards.productrecs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.HomePageAnalyticsLayer;
import com.garbetor.core.events.CertonaProductsReceivedEvent;
import com.garbetor.core.pricelogic.pricingStrategies.PriceUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.DoNothingWebCallback;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.views.CardActionHeaderView;
import com.garbetor.core.views.cards.base.CardBaseView;
import com.garbetor.core.views.cards.events.LifecycleEvent;
import com.garbetor.core.views.cards.utils.CardStackView;
import com.garbetor.graphpip.analytics.PIPAnalyticsLayer;
import com.garbetor.graphplp.activity.PLPActivityGraph;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.home.network.certona.CertonaProductsRecommendationWebCallback;
import com.garbetor.home.network.certona.CertonaWebInterface;
import com.garbetor.home.network.certona.productrecommendation.response.Product;
import com.garbetor.home.network.certona.productrecommendation.response.ProductRecommendationBody;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.pip.views.cards.recommendations.PIPRecommendationAnalytics;
import com.garbetor.product.utils.PIPUtils;
import com.garbetor.product.utils.PLPUtils;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.thdwebview.THDWebviewActivity;
import com.garbetor.user.model.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class responsible for UI and logic related to the Product Recommendation cards.
 */
public class ProductRecCard extends CardBaseView<ProductRecCardExtraData> implements PIPRecommendationAnalytics {

	private static final String TAG = "ProductRecCard";

	/**
	 * Sent as the string "10" in the request body's max-products field; the card shows however
	 * many products the response holds.
	 */
	private static final int MAX_NUM_ITEMS = 10;

	/**
	 * Pixel size read from a dimension resource in onInit, which must therefore run before any
	 * image is bound, since loadProductImage resizes every image to this square.
	 */
	private int IMAGE_DIMENSIONS;

	/**
	 * Products of the last accepted response. processProductRecommendations replaces the list, and
	 * the binder, the list-page launch, the tap analytics and the links string all read it.
	 */
	private List<Product> listOfCertonaItems = new ArrayList<Product>();

	/**
	 * pageId comes from the last accepted event and links from prepareDataCollectionString; both
	 * are used only through getDataCollectionParams.
	 */
	private String pageId;
	private String links;

	public ProductRecCard(Context c) {
		super(c);
	}

	/**
	 * Casts the hosting activity to HomeActivity to reach its analytics layer. It returns null
	 * when getContextAsAbstractActivity finds no activity, and a host of another activity type
	 * throws ClassCastException.
	 */
	@Override
	public HomePageAnalyticsLayer getAnalyticsLayer() {
		AbstractActivity activity = getContextAsAbstractActivity();
		if (activity != null) {
			return ((HomeActivity) activity).getAnalyticsLayer();
		}
		return null;
	}

	/**
	 * Turning off clipping lets the card stack's children draw outside this view's bounds and
	 * padding.
	 */
	@Override
	protected void onInit() {
		setClipToPadding(false);
		setClipChildren(false);
		IMAGE_DIMENSIONS = getResources().getDimensionPixelSize(R.dimen.home_product_rec_img_size);
	}

	/**
	 * The extra data is not read; every bind starts a fresh request.
	 */
	@Override
	protected void onBindData(ProductRecCardExtraData extraData) {
		loadData();
	}

	private void loadData() {
		initLogic();
	}

	/**
	 * Catches exceptions thrown while building or enqueuing the request, such as from the
	 * user-session lookups, and hides the card. Failures of the network call itself are reported
	 * to the callback by Retrofit instead.
	 */
	private void initLogic() {
		try {
			getProductRecommendations();
		} catch (Exception e) {
			hideCard();
		}
	}

	/**
	 * The callback is given this card's hashCode so that the resulting event can be matched back
	 * to this instance in onEventMainThread.
	 */
	private void getProductRecommendations() {
		l.d(TAG, "getProductRecommendations : " + this.hashCode());
		String productRecResponseUrl = Environment.getInstance().getCompleteUrl("ProductRecommendationsV2", null, 2);
		RetrofitFactory.defaultBuilder(CertonaWebInterface.class)
		.getCertonaProductsReponse(constructProductRecommendationBody(), productRecResponseUrl)
		.enqueue(new CertonaProductsRecommendationWebCallback(this.hashCode()));
	}

	private ProductRecommendationBody constructProductRecommendationBody() {
		ProductRecommendationBody productRecBody = new ProductRecommendationBody();
		productRecBody.setMaxProducts(String.valueOf(MAX_NUM_ITEMS));
		// Signed-out users send an empty customer id rather than leaving the field unset.
		productRecBody.setCustomerId(UserSession.getInstance().hasUserSignedIn() ? UserSession.getInstance().getThirdPartyUserId() : "");
		productRecBody.setAppId("YOUR_CERTONA_APP_ID");
		productRecBody.setSessionId(DeviceUtils.getCertonaSessionID());
		productRecBody.setTrackingId(DeviceUtils.getAndroidId(getContext()));
		productRecBody.setStoreId(UserSession.getInstance().getCurrentStoreVO().recordId);
		productRecBody.setCertonaSchema(getCertonaScheme());
		return productRecBody;
	}

	/**
	 * Any registered card can see each CertonaProductsReceivedEvent, so the hash check drops
	 * responses requested by other instances. For example, an event stamped 1234 that reaches a
	 * card whose hashCode is 5678 is ignored.
	 */
	public void onEventMainThread(CertonaProductsReceivedEvent event) {
		if (hashCode() == event.getHashcode()) {
			processProductRecommendations(event);
		}
	}

	private void processProductRecommendations(CertonaProductsReceivedEvent event) {
		// Cleared first so that a null event leaves no stale list and falls into the empty branch.
		listOfCertonaItems = null;
		if (event != null) {
			listOfCertonaItems = event.getProductsInfo();
			pageId = event.getPageId();
		}
		if (listOfCertonaItems == null || listOfCertonaItems.isEmpty()) {
			l.e(TAG, "ZERO Products Recoms received in Card");
			hideCard();
			return;
		} else {
			l.e(TAG, "Products Recoms received in Card : " + listOfCertonaItems.size());
			// A failure while prefetching or building views hides the card and returns before the
			// card is made visible or any data collection is sent.
			try {
				prefetchImages();
				initViewsAndBinder();
			} catch (Exception e) {
				hideCard();
				return;
			}
			// Shown only after the stack view already holds the data.
			setCardVisibility(true);
			// Reporting failures are swallowed, and the card stays visible.
			try {
				prepareDataCollectionString();
				sendDataCollectionToCertona();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	/**
	 * Wires the header's action button, when there is one, to launchPLP, then gives the stack view
	 * the product list and a new binder.
	 */
	private void initViewsAndBinder() {
		CardActionHeaderView headerView = (CardActionHeaderView) findViewById(R.id.headerView);
		if (headerView.getActionButton() != null) {
			headerView.getActionButton().setOnClickListener((view) -> launchPLP());
		}
		CardStackView cardStackView = (CardStackView) findViewById(R.id.cardStack);
		ProductRecommendationDataBinder binder = new ProductRecommendationDataBinder();
		cardStackView.initialize(listOfCertonaItems, binder, 0);
	}

	/**
	 * Opens a product list page built from the current recommendations. The web view page is
	 * chosen only when both its feature flag and the stored preference are on; otherwise the
	 * GraphQL flag selects PLPActivityGraph, and failing that PLPActivityNew. The context must be
	 * an AbstractActivity for the animation call.
	 */
	private void launchPLP() {
		PLPSearchData plpData = PLPUtils.createPLPDataObjectForRecommendations(listOfCertonaItems, getContext().getString(R.string.home_product_rec_title), this);
		Intent searchIntent;
		if (Environment.isFeatureActive("EnableTHDWebviewPLP") && SharedPrefUtils.getBooleanPreference("activeWebPLP")){
			searchIntent = new Intent(getContext(), THDWebviewActivity.class);
		} else if (Environment.isFeatureActive("EnableGraphQLInPLP")){
			searchIntent = new Intent(getContext(), PLPActivityGraph.class);
		} else {
			searchIntent = new Intent(getContext(), PLPActivityNew.class);
		}
		searchIntent.putExtra("PLP_PRE_FETCHED_INPUT", plpData);
		searchIntent.putExtra("IS_CARD_FOR_PLP", true);
		getContext().startActivity(searchIntent);
		((AbstractActivity) getContext()).startActivityAnimation("foldback");
	}

	/**
	 * Picasso's fetch warms its cache for the same 400-size URL that loadProductImage and the tap
	 * intent use, so later loads can be served from that cache.
	 */
	private void prefetchImages() {
		for (Product product : listOfCertonaItems) {
			Picasso.get().load(product.getImageUrl(400)).fetch();
		}
	}

	/**
	 * Builds one id|scheme; entry per product, ending with a semicolon. For example, ids 123 and
	 * 456 give 123|Android_ConsumerApp_Homepage_rr;456|Android_ConsumerApp_Homepage_rr; while an
	 * empty list gives an empty string.
	 */
	private void prepareDataCollectionString() {

		StringBuilder builder = new StringBuilder();

		for (int i = 0; i < listOfCertonaItems.size(); i++) {
			Product product = listOfCertonaItems.get(i);
			builder.append(product.getProductId()).append("|").append(getCertonaScheme()).append(";");
		}
		links = builder.toString();
	}

	/**
	 * Must run after prepareDataCollectionString and after pageId is set, because
	 * getDataCollectionParams reads both. A null URL from the environment ends the call without
	 * sending anything.
	 */
	private void sendDataCollectionToCertona() {
		String certonaUrl = Environment.getInstance().getCompleteUrl("CertonaPIP", getDataCollectionParams());
		if (certonaUrl == null) {
			return;
		}
		// Outside production the data collection goes to the qa host
		if (!Environment.getWebServiceMode().name().equals(Environment.WebServiceUrlMode.production.name())) {
			certonaUrl = certonaUrl.replace("www", "qa");
		}
		RetrofitFactory.defaultBuilder(CertonaWebInterface.class).getDataCollection(certonaUrl).enqueue(new DoNothingWebCallback());
	}

	/**
	 * The app, tracking, session and customer values match those in
	 * constructProductRecommendationBody, so both requests identify the same device and user.
	 */
	private HashMap<String, String> getDataCollectionParams() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("appid", "YOUR_CERTONA_APP_ID");
		params.put("trackingid", DeviceUtils.getAndroidId(getContext()));
		params.put("pageid", pageId);
		params.put("url", "http://www.store.example");
		params.put("sessionid", DeviceUtils.getCertonaSessionID());
		params.put("links", links);
		params.put("customerid", UserSession.getInstance().hasUserSignedIn() ? UserSession.getInstance().getThirdPartyUserId() : "");
		return params;
	}

	// Reloads the recommendations when the activity resumes.
	public void onEventMainThread(LifecycleEvent event) {
		// Each resume sends a new request, and its response either replaces the current list or
		// hides the card.
		l.d(TAG, "LifecycleEvent");
		if (event.isActivityResume()) {
			l.d(TAG, "onEventMainThread --- onResume");
			initLogic();
		}
	}

	/**
	 * Positions are zero-based and reported one-based. For example, position 0 gives
	 * rec:homepage:1 followed by six n/a fields.
	 */
	@Override
	public String getRecommendationAnalytics(int position) {
		return "rec:homepage:" + (position + 1) + ":n/a:n/a:n/a:n/a:n/a:n/a";
	}

	@Override
	public PIPAnalyticsLayer.RecommendationType getRecommendationAnalyticsType(int position) {
		return PIPAnalyticsLayer.RecommendationType.RECOMMENDATION;
	}

	/**
	 * Fills each stack item's views from a Product and handles taps on it. Each bind sets or
	 * resets every view it touches, so that nothing shown for an earlier product remains.
	 */
	private class ProductRecommendationDataBinder implements CardStackView.DataBinder<Product> {

		@Override
		public void bindViewAndData(View view, Product data) {
			boolean hasRating = false;
			StringBuilder productName = new StringBuilder();
			String brandName = null;
			// Brand and name are trimmed and joined with one space. For example, brand "Acme" and
			// name "Drill" give "Acme Drill" with characters 0 to 4 in bold, and a brand with no
			// name still yields "Acme ".
			if (!StringUtils.isEmpty(data.getBrand())) { 
				brandName = data.getBrand().trim();
				productName.append(brandName).append(" ");
			}
			if (!StringUtils.isEmpty(data.getProductName())) {
				productName.append(data.getProductName().trim());
			}
			SpannableString spannableString = null;
			// When both brand and name are empty, spannableString stays null, which clears the
			// name text.
			if (!StringUtils.isEmpty(productName.toString())) {
				spannableString = new SpannableString(productName.toString());
			}

			if (spannableString != null && brandName != null && brandName.length() > 0) {
				spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, brandName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			}

			ImageView productImage = (ImageView) view.findViewById(R.id.productRecImage);
			TextView productNameTv = (TextView) view.findViewById(R.id.productName);
			TextView productPrice = (TextView) view.findViewById(R.id.productPrice);

			LinearLayout ratingView = (LinearLayout) view.findViewById(R.id.ratingView);
			ImageView noReviews = (ImageView) view.findViewById(R.id.noReviewImage);
			ImageView star1 = (ImageView) ratingView.findViewById(R.id.star1);
			ImageView star2 = (ImageView) ratingView.findViewById(R.id.star2);
			ImageView star3 = (ImageView) ratingView.findViewById(R.id.star3);
			ImageView star4 = (ImageView) ratingView.findViewById(R.id.star4);
			ImageView star5 = (ImageView) ratingView.findViewById(R.id.star5);
			TextView reviewCount = (TextView) ratingView.findViewById(R.id.reviewCount);

			productNameTv.setText(spannableString);

			loadProductImage(data, productImage);

			String price = data.getPrice();

			// With no price the text view is cleared so a previous bind's price does not remain.
			if (!StringUtils.isEmpty(price)) {
				String formattedPrice = PIPUtils.currencyFormatter(price);
				// The whole formatted price length, so bold and 1.3x size
				// cover the full amount but not the unit suffix appended after it.
				int formattedPriceLength = formattedPrice.length();
				String priceUOM = formattedPrice + PriceUtils.getUOM(data.getUom());
				SpannableString priceSS = new SpannableString(priceUOM);
				priceSS.setSpan(new StyleSpan(Typeface.BOLD), 0, formattedPriceLength, 0);
				priceSS.setSpan(new RelativeSizeSpan(1.3f), 0, formattedPriceLength, 0);
				productPrice.setText(priceSS);
			} else {
				productPrice.setText(null);
			}

			// The review-count text counts as no reviews when it is "0" or "0.0". Otherwise every
			// non-digit is stripped before parsing, so "1,234" becomes 1234 and the item counts as
			// rated.
			String productReviews = data.getReviews();

			if (!StringUtils.isEmpty(productReviews)) {
				if (productReviews.equalsIgnoreCase("0") || productReviews.equalsIgnoreCase("0.0")) {
					hasRating = false;
				} else {
					try {
						hasRating = StringUtils.safeParseInt(productReviews.trim().replaceAll("\\D", "")) > 0;
					} catch (Exception e) {
						hasRating = false;
					}
				}
			}

			if (hasRating) {
				ratingView.setVisibility(View.VISIBLE);
				noReviews.setVisibility(View.GONE);
				reviewCount.setVisibility(View.VISIBLE);
				reviewCount.setText(getContext().getString(R.string.pip_product_review_count_format_string, data.getReviews()));

				double ratingValue = 0;
				// An empty rating leaves the value at 0, which hides all five stars while the
				// review count stays visible. A non-numeric rating makes parseDouble throw out of
				// this method.
				if (!data.getRating().trim().equals("")) {
					ratingValue = Double.parseDouble(data.getRating());
				}

				if (ratingValue == 0) {
					star1.setVisibility(View.GONE);
					star2.setVisibility(View.GONE);
					star3.setVisibility(View.GONE);
					star4.setVisibility(View.GONE);
					star5.setVisibility(View.GONE);
				} else {
					// Stars fill in half steps, and each later threshold overrides an earlier one.
					// For example, 3.4 gives stars 1 to 3 whole, star 4 half and star 5 gray. A
					// rating above 0 but below 1 matches no branch and leaves the stars as they
					// were.
					if (ratingValue >= 1) {
						reviewCount.setVisibility(View.VISIBLE);
						star1.setVisibility(View.VISIBLE);
						star2.setVisibility(View.VISIBLE);
						star3.setVisibility(View.VISIBLE);
						star4.setVisibility(View.VISIBLE);
						star5.setVisibility(View.VISIBLE);
						star1.setImageResource(R.drawable.ico_stars_whole_18_org);
						star2.setImageResource(R.drawable.ico_stars_whole_18_gry);
						star3.setImageResource(R.drawable.ico_stars_whole_18_gry);
						star4.setImageResource(R.drawable.ico_stars_whole_18_gry);
						star5.setImageResource(R.drawable.ico_stars_whole_18_gry);
					}
					if (ratingValue >= 1.25) {
						star2.setImageResource(R.drawable.ico_stars_half_18);
					}
					if (ratingValue >= 1.75) {
						star2.setImageResource(R.drawable.ico_stars_whole_18_org);
					}
					if (ratingValue >= 2.25) {
						star3.setImageResource(R.drawable.ico_stars_half_18);
					}
					if (ratingValue >= 2.75) {
						star3.setImageResource(R.drawable.ico_stars_whole_18_org);
					}
					if (ratingValue >= 3.25) {
						star4.setImageResource(R.drawable.ico_stars_half_18);
					}
					if (ratingValue >= 3.75) {
						star4.setImageResource(R.drawable.ico_stars_whole_18_org);
					}
					if (ratingValue >= 4.25) {
						star5.setImageResource(R.drawable.ico_stars_half_18);
					}
					if (ratingValue >= 4.75) {
						star5.setImageResource(R.drawable.ico_stars_whole_18_org);
					}
				}

			} else {
				noReviews.setVisibility(View.VISIBLE);
				reviewCount.setVisibility(View.GONE);
				ratingView.setVisibility(View.GONE);
				star1.setImageResource(R.drawable.ico_stars_whole_18_gry);
				star2.setImageResource(R.drawable.ico_stars_whole_18_gry);
				star3.setImageResource(R.drawable.ico_stars_whole_18_gry);
				star4.setImageResource(R.drawable.ico_stars_whole_18_gry);
				star5.setImageResource(R.drawable.ico_stars_whole_18_gry);
			}

		}

		/**
		 * Opens the product page for the tapped item, passing its id, the same 400-size image URL
		 * used for prefetching, and the analytics string for its position.
		 * FLAG_ACTIVITY_SINGLE_TOP reuses a product page already at the top of the stack instead
		 * of stacking another.
		 */
		@Override
		public void onSingleTap(View view, Product data) {
			l.d(TAG, "onSingleTap of " + data.getProductName() + data.getProductId());

			trackAnalytics();

			Intent pipIntent = new Intent(getContext(), PIPActivity.class);
			pipIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			pipIntent.putExtra("productID", data.getProductId());
			pipIntent.putExtra("PIP_PREFETCHED_CACHED_BITMAP", data.getImageUrl(400));
			// indexOf compares with equals and returns the first match, or -1 when the item is
			// absent, which is reported as position 0.
			pipIntent.putExtra("RECOMMENDATION_EXTRA", ProductRecCard.this.getRecommendationAnalytics(listOfCertonaItems.indexOf(data)));
			getContext().startActivity(pipIntent);
			((AbstractActivity) getContext()).startActivityAnimation("");
		}

		/**
		 * Loads the image resized to the IMAGE_DIMENSIONS square into a target that rounds its
		 * corners. The target clears the view's tag when it finishes, releasing itself.
		 */
		private void loadProductImage(Product data, final ImageView productImage) {
			RoundedDrawableTarget drawableTarget = new RoundedDrawableTarget(productImage);
			// Keep a strong reference to the target until the load completes.
			productImage.setTag(drawableTarget);
			Picasso.get().load(data.getImageUrl(400)).resize(IMAGE_DIMENSIONS, IMAGE_DIMENSIONS).into(drawableTarget);
		}

		/**
		 * Picasso target that wraps the loaded bitmap in a rounded drawable, or shows the
		 * unavailable image when loading fails.
		 */
		private class RoundedDrawableTarget implements Target {

			private ImageView imageView;

			RoundedDrawableTarget(ImageView imageView) {
				this.imageView = imageView;
			}

			@Override
			public void onPrepareLoad(Drawable placeHolderDrawable) {
			}

			@Override
			public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
				if (imageView != null) {
					Bitmap mutableBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
					RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), mutableBitmap);
					// Corners are rounded by 3 dp converted to pixels, with anti-aliasing for
					// smooth edges.
					drawable.setCornerRadius(DeviceUtils.dipToPixel(3));
					drawable.setAntiAlias(true);
					imageView.setImageDrawable(drawable);
					// Clearing the tag drops the view's reference to this target now that loading
					// has ended.
					imageView.setTag(null);
				}
			}

			/**
			 * On failure the unavailable image replaces whatever an earlier bind showed.
			 */
			@Override
			public void onBitmapFailed(Exception e, Drawable errorDrawable) {
				if (imageView != null) {
					imageView.setImageDrawable(getResources().getDrawable(R.drawable.imagesunavailable));
					imageView.setTag(null);
				}
			}
		}

	}

	@Override
	public boolean getCardIsTransparent() {
		return false;
	}

	@Override
	public int getCardLayoutId() {
		return R.layout.card_product_recs;
	}

	@Override
	public boolean getCardRegistersForEvents() {
		return true;
	}

	@Override
	public String getCardUniqueName() {
		return "productrecs";
	}

	@Override
	public boolean getCardUnregisterFromEventsWhenHidden() {
		return false;
	}

	@Override
	public boolean getStickToBorders() {
		return false;
	}

	/**
	 * The same scheme string goes into the request body and into every links entry.
	 */
	private String getCertonaScheme() {
		return "Android_ConsumerApp_Homepage_rr";
	}
}
