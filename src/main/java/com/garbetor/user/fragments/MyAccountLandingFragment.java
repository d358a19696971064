/*
 * Shows the account feature menu and forwards every row click unchanged to the host's
 * OnFeatureSelectedCallback. For a signed-in user, initViews gives each row 60 px left padding,
 * strips the compound drawables from each row's leading TextView, sets a 12 px left margin on that
 * text and shows the pro row. For a signed-out user the pro row is hidden. These layout changes
 * are made once in onCreateView, based on the session state at that moment.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.user.model.UserSession;

public class MyAccountLandingFragment extends AbstractFragment implements
		View.OnClickListener {

	OnFeatureSelectedCallback callback;

	public static MyAccountLandingFragment initInstance() {
		MyAccountLandingFragment fragment = new MyAccountLandingFragment();
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Tracked in onCreate, so the event is recorded once per fragment instance, not on each
		// return to the screen.
		AnalyticsDataLayer.trackEvent("my account view");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_myacc_features,
				container, false);
		initViews(view);
		// Seven rows share this fragment as their listener, and onClick passes each one through to
		// the host.
		view.findViewById(R.id.myac_ordrs_purchs_LL).setOnClickListener(this);
		view.findViewById(R.id.myac_acnt_profile_LL).setOnClickListener(this);
		view.findViewById(R.id.myac_gftcard_blnce__LL).setOnClickListener(this);
		view.findViewById(R.id.myac_mylists_LL).setOnClickListener(this);
		view.findViewById(R.id.myac_mystore_LL).setOnClickListener(this);
		view.findViewById(R.id.myac_pay_cc__LL).setOnClickListener(this);
		view.findViewById(R.id.myac_proxtra_LL).setOnClickListener(this);

		return view;
	}

	private void initViews(View view) {
		LinearLayout parentView = (LinearLayout) view
				.findViewById(R.id.myacc_features);

		LinearLayout proXtraLayout = (LinearLayout) parentView
				.findViewById(R.id.myac_proxtra_LL);

		boolean isUserSignedIn = UserSession.getInstance().hasUserSignedIn();
		if (isUserSignedIn) {
			setPaddingForChildren(parentView);

			// Walks only the direct children of the features container. A child is changed only if
			// it is a LinearLayout whose first child is a TextView; an empty row returns null from
			// getChildAt(0), fails the instanceof test and is skipped.
			for (int i = 0; i < parentView.getChildCount(); i++) {
				View child = parentView.getChildAt(i);
				if (child != null && child instanceof LinearLayout) {
					LinearLayout linLayout = (LinearLayout) child;
					View subchild = linLayout.getChildAt(0);
					if (subchild instanceof TextView) {
						TextView myText = (TextView) subchild;
						// Four zero resource ids clear the start, top, end and bottom drawables.
						myText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
								0);
						// The cast holds because the TextView's parent is a LinearLayout. The 12
						// is in pixels, so the visual gap varies with screen density.
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) myText
								.getLayoutParams();
						layoutParams.setMargins(12, 0, 0, 0);
						myText.setLayoutParams(layoutParams);
					}
				}
			}
			proXtraLayout.setVisibility(View.VISIBLE);
		} else {
			proXtraLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * setPadding replaces all four sides, so any top, right or bottom padding from the layout
	 * becomes 0 on these seven rows. The left value of 60 is in pixels.
	 */
	private void setPaddingForChildren(LinearLayout parentView) {
		LinearLayout proXtraLayout = (LinearLayout) parentView
				.findViewById(R.id.myac_proxtra_LL);

		LinearLayout ordersLayout = (LinearLayout) parentView
				.findViewById(R.id.myac_ordrs_purchs_LL);

		LinearLayout accountProfileLayout = (LinearLayout) parentView
				.findViewById(R.id.myac_acnt_profile_LL);

		LinearLayout myStoreLayout = (LinearLayout) parentView
				.findViewById(R.id.myac_mystore_LL);

		LinearLayout listsLayout = (LinearLayout) parentView
				.findViewById(R.id.myac_mylists_LL);

		LinearLayout checkGiftCardLayout = (LinearLayout) parentView
				.findViewById(R.id.myac_gftcard_blnce__LL);

		LinearLayout payCreditCardLayout = (LinearLayout) parentView
				.findViewById(R.id.myac_pay_cc__LL);

		proXtraLayout.setPadding(60, 0, 0, 0);
		ordersLayout.setPadding(60, 0, 0, 0);
		accountProfileLayout.setPadding(60, 0, 0, 0);
		myStoreLayout.setPadding(60, 0, 0, 0);
		listsLayout.setPadding(60, 0, 0, 0);
		checkGiftCardLayout.setPadding(60, 0, 0, 0);
		payCreditCardLayout.setPadding(60, 0, 0, 0);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	/**
	 * The host receives the raw clicked view and must tell rows apart by its id.
	 */
	public interface OnFeatureSelectedCallback {
		public void onClick(View v);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host without this interface fails at attach time; the message text comes from the
			// string below.
			this.callback = (OnFeatureSelectedCallback) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSignedOutListener");
		}

	}

	@Override
	public void onClick(View v) {

		// Relies on onAttach having set the callback, which happens before the view exists.
		callback.onClick(v);
	}
}
