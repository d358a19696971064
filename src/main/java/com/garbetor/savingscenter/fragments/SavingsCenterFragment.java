/*
 * Hosts the savings-center screen: a FetchView loads one kind of content chosen from the fragment
 * arguments, and an optional special-buy-of-the-day request runs in parallel. onCreate reads the
 * flags and may start that request. onCreateView then picks the FetchView content. The response
 * comes back as an SbotdReceivedEvent matched to this instance by hashCode. The remaining public
 * methods drive two progress bars and marshal every view change onto the UI thread, so they may be
 * called from any thread.
 */
package com.garbetor.savingscenter.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.SavingsCenterAnalyticsLayer;
import com.garbetor.core.events.SbotdReceivedEvent;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.fetch.api.FetchView;
import com.garbetor.fetch.api.handlers.data.SavingCenterHandlerData;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.savingscenter.network.callbacks.SBOTDWebcallback;
import com.garbetor.savingscenter.network.interfaces.SBOTDWebInterface;
import com.garbetor.savingscenter.views.ResizableImageView;

import de.greenrobot.event.EventBus;

public class SavingsCenterFragment extends AbstractFragment {
	private static final String TAG = SavingsCenterFragment.class.getSimpleName();
	private Activity mActivity;
	private ProgressBar fetchApiProgressBar;
	private ProgressBar fetchImageProgressBar;
	private boolean isGiftCenter = false;
	private boolean isSBOTDExtra = false;
	/**
	 * True only when the special buy was requested without the savings center. In that mode the
	 * fragment shows a blocking progress dialog and finishes the activity once the response
	 * arrives.
	 */
	private boolean isSBOTDOnly = false;
	private boolean isSavingsCenter = false;
	private boolean isCreditServices = false;
	private FetchView fetchView;
	private String contentName;
	private SavingsCenterAnalyticsLayer savingsCenterAnalyticsLayer;

	public static SavingsCenterFragment newInstance() {
		SavingsCenterFragment fragment = new SavingsCenterFragment();
		// Retained across configuration changes, so the flags, the analytics layer and the pending
		// request outlive activity recreation.
		fragment.setRetainInstance(true);
		return fragment;
	}

	private ResizableImageView sbotdImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			isGiftCenter = getArguments().getBoolean("IS_FROM_GIFT_CENTER", false);
			isSBOTDExtra = getArguments().getBoolean("IS_SBOTD", false);
			isSavingsCenter = getArguments().getBoolean("IS_SAVINGS_CENTER", false);
			isCreditServices = getArguments().getBoolean("IS_CREDIT_SERVICES", false);
			contentName = getArguments().getString("FETCH_CONTENT_NAME");
		}

		// Example: IS_SBOTD=true and IS_SAVINGS_CENTER=false give true; with both flags true it is
		// false, and the banner image is shown instead.
		isSBOTDOnly = isSBOTDExtra && !isSavingsCenter;

		if(isSBOTDExtra) {
			// Started before any view exists, so the response may arrive after onCreateView has
			// bound sbotdImage.
			makeRequestForSBOTD();
		}

		savingsCenterAnalyticsLayer = new SavingsCenterAnalyticsLayer(new AnalyticsBaseLayer());
		savingsCenterAnalyticsLayer.trackEvent("savings center");
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_savings_center,
				container, false);
		fetchView = (FetchView) view.findViewById(R.id.saving_center_fetch);

		fetchApiProgressBar = (ProgressBar) view.findViewById(R.id.fetch_api_call_bar);
		fetchApiProgressBar.getIndeterminateDrawable();
		fetchApiProgressBar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Tapping either progress bar just hides it and consumes the touch.
				fetchApiProgressBar.setVisibility(View.GONE);
				return true;
			}
		});
		fetchImageProgressBar = (ProgressBar) view
				.findViewById(R.id.fetch_image_download_count_bar);
		fetchImageProgressBar.getProgressDrawable();

		fetchImageProgressBar.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				fetchImageProgressBar.setVisibility(View.GONE);
				return true;
			}
		});

		try {
			// The first matching branch wins: gift content, then a named custom content, then the
			// default savings content. An SBOTD-only screen with no content name initializes
			// nothing here.
			if (isGiftCenter) {
				fetchView.initView(new SavingCenterHandlerData(SavingCenterHandlerData.SavingCenterContent.GIFT));
			} else if (StringUtils.isNotEmpty(contentName)) {
				fetchView.initView(new SavingCenterHandlerData(SavingCenterHandlerData.SavingCenterContent.CUSTOM, contentName));
			} else if (!isSBOTDOnly) {
				fetchView.initView(new SavingCenterHandlerData(SavingCenterHandlerData.SavingCenterContent.SAVINGS));
			}
		} catch (Exception e) {
			showErrorMessage();
		}

		// Credit-services entry moves the navigation highlight from special offers to credit
		// cards, but only when the host is an AbstractActivity.
		if (isCreditServices) {
			if (mActivity instanceof AbstractActivity) {
				((AbstractActivity) mActivity).setMenuItem(R.id.nav_specials_offers, false);
				((AbstractActivity) mActivity).setMenuItem(R.id.nav_credit_cards, true);
			}
		}

		sbotdImage = (ResizableImageView) view.findViewById(R.id.sbotdImage);


		return view;
	}

	private void makeRequestForSBOTD(){
		if (isSBOTDOnly) {
			showProgressDialog();
		}

		String url = Environment.getInstance().getCompleteUrl("SBOTDSV2", null, 3);
		SBOTDWebInterface sbotdWebInterface = RetrofitFactory.defaultBuilder(SBOTDWebInterface.class);
		// Passing hashCode() lets onEventMainThread ignore responses meant for other fragment
		// instances.
		sbotdWebInterface.getSBOTDResponse(url).enqueue(new SBOTDWebcallback(hashCode()));
	}

	public void onEventMainThread(SbotdReceivedEvent response) {
		// Responses tagged with another instance's hashCode are dropped.
		if (response.getHashcode() != hashCode())
			return;
		if (isSBOTDOnly) {
			hideProgressDialog();
		}
		if (response.getSbotdProducts() != null) {
			((SavingsCenterActivity) mActivity).setSbotdSearchData(response.getSbotdProducts());
			if (isSBOTDOnly) {
				// Posts Boolean true on the default bus, the same signal a tap on the banner
				// sends, before closing the SBOTD-only activity.
				EventBus.getDefault().post(true);
				getLifecycleActivity().finish();
			} else {
				loadSbotdImage();
			}
		} else {
			((AbstractActivity)(getLifecycleActivity())).showToast("Special buy of the day not available !",Toast.LENGTH_SHORT);
			if (isSBOTDOnly) {
				getLifecycleActivity().finish();
			}
		}
	}

	private void loadSbotdImage() {
		sbotdImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				savingsCenterAnalyticsLayer.trackEvent("special buy of the day");
				EventBus.getDefault().post(true);
			}
		});
		String sbotdBannerUrl = Environment.getInstance().getSBOTDBannerUrl();
		// With an empty banner URL the image is never loaded and stays in its layout visibility.
		if (!StringUtils.isEmpty(sbotdBannerUrl)) {
			Picasso.get().load(sbotdBannerUrl).into(sbotdImage, new Callback() {
				@Override
				public void onSuccess() {
					sbotdImage.setVisibility(View.VISIBLE);
				}

				@Override
				public void onError(Exception e) {
					// If the download fails, a bundled drawable replaces the banner, so the image
					// still becomes visible with a working click.
					sbotdImage.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.sc_mobile_sbotd_cta));
					sbotdImage.setVisibility(View.VISIBLE);
				}
			});
		}
	}

	public void initialize(final int total) {
		if (getLifecycleActivity() != null) {
			getLifecycleActivity().runOnUiThread(new Runnable() {
				public void run() {
					// A total of zero or less leaves the bar hidden, and update() then does
					// nothing, because it only acts on a visible bar.
					if (total > 0) {
						if (fetchImageProgressBar != null) {
							fetchImageProgressBar.setVisibility(View.VISIBLE);
							fetchImageProgressBar.setMax(total);
						}
					}
				}
			});
		}
	}

	public void update(final int downloaded) {
		if (getLifecycleActivity() != null) {
			getLifecycleActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (fetchImageProgressBar != null && fetchImageProgressBar.getVisibility() == View.VISIBLE) {
						fetchImageProgressBar.setProgress(downloaded);
						// Example: after initialize(5), update(3) moves the bar to 3 and update(5)
						// hides it.
						if (downloaded >= fetchImageProgressBar.getMax()) {
							fetchImageProgressBar.setVisibility(View.GONE);
						}
					}
				}
			});
		}
	}

	/**
	 * success is not used; the image bar is hidden either way.
	 */
	public void finish(boolean success) {
		if (getLifecycleActivity() != null) {
			getLifecycleActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (fetchImageProgressBar != null && fetchImageProgressBar.getVisibility() == View.VISIBLE) {
						fetchImageProgressBar.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	public void pageRequested() {
		if (getLifecycleActivity() != null) {
			getLifecycleActivity().runOnUiThread(new Runnable() {
				public void run() {
					// Shown only from GONE; an INVISIBLE bar is left as it is.
					if (fetchApiProgressBar != null
							&& fetchApiProgressBar.getVisibility() == View.GONE) {
						fetchApiProgressBar.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

	public void pageDownloaded(final boolean success) {
		if (getLifecycleActivity() != null) {
			getLifecycleActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (fetchApiProgressBar != null && fetchApiProgressBar.getVisibility() == View.VISIBLE) {
						fetchApiProgressBar.setVisibility(View.GONE);
					}
					// The API bar is hidden first, then a failed page shows the same toast used
					// when FetchView initialization throws.
					if (!success) {
						showErrorMessage();
					}
				}
			});
		}
	}

	private void showErrorMessage() {
		Toast.makeText(getLifecycleActivity(), "Sorry, This service is currently unavailable", Toast.LENGTH_SHORT)
				.show();
	}
}
