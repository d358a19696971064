/*
 * Hosts the savings-center screen. onCreate picks the variant to show (gift center, special buy of
 * the day, savings center, credit services or named content) from either a deep-link URI or intent
 * extras. onStart then passes those flags to a newly created SavingsCenterFragment as arguments.
 * Fetch download callbacks arrive on the activity and are forwarded to that fragment. A posted
 * Boolean event sends the user on to a product or listing page, using sbotdSearchData set from
 * outside, and the exit animation depends on IS_BACK_NEEDED.
 */
package com.garbetor.savingscenter.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.webviews.ThdInAppWebView;
import com.garbetor.fetch.api.FetchActivity;
import com.garbetor.fetch.api.listeners.FetchApiCallListener;
import com.garbetor.fetch.api.listeners.FetchImageDownloadListener;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.graphplp.activity.PLPActivityGraph;
import com.garbetor.savingscenter.fragments.SavingsCenterFragment;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.search.plp.data.PLPSearchData;
import com.garbetor.thdwebview.THDWebviewActivity;

public class SavingsCenterActivity extends FetchActivity implements FetchApiCallListener, FetchImageDownloadListener {

	private static final String TAG = "SavingsCenterActivity";
	/**
	 * Variant flags stay false until onCreate sets them. launchSavingsCenterFragment copies most
	 * of them into the fragment arguments, so a new flag must also be added there before the
	 * fragment can see it.
	 */
	private boolean isGiftCenter = false;
	private boolean isSBOTD = false;
	private boolean isSavingsCenter=false;
	private boolean isCreditService = false;
	private RelativeLayout mNotificationLayout;
	private SwitchCompat mNotificationToggle;
	private boolean isSBOTDFromHeroBanner = false;
	private SavingsCenterFragment savingsCenterFragment;
	private boolean isFromDeepLinking = false;
	private Context context;
	private boolean isBackNeeded = false;
	private boolean isFromInStore = false;
	private ConstraintLayout inStoreToolBar;
	private TextView inStoreToolBarTitle;
	private AppCompatImageButton inStorebackButton;
	private String contentName;
	/**
	 * Returned by shouldShowBottomNavigationView and never set to true in this class.
	 */
	private boolean shouldBottomNavigationView = false;
	/**
	 * Set only through setSbotdSearchData, and onEventMainThread does nothing while it is null.
	 */
	private PLPSearchData sbotdSearchData;

	@Override
	public void finish() {
		// super.finish runs first, then the exit transition is chosen: an empty animation name
		// when IS_BACK_NEEDED was passed, otherwise slidedown. Deep-link launches never set
		// isBackNeeded, so they always get slidedown.
		super.finish();
		if (isBackNeeded) {
			finishActivityAnimation("");
		} else {
			finishActivityAnimation("slidedown");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppLogger.i(TAG, "onCreate");
		setContentView(R.layout.activity_savings_center);
		mNotificationLayout = (RelativeLayout) findViewById(R.id.notification_layout);
		mNotificationToggle = (SwitchCompat) findViewById(R.id.notification_toggle_button);
		inStoreToolBar = findView(R.id.instore_tool_bar);
		inStorebackButton = findView(R.id.image_button_cancel);
		inStoreToolBarTitle = findView(R.id.tv_center_bar_title);
		context = this;
		Intent intent = getIntent();
		Uri data = intent.getData();
		AppLogger.i(TAG, "Deep Linking URI data " + data);

		// A URI in the intent takes priority, and extras are read only when there is none. Deep
		// links therefore never set isFromInStore or isBackNeeded, which keeps them out of the
		// in-store toolbar branch.
		if (data != null) {
			isFromDeepLinking = true;
			// The credit_center check runs apart from the branch chain below, so the same URI can
			// also set contentName or a variant flag.
			if(null != data.getPath()){
				if(data.getPath().contains("credit_center"))
					isCreditService = true;
			}

			String pathPrefix = data.getSchemeSpecificPart();
			AppLogger.i(TAG, "Deep Linking PathPrefix " + pathPrefix);
			// Branches are tested in order and the first match wins: the content prefix, the week
			// article path, a path ending in SpecialBuyOfTheDay, keywords in the scheme-specific
			// part, then keywords in the host. For example, a scheme-specific part of
			// //content/foo records foo as contentName and sets no variant flag.
			if(StringUtils.isNotEmpty(pathPrefix) && pathPrefix.startsWith("//content")) {
				contentName = data.getLastPathSegment();
			} else if (data.getPath() != null && data.getPath().contains("/ProSpecialBuyOfTheWeek")) {
				// Removing the app scheme prefix leaves the rest of the URI, which opens in Chrome
				// custom tabs. The activity then finishes and returns, skipping the toolbar setup
				// below.
				String articleId = data.toString().replace("shopapp://url/", "");
				new ThdInAppWebView(this).loadUrlOnlyInChromeTabs(articleId);
				this.finish();
				return;
			} else if(null != data.getPath() && data.getPath().endsWith("SpecialBuyOfTheDay")) {
				isSBOTD = true;
				isGiftCenter = false;
			} else if(!StringUtils.isEmpty(pathPrefix)){
				if(pathPrefix.contains("giftcenter")) {
					isGiftCenter = true;
				} else if(pathPrefix.contains("sbotd")){
					isSBOTD = true;
					isGiftCenter = false;

				}else if (pathPrefix.contains("savingscenter") || pathPrefix.contains("Savings_Center")) {
					isSBOTD = true;
					isSavingsCenter = true;
				}else{
					isGiftCenter = false;
				}
			} else {
				// The host is checked only when the scheme-specific part is empty.
				String host = data.getHost();
				AppLogger.i(TAG, "Deep Linking host " + host);
				if(!StringUtils.isEmpty(host)) {
					if(host.contains("giftcenter")) {
						isGiftCenter = true;
					} else if(host.contains("sbotd")) {
						isSBOTD = true;
						isGiftCenter = false;
					}
				}else{
					isGiftCenter = false;
				}
			}


		} else {
			isGiftCenter = intent.getBooleanExtra("IS_FROM_GIFT_CENTER", false);
			isSBOTD = intent.getBooleanExtra("IS_SBOTD", false);
			isSBOTDFromHeroBanner = intent.getBooleanExtra("IS_FROM_HOME", false);
			isSavingsCenter = intent.getBooleanExtra("IS_SAVINGS_CENTER", false);
			isCreditService = intent.getBooleanExtra("IS_CREDIT_SERVICES", false);
			contentName = intent.getStringExtra("FETCH_CONTENT_NAME");
			isFromInStore = intent.getBooleanExtra("IS_FROM_INSTORE", false);
			isBackNeeded = intent.getBooleanExtra("IS_BACK_NEEDED", false);
		}

		// The in-store toolbar replaces the standard one only when both credit services and
		// IS_FROM_INSTORE are set, which only the extras path can produce. Its title comes from
		// the screen_title extra, and its button behaves like system back.
		if(isCreditService && isFromInStore){
			toolbar.setVisibility(View.GONE);
			shouldBottomNavigationView = false;
			RelativeLayout relativeLayout = (RelativeLayout) findViewById(
				R.id.saving_center_layout);
			relativeLayout.setPadding(0,0,0,0);
			inStoreToolBar.setVisibility(View.VISIBLE);
			inStoreToolBarTitle.setText(getIntent().getStringExtra("screen_title"));
			inStorebackButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}
		// The notification row is hidden in every case.
		mNotificationLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because this runs on every start, coming back to the screen replaces the fragment with a
		// new instance built from the current flags, so fragment state is not kept across stops.
		launchSavingsCenterFragment();
	}

	private void launchSavingsCenterFragment() {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		savingsCenterFragment = SavingsCenterFragment.newInstance();
		// Also dynamically adding data to fragment
		Bundle bundleData = new Bundle();
    	bundleData.putBoolean("IS_FROM_GIFT_CENTER", isGiftCenter);
		bundleData.putBoolean("IS_SBOTD", isSBOTD);
		bundleData.putBoolean("IS_SAVINGS_CENTER", isSavingsCenter);
		bundleData.putBoolean("IS_CREDIT_SERVICES", isCreditService);
		bundleData.putBoolean("IS_FROM_INSTORE", isFromInStore);
		// contentName is set only by a //content deep link or the FETCH_CONTENT_NAME extra, and
		// the key is left out when it is null.
		if(contentName != null) {
			bundleData.putString("FETCH_CONTENT_NAME", contentName);
		}
    	savingsCenterFragment.setArguments(bundleData);
		// replace with a fixed tag removes any fragment already in the container before adding the
		// new one.
		ft.replace(R.id.savings_center_fragment_container_list, savingsCenterFragment, "savingsCenterFragment");
		ft.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		AppLogger.d(TAG, "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Named for greenrobot EventBus main-thread delivery of posted Boolean values. A false value,
	 * or missing sbotdSearchData, does nothing.
	 */
	public void onEventMainThread(Boolean isSBOTDBannerClicked) {
		if (isSBOTDBannerClicked && getSbotdSearchData() != null) {
			PLPSearchData plpSearchData = getSbotdSearchData();
			// When getAllProducts is "1" (case ignored), the product page opens for
			// getItemIdForPIP. Any other value opens a listing page flagged as coming from SBOTD.
			if (plpSearchData.getAllProducts().equalsIgnoreCase("1")) {
				Intent intent = new Intent(this, PIPActivityGraph.class);
				intent.putExtra("productID", plpSearchData.getItemIdForPIP());
				startActivity(intent);
				startActivityAnimation("foldback");
			} else {

				Intent intent;
				// The web listing needs both the EnableTHDWebviewPLP feature and the activeWebPLP
				// preference. Otherwise EnableGraphQLInPLP selects PLPActivityGraph, and
				// PLPActivityNew is the fallback.
				if (Environment.isFeatureActive("EnableTHDWebviewPLP")
						&& SharedPrefUtils.getBooleanPreference("activeWebPLP")) {
					intent = new Intent(this, THDWebviewActivity.class);
				} else if (Environment.isFeatureActive("EnableGraphQLInPLP")) {
					intent = new Intent(this, PLPActivityGraph.class);
				} else {
					intent = new Intent(this, PLPActivityNew.class);
				}
				intent.putExtra("IS_FROM_SBOTD", true);
				intent.putExtra("IS_CARD_FOR_PLP", true);
				startActivity(intent);
				startActivityAnimation("");
			}
		}
	}
	/**
	 * Opens the product page for itemID with the same foldback transition as the single-product
	 * case above.
	 */
	public void loadProductDetails(String itemID) {

		Intent intent = new Intent(SavingsCenterActivity.this, PIPActivityGraph.class);
		intent.putExtra("productID", itemID);
		startActivity(intent);
		startActivityAnimation("foldback");
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		AppLogger.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");

		// Only the toolbar home button is handled here. It closes the screen through finish so the
		// chosen exit animation plays, and all other items go to the superclass.
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		finish();
		return true;
	}

	@Override
	public void initialize(int totalPages) {
		// Fetch callbacks can arrive before onStart has created the fragment, and until then they
		// are dropped.
		if (savingsCenterFragment != null) {
			savingsCenterFragment.initialize(totalPages);
		}
	}

	@Override
	public void update(int downloadedCount) {
		if (savingsCenterFragment != null) {
			savingsCenterFragment.update(downloadedCount);
		}
	}

	@Override
	public void finish(boolean itemsDownloaded) {
		if (savingsCenterFragment != null) {
			savingsCenterFragment.finish(itemsDownloaded);
		}
	}

	@Override
	public void pageRequested() {
		if (savingsCenterFragment != null) {
			savingsCenterFragment.pageRequested();
		}
	}


	@Override
	public void pageDownloaded(boolean isFailure) {
		// The flag is inverted because the fragment takes a success value, so isFailure true
		// becomes false.
		if (savingsCenterFragment != null) {
			savingsCenterFragment.pageDownloaded(!isFailure);
		}
	}

	@Override
	public boolean shouldShowBottomNavigationView() {
		return shouldBottomNavigationView;
	}

	public PLPSearchData getSbotdSearchData() {
		return sbotdSearchData;
	}

	public void setSbotdSearchData(PLPSearchData sbotdSearchData) {
		this.sbotdSearchData = sbotdSearchData;
	}
}
