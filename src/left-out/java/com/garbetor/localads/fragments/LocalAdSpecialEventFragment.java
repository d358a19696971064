/*
 * A fragment that lists a store's special events as tappable rows and shows one promoted banner
 * image. On each resume it requests the events for the current store over REST. It then builds its
 * views in EventBus main-thread handlers that react to a parsed response or to a raw list of
 * results. Row taps pass the row's URL through onSpecialEventPodClick, which opens the ScanLife
 * lookup, a product list page, the browser, or an invalid-barcode overlay. The isSBOTDAvailable
 * flag is shared across the fetch, both handlers and the row loop, so that only one banner is set
 * up per fetch.
 */
package com.garbetor.localads.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.RestAdapterFactory;
import com.garbetor.core.utils.redlaser.ScanUtils;
import com.garbetor.core.utils.redlaser.activity.RLOverlayActivity;
import com.garbetor.core.utils.redlaser.network.RLScanLifeWebCallback;
import com.garbetor.core.utils.redlaser.network.RLScanLifeWebInterface;
import com.garbetor.localads.activities.LocalAdNativeActivity;
import com.garbetor.localads.network.request.SpecialEventPodWebCallback;
import com.garbetor.localads.network.request.SpecialEventPodWebInterface;
import com.garbetor.localads.network.response.specialpod.Result;
import com.garbetor.localads.network.response.specialpod.SpecialEventPodResponsePojo;
import com.garbetor.localads.network.response.specialpod.SpecialEventResponseRecieved;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.user.model.UserSession;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocalAdSpecialEventFragment extends AbstractFragment {

	/**
	 * Set in onAttach by casting the host, so this fragment can only be attached to a
	 * LocalAdNativeActivity; it supplies the layout inflater, resources, toasts and transitions.
	 */
	private LocalAdNativeActivity activity;
	private LinearLayout ll;
	private ImageView iv;
	private ProgressBar progress;
	/**
	 * True once a result titled "Special Buy of the Day" has set up the banner. It is reset to
	 * false at the start of every fetch.
	 */
	boolean isSBOTDAvailable = false;

	/**
	 * The arguments Bundle is empty; the fragment needs no parameters.
	 */
	public static Fragment newInstance() {
		Fragment f = new LocalAdSpecialEventFragment();
		Bundle b = new Bundle();
		f.setArguments(b);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_localadnative_specialevent, container, false);
		ll = (LinearLayout) view.findViewById(R.id.specialEventParent);
		iv = (ImageView) view.findViewById(R.id.iv_sbotd);
		progress = (ProgressBar) view.findViewById(R.id.progress_localad_sbotd);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		fetchSpecialEventsData();
	}

	/**
	 * Runs on every resume, so results are rebuilt each time the fragment comes back into view.
	 */
	private void fetchSpecialEventsData() {
		isSBOTDAvailable = false;
		Map<String, String> queryMap = new HashMap<String, String>();
		queryMap.put("preferredlanguage", "1");
		queryMap.put("siteid", "1603");
		queryMap.put("specialeventcount", "999");
		queryMap.put("specialeventtypeid", "26");
		// Depends on UserSession already holding a current store; its recordId scopes the events
		// to that store.
		queryMap.put("storeref", UserSession.getInstance().getCurrentStoreVO().recordId);
		// The call is asynchronous, and its result goes to SpecialEventPodWebCallback rather than
		// to this method.
		RestAdapterFactory.getDefaultAdapter(SpecialEventPodWebInterface.SPECIAL_EVENT_POD_URL).create(SpecialEventPodWebInterface.class).getSpecialEventPodResponse(Environment.getInstance().getLocalAdCampaignId(),
				queryMap, new SpecialEventPodWebCallback());
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (LocalAdNativeActivity) activity;
	}

	/**
	 * Collection pod sbotd response event listener
	 */
	public void onEventMainThread(ArrayList<Result> collectionPodSbotdList) {
		l.i(this.getClass().getSimpleName(), "==Collection Pod SBotd event received===");
		// A raw result list is wrapped and reposted as a parsed SpecialEventResponseRecieved only
		// while no banner has been set up for the current fetch. That repost then reaches the
		// handler below.
		if (!isSBOTDAvailable) {
			SpecialEventPodResponsePojo pojo = new SpecialEventPodResponsePojo();
			pojo.setResults(collectionPodSbotdList);
			l.i(this.getClass().getSimpleName(), "==Collection Pod SBotd event posting===");
			EventBus.getDefault().post(new SpecialEventResponseRecieved(true, pojo));
		}
	}

	/**
	 * If the response is parsed and non-empty, the rows are rebuilt from scratch. Otherwise the
	 * spinner and banner are hidden. In both cases Boolean true is posted on the bus at the end.
	 */
	public void onEventMainThread(SpecialEventResponseRecieved sr) {
		if (sr.isResponseParsed()) {
			l.e(this.getClass().getSimpleName(), ">>> Response Recieved");
			List<Result> list = sr.getResponse().getResults();
			if(list!=null && list.size()>0){
				// Clearing first keeps rows from piling up, since each resume delivers a new
				// response.
				ll.removeAllViews();
				LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				for (Result result : list) {
					// Only the first result with a matching title, compared ignoring case, builds
					// the banner. Later matches fail both conditions and are dropped, and results
					// with a null title are skipped too.
					if (result.getTitle() != null && result.getTitle().equalsIgnoreCase("Special Buy of the Day") && !isSBOTDAvailable) {
						isSBOTDAvailable = true;
						// The remote banner URL is tried first. If it fails, the spinner is hidden
						// and the bundled drawable is shown instead.
						Picasso.with(getActivity()).load(Environment.getInstance().getSBOTDBannerUrl()).into(iv, new Callback() {
							@Override
							public void onError() {
								l.e(getClass().getName(), ">>> failed to download sbotd image. >>> show the local image. ");
								if(iv!=null && progress!=null){
									progress.setVisibility(View.GONE);
									iv.setImageDrawable(activity.getResources().getDrawable(R.drawable.sc_mobile_sbotd_cta));
								}
							}
							@Override
							public void onSuccess() {
								progress.setVisibility(View.GONE);
								if(iv.getVisibility()!=View.VISIBLE){
									iv.setVisibility(View.VISIBLE);
								}
								l.e(getClass().getName(), ">>> image downloaded successfully");
							}
						});
						// The banner opens SavingsCenterActivity with IS_SBOTD set to true.
						iv.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(activity, SavingsCenterActivity.class);
								intent.putExtra("IS_SBOTD", true);
								startActivity(intent);
								startActivityAnimation("");
							}
						});
					} else if (result.getTitle() != null && !result.getTitle().equalsIgnoreCase("Special Buy of the Day")) {
  					 	// Each other titled result becomes one row. The availability and tagline
  					 	// fields are hidden, and only the title and image are filled in.
  					 	RelativeLayout rl = (RelativeLayout) inflater.inflate(R.layout.localad_specialevent_list_item, null, false);
						((TextView) rl.findViewById(R.id.splevent_listitem_text)).setText(result.getTitle());
						Picasso.with(getActivity()).load(result.getImageLocation()).into(((ImageView) rl.findViewById(R.id.splevent_listitem_image)));
						rl.findViewById(R.id.splevent_listitem_availability).setVisibility(View.GONE);
						rl.findViewById(R.id.splevent_listitem_tagline).setVisibility(View.GONE);
						// The URL is kept in the view tag so the shared click listener can read it
						// back.
						rl.setTag(result.getUrl());
						rl.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// The tag holds the result URL set when the row was built; a row
								// with no URL does nothing on click.
								if (v.getTag() != null) {
									onSpecialEventPodClick(v.getTag().toString());
								}

							}
						});
						ll.addView(rl);
					}
				}
			}else{
				// An empty or null list also clears isSBOTDAvailable, so a later raw-list event
				// can repost.
				l.i(this.getClass().getSimpleName(), "==No Data to Display==");
				progress.setVisibility(View.GONE);
				iv.setVisibility(View.GONE);
				isSBOTDAvailable = false;
			}

		} else {
			l.i(this.getClass().getSimpleName(), "==No Data to Display==");
			progress.setVisibility(View.GONE);
			iv.setVisibility(View.GONE);
		}
		// Posted after every response, whether it held data or not.
		EventBus.getDefault().post(true);
	}

	/**
	 * Get product id from product number {@link String}
	 * 
	 * @param bcr
	 *            {@link String}
	 * @return {@link String}
	 */
	protected String getProductId(final String bcr) {
		// Strips a barcode prefix. For example, "98071234567" starts with 9807 and is longer than
		// 6, so it becomes "1234567". A string over 12 characters with a leading 0, such as
		// "0123456789012", drops that 0 to give "123456789012".
		String productID = bcr;
		if (productID.startsWith("9807") && (productID.length() > 6)) {
			// The 9807 check comes first, so a 9807 value never reaches the leading-zero branch.
			productID = productID.substring(4);
		} else if (productID.length() > 12 && (productID.startsWith("0"))) {
			productID = productID.substring(1);
		}
		return productID;
	}

	/**
	 * Special event pod clicks
	 */
	private void onSpecialEventPodClick(String value) {
		l.d(getClass().getSimpleName(), ">>> URL : " + value);
		// Any value containing "http" or "//" is treated as a link and returns inside this block.
		// Everything else falls through to the barcode path below.
		if (value.contains("http") || value.contains("//")) {
			// ScanLife short links go to the ScanLife lookup instead of opening directly.
			if (value.toLowerCase(Locale.getDefault()).contains("scn.by") || value.toLowerCase().contains("thd.to")) {
				l.d(this.getClass().getSimpleName(), "ScanLife URL: " + value);
				sendScanlifeRequest(value);
				return;
			} else {
				l.d(this.getClass().getSimpleName(), "ThirdParty URL: " + value);
				// A link that ScanUtils maps to a product list opens in the app. Otherwise it
				// opens in the browser.
				PLPParcelable plp = ScanUtils.checkForTHDUrl(ScanUtils.parseURL(value));
				if (plp != null) {
					startPLPCategory(plp);
					return;
				} else {
					// Launch in browser
					onThirdPartyUrl(value);
					return;
				}
			}
		}
		// Only the stripped ID's length is checked, and it must be under 15 characters. The search
		// term passed on is the raw value.
		if (getProductId(value).length() < 15) {
			AnalyticsModel.scanType = "qr code";
			PLPParcelable plp = new PLPParcelable();
			plp.setLastSearchTerm(value);
			plp.setSubTitle(value);
			plp.setFromScanner(true);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("PLP_INPUT", plp);
			Intent i = new Intent(activity, PLPActivity.class);
			i.putExtras(mBundle);
			startActivity(i);
			activity.overridePendingTransition(R.anim.slide_up, R.anim.foldback);
		} else {
			// Values of 15 or more characters are rejected, and the scanner overlay is reopened
			// with OVERLAY_TYPE 2.
			activity.showToast("Invalid Barcode", Toast.LENGTH_LONG);
			Intent intent = new Intent(activity, RLOverlayActivity.class);

			// Extra
			intent.putExtra("OVERLAY_TYPE", 2);

			// Flags
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// SINGLE_TOP with CLEAR_TOP brings back an existing overlay and clears the activities
			// above it, rather than stacking a new one.
			startActivity(intent);
		}
	}

	/**
	 * Start category activity with {@link PLPParcelable}
	 * 
	 * @param plp
	 */
	private void startPLPCategory(PLPParcelable plp) {
		// Opens a product list with the same extras key and slide-up transition as the barcode
		// path.
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("PLP_INPUT", plp);
		Intent i = new Intent(activity, PLPActivity.class);
		i.putExtras(mBundle);
		startActivity(i);
		activity.overridePendingTransition(R.anim.slide_up, R.anim.foldback);
	}

	/**
	 * Send scan life request with scanned url
	 */
	private void sendScanlifeRequest(String scannedUrl) {
		// Shows a progress dialog before the asynchronous XML request. The response is handled by
		// RLScanLifeWebCallback, not here.
		showProgressDialog();
		RestAdapterFactory.getXmlAdapter(RLScanLifeWebInterface.BASE_URL).create(RLScanLifeWebInterface.class)
				.getSearchResponse(constructScanLifeRequest(scannedUrl), new RLScanLifeWebCallback());

	}

	/**
	 * Request parameters for scan life
	 * 
	 * @return {@link Map<String, String>}
	 */
	private Map<String, String> constructScanLifeRequest(final String scanLifeUrl) {
		// The whole scanned URL is sent as the barcode, with the type fixed to QR.
		final Map<String, String> params = new HashMap<String, String>();
		params.put("userid", "YOUR_SCANLIFE_USER_ID");
		params.put("appid", "YOUR_SCANLIFE_APP_ID");
		params.put("barcode", scanLifeUrl);
		params.put("btype", "QR");
		return params;
	}

	/**
	 * Opens a third party url in the browser
	 * 
	 */
	private void onThirdPartyUrl(final String url) {
		// Hands the URL to whatever app handles ACTION_VIEW for it.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		startActivity(browserIntent);
	}

}
