/*
 * Shows the account header in one of two states: a signed-out panel with sign-in, create-account
 * and pro rows plus an inline HTML benefits list, or a signed-in panel with a welcome message and
 * a sign-out link. loadWebView and initHeaderView each check the session during onCreateView, so
 * both panels reflect the sign-in state at view creation and are not updated afterwards. Every
 * click goes to onClick, which maps the view id to a method of OnUserActionListener on the host
 * activity captured in onAttach.
 */
package com.garbetor.user.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garbetor.R;
import com.garbetor.core.fragments.AbstractFragment;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.user.model.UserSession;

public class MyAccountHeaderFragment extends AbstractFragment implements
		View.OnClickListener {

	/**
	 * Null until onCreateView runs; getWebViewVisivility relies on that to report GONE beforehand.
	 */
	WebView mWebView;

	/**
	 * Complete static HTML page with its own style block, loaded with a null base URL and shown
	 * only to signed-out users.
	 */
	private static final String REGISTRATION_BENEFITS_MESSAGE = "<html> \n"
			+ "<head><h3><b>&nbsp;Account Benefits </b></h3><style type=\"text/css\">"
			+ "body {font-family:\"Roboto\";" + " font-size:16;"
			+ " color:#555555;" + "background-color:#EEEEEE" + "} {text-align:left;}"
			+ "</style></head>"
			+ "<body style=\"text-align:left\"><ul><li>Enjoy faster checkout online</li><br/>"
			+ "<li>Access your order history and track orders</li><br/>"
			+ "<li>Create and save multiple shopping lists for your projects</li><br/>"
			+ "<li>Sign up for emails with exclusive savings</li>"
			+ "</ul>\n\n"
			+ "</body></html>";

	/**
	 * Host activity set in onAttach; onClick dereferences it for each handled id.
	 */
	OnUserActionListener actionCallback;

	/**
	 * Takes no arguments and sets no bundle, so nothing needs restoring when the fragment is
	 * recreated.
	 */
	public static MyAccountHeaderFragment initInstance() {

		MyAccountHeaderFragment f = new MyAccountHeaderFragment();
		return f;
	}

	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_myacc_header, container,
				false);

		initViews(view);
		return view;
	}

	private void initViews(View view) {

		mWebView = (WebView) (view.findViewById(R.id.myac_siginin_msg_WV));
		loadWebView();
		initHeaderView(view);
	}

	private void loadWebView() {

		// When the user is signed in, the view is hidden and no content is loaded into it.
		if (UserSession.getInstance().hasUserSignedIn()) {
			mWebView.setVisibility(View.GONE);
		}

		else {

			mWebView.setVisibility(View.VISIBLE);

			mWebView.getSettings().setJavaScriptEnabled(true);
			// Loading an inline string means the page content is fixed and no network
			// request is made.
			mWebView.loadDataWithBaseURL(null, REGISTRATION_BENEFITS_MESSAGE,
					"text/html", "UTF-8", null);
		}
	}

	@SuppressWarnings("deprecation")
	private void initHeaderView(View view) {

		View headerSignInView = view.findViewById(R.id.myacc_signedin_header);
		View headerNotSignedInView = view
				.findViewById(R.id.myacc_not_signin_header);

		TextView signInToAccount = (TextView) view
				.findViewById(R.id.signInToAccount);
		// Html.fromHtml renders markup kept in the string resources; the one-argument form is the
		// reason for the deprecation suppression on this method.
		signInToAccount.setText(Html.fromHtml(getString(R.string.myac_signin_to_account)));
		TextView createAnAccount = (TextView) view
				.findViewById(R.id.createAnAccount);
		createAnAccount
				.setText(Html.fromHtml(getString(R.string.myac_create_an_account)));
		TextView accessProXtra = (TextView) view
				.findViewById(R.id.accessProXtra);
		accessProXtra
				.setText(Html.fromHtml(getString(R.string.myac_access_pro_extra)));

		RelativeLayout signInLayout = (RelativeLayout) view
				.findViewById(R.id.signInLayout);
		RelativeLayout createAccountLayout = (RelativeLayout) view
				.findViewById(R.id.createAccountLayout);
		RelativeLayout proXtraLayout = (RelativeLayout) view
				.findViewById(R.id.proXtraLayout);

		TextView signOutTextView = (TextView) view
				.findViewById(R.id.myacc_signoutTV);

		// All four rows use this fragment as their listener, so clicks are told apart only by view
		// id in onClick.
		signInLayout.setOnClickListener(this);
		createAccountLayout.setOnClickListener(this);
		proXtraLayout.setOnClickListener(this);
		signOutTextView.setOnClickListener(this);

		if (UserSession.getInstance().hasUserSignedIn()) {
			final String userName = UserSession.getInstance().getUserDetails().userName;
			// The resource string is formatted with the ellipsized name. For an empty name, the
			// check below replaces it with the literal "Welcome!" rather than a resource string.
			String welcomeMessage = String
					.format(getResources()
							.getString(R.string.myac_signin_welcome_label),
							StringUtils.addEllipsis(userName));
			if (StringUtils.isEmpty(userName)) {
				welcomeMessage = "Welcome!";
			}
			TextView userWelcomeTV = (TextView) view
					.findViewById(R.id.my_ac_welcome_msg_TV);
			userWelcomeTV.setText(welcomeMessage);

			// Exactly one of the two headers is visible after this branch.
			headerNotSignedInView.setVisibility(View.GONE);
			headerSignInView.setVisibility(View.VISIBLE);

		} else {
			headerNotSignedInView.setVisibility(View.VISIBLE);
			headerSignInView.setVisibility(View.GONE);
		}

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			this.actionCallback = (OnUserActionListener) activity;
		} catch (ClassCastException e) {
			// Rethrows with the host's toString so the crash identifies which activity was
			// attached.
			throw new ClassCastException(activity.toString()
					+ " must implement OnSignedOutListener");
		}

	}

	public int getWebViewVisivility() {

		// Before onCreateView the field is null and GONE is returned, so callers see the benefits
		// view as hidden rather than getting an exception.
		return (mWebView != null) ? mWebView.getVisibility() : View.GONE;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {

		// Ids other than these four fall through the switch and do nothing.
		switch (v.getId()) {
		case R.id.signInLayout:
			actionCallback.onSignInClick();
			break;

		case R.id.createAccountLayout:
			actionCallback.onRegistrationClick();
			break;

		case R.id.proXtraLayout:
			actionCallback.onProXtraClick();
			break;

		case R.id.myacc_signoutTV:
			actionCallback.onSignOutClick();
			break;

		}
	}

	/**
	 * Contract the host activity must implement; each method matches one clickable row or link in
	 * the header.
	 */
	public interface OnUserActionListener {

		public void onSignInClick();

		public void onRegistrationClick();

		public void onProXtraClick();

		public void onSignOutClick();

	}
}
