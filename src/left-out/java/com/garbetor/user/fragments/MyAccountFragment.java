/*
 * Builds the signed-in account screen: it inflates a layout, shows a welcome line with the
 * session's user name, and wires each row either to an activity launch or to the host's sign-out
 * callback. The host activity is captured in onAttach as an OnSignedOutListener, so onAttach must
 * run before any sign-out click, and the sign-out itself is left to the host. Most rows launch
 * through the three-argument startActivityForResult with request code 1 and an empty string.
 * Subscription settings uses plain startActivity instead.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.HtmlActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.user.activities.MyListActivity;
import com.garbetor.user.activities.MyOnlineOrdersActivity;
import com.garbetor.user.activities.SubscriptionSettingsActivity;
import com.garbetor.user.model.UserSession;

public class MyAccountFragment extends AbstractFragment {
	
	
	/**
	 * Host activity, set in onAttach and called only from the sign-out row's click handler.
	 */
	private OnSignedOutListener callback;
	private TextView userName;
	
	private TextView onlineOrderTv;
	private TextView myListsTv;
	private TextView myStoreTv;
	private TextView accountInfoTv;
	private TextView subscriptionSetTv;
	
	private LinearLayout signOutLL;
	
	
	public interface OnSignedOutListener {
        void onSignedOut();
  }
	
	@Override
	public void onResume() {
		super.onResume();
		// This runs on every resume, so returning from any activity launched here records the view
		// event again.
		AnalyticsDataLayer.trackEvent("my account view");
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_user_account, container, false);
		
		signOutLL = (LinearLayout)view.findViewById(R.id.header_signin_status_LL);
		
		userName = (TextView)view.findViewById(R.id.my_account_welcome_TV);
		// Reads getUserDetails().userName directly, so this screen expects a session with user
		// details present when the view is created. The text is not refreshed until the view is
		// inflated again.
		userName.setText("WELCOME " + UserSession.getInstance().getUserDetails().userName);
		
		onlineOrderTv = (TextView)view.findViewById(R.id.my_account_online_orders_TV);
		myListsTv = (TextView)view.findViewById(R.id.my_account_my_list_TV);
		myStoreTv = (TextView)view.findViewById(R.id.my_account_my_store_TV);
		accountInfoTv = (TextView)view.findViewById(R.id.my_account_info_TV);
		subscriptionSetTv = (TextView)view.findViewById(R.id.my_account_subscription_settings_TV);
		
		signOutLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The fragment does not touch the session itself; clearing it and changing screens
				// is up to the host.
				callback.onSignedOut();
			}
		});
		
		onlineOrderTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), MyOnlineOrdersActivity.class);
				startActivityForResult(intent, 1, "");
			}
		});
		
		myListsTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Connectivity is checked against the application context on each tap. The error
				// path casts the host to AbstractActivity, so the host must be one as well as an
				// OnSignedOutListener.
				if (!DeviceUtils.isNetworkConnectedOrConnecting(THDApplication.getInstance())) {
					((AbstractActivity)getActivity()).showNetworkErrorDialog();
				} else {
					Intent intent = new Intent(getActivity(), MyListActivity.class);
					startActivityForResult(intent, 1, "");
				}
			}
		});
		
		myStoreTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), StoreDetailActivity.class);
				startActivityForResult(intent, 1, "");
			}
		});
		
		accountInfoTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), HtmlActivity.class);
				
				// The URL is rebuilt on each tap from the environment's current base URL, followed
				// by a fixed form path and fixed query parameters.
				String url = Environment.getInstance().getAccountInfoBaseURL() + "MobileUserRegistrationUpdateForm?langId=-1&storeId=10051&catalogId=10053&key=API_KEY_PLACEHOLDER";
				
				// HtmlActivity receives the page address under the "URL" extra key.
				intent.putExtra("URL", url);

				startActivityForResult(intent, 1, "");
			}
		});
		
		
		subscriptionSetTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SubscriptionSettingsActivity.class);
				// No request code here, so no result comes back to this fragment from subscription
				// settings.
				startActivity(intent);				
			}
		});
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// A host that does not implement the listener fails at attach time, not at the first
		// sign-out tap, and the rethrown message names the host by its toString.
		try {
			this.callback = (OnSignedOutListener) activity;
		}catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSignedOutListener");
		}
		
	}

}
