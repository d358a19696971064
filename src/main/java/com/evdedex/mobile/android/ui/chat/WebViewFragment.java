/*
 * Shows a URL passed in the fragment arguments in a JavaScript-enabled WebView, under a branded
 * custom action bar whose title follows the loading state. The instance is retained, so
 * onCreateView builds the WebView once and on later calls reattaches the same layout. In
 * secure-form mode a navigation started by the page counts as submission: the form session is
 * ended through ChatMainActivity and the view returns to chat, and the options menu leaves out its
 * two link actions. StateHandler flags are set in onCreate and cleared on home navigation and in
 * onDestroy.
 */
package com.evdedex.mobile.android.ui.chat;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdedex.mobile.android.EvdeDex;
import com.evdedex.mobile.android.service.StateHandler;
import com.evdedex.mobile.android.service.chat.BrandingHandler;
import com.evdedex.mobile.android.service.chat.LocalizedStringsHandler;
import com.evdedex.mobile.android.service.visit.TabOverlayHandler;
import com.evdedex.mobile.android.service.visit.VisitService;
import com.evdedex.mobile.android.ui.ViewsIds;

public class WebViewFragment extends Fragment {

	/**
	 * Static, so the form session id and the secure-form flags are shared by every instance and
	 * outlive the fragment.
	 */
	public static String mFormSessionId;

	public static boolean mIsSecureForm;
	/**
	 * Reset to false when a secure form opens and set to true on its first page-started
	 * navigation; the home button checks it before leaving.
	 */
	public static boolean mSecureFormSubmmitted;

	private static final int MENU_OPEN_IN_BROWSER_ID = Menu.FIRST;
	private static final int MENU_COPY_LINK_ID = Menu.FIRST + 1;

	private Activity mActivity;
	private ActionBar mActionbar;

	private LinearLayout mCustomActionBar;
	private TextView mActionbarTitle;

	private LinearLayout mContainerLayout;
	private WebView mWebview;
	/**
	 * Taken from the "load_url" argument; stays null if no arguments were given.
	 */
	private String mLoadingUrl = null;

	/**
	 * Records whether the last page finished loading, so a recreated view can restore the matching
	 * title.
	 */
	private boolean mLoadingFinished;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments, the static secure-form fields keep whatever a previous instance left
		// in them.
		if (getArguments()!=null) {
			mLoadingUrl = getArguments().getString("load_url");
			mIsSecureForm = getArguments().getBoolean("is_secure_form");
			if (mIsSecureForm) {
				mSecureFormSubmmitted = false;
				mFormSessionId = getArguments().getString("form_session_id");
			}
		}

		setHasOptionsMenu(true);
		// Keeps the WebView and container fields across configuration changes, which the reuse
		// branch in onCreateView depends on.
		setRetainInstance(true);

		StateHandler.setOverlayActivityUp(false);
		StateHandler.setWebViewUp(true);

		final TabOverlayHandler tabOverlay = VisitService.getTabOverlayHandler();
		if(tabOverlay != null) {
			tabOverlay.handleTab();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Runs on every call, so the reuse branch below writes to a freshly built title view.
		buildActionBar();

		if (mContainerLayout==null) {
			mWebview = new WebView(getActivity());
			mWebview.setId(ViewsIds.CHAT_WEB_VIEW);
			mWebview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			EvdeDex.setChatEnabled();

			final WebSettings webSettings = mWebview.getSettings();
			webSettings.setJavaScriptEnabled(true);

			mWebview.setWebViewClient(new WebViewClient() {

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// In secure mode the navigation is taken as the form submission; the flag is
					// set before returning to chat. Returning false lets the WebView load the URL
					// itself.
					if (mIsSecureForm) {
						mSecureFormSubmmitted = true;

						((ChatMainActivity)mActivity).endSecureFormSessionSuccessfully(url, mFormSessionId);
						((ChatMainActivity)mActivity).backToChatView();
					}
					return false;
				}

				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					// Marks loading as unfinished so that a view rebuilt mid-load shows the
					// loading title.
					mLoadingFinished = false;

					if (mActionbarTitle!=null) {
						mActionbarTitle.setText(LocalizedStringsHandler.getStringMsg("ChatView.WebViewLoadingTitle"));
					}
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					mLoadingFinished = true;

					if (mActionbarTitle!=null) {
						mActionbarTitle.setText(mWebview.getTitle());
					}
				}
			});

			// The URL is loaded only on first creation; on later calls the retained WebView keeps
			// its page.
			mWebview.loadUrl(mLoadingUrl);

			mContainerLayout = new LinearLayout(getActivity());
			mContainerLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mContainerLayout.setLayoutParams(lp);

			mContainerLayout.addView(mWebview);
		} else {
			// Retained instance: detach the existing layout from its old parent before reuse
			ViewGroup parent = (ViewGroup)mContainerLayout.getParent();
			if (parent!=null) {
				parent.removeView(mContainerLayout);
			}
			// The title view is new on this path, so its text is restored from the recorded
			// loading state.
			if (mLoadingFinished) {
				mActionbarTitle.setText(mWebview.getTitle());
			} else {
				mActionbarTitle.setText(LocalizedStringsHandler.getStringMsg("ChatView.WebViewLoadingTitle"));
			}
		}

		return mContainerLayout;
	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    	 // Both items are added only outside secure-form mode, so a form page cannot be opened in
    	 // a browser or copied from this menu.
    	 if (!mIsSecureForm) {
    		 menu.add(Menu.NONE, MENU_OPEN_IN_BROWSER_ID, Menu.NONE, LocalizedStringsHandler.getStringMsg("ChatView.WebViewOpenInBrowser"));
    		 menu.add(Menu.NONE, MENU_COPY_LINK_ID, Menu.NONE, LocalizedStringsHandler.getStringMsg("ChatView.WebViewCopyLink"));
    	 }
         super.onCreateOptionsMenu(menu, inflater);
    }

    private void buildActionBar() {
    	if (getActivity()==null || getActivity().getActionBar()==null) {
    		return;
    	}

    	mActionbar = getActivity().getActionBar();

    	final int fontSize = BrandingHandler.getEngagementBrandingFieldInt("webview.header_bar.font.size");
    	final String fontColor = BrandingHandler.getEngagementBrandingFieldStr("webview.header_bar.font.color");
    	// These color strings are parsed as given, with no '#' added.
    	final int backgroundColor = Color.parseColor(BrandingHandler.getEngagementBrandingFieldStr("webview.header_bar.background.color"));

    	mActionbarTitle = new TextView(getActivity());
    	mActionbarTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
    	mActionbarTitle.setTextColor(Color.parseColor(fontColor));
    	mActionbarTitle.setBackgroundColor(backgroundColor);
    	mActionbarTitle.setGravity(Gravity.CENTER);
    	mActionbarTitle.setId(ViewsIds.WEB_VIEW_BAR);

    	mCustomActionBar = new LinearLayout(getActivity());
    	mCustomActionBar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    	mCustomActionBar.setOrientation(LinearLayout.HORIZONTAL);
    	mCustomActionBar.setGravity(Gravity.CENTER_HORIZONTAL);

    	mCustomActionBar.addView(mActionbarTitle);

    	mActionbar.setCustomView(mCustomActionBar);

    	mActionbar.setBackgroundDrawable(UIHelper.getGradientBackground(backgroundColor));
    	mActionbar.setHomeButtonEnabled(true);
    	mActionbar.setDisplayHomeAsUpEnabled(true);
    	mActionbar.setDisplayShowCustomEnabled(true);
    	mActionbar.setDisplayShowTitleEnabled(false);
    	mActionbar.show();
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled=false;
		switch(item.getItemId())
		{
		case MENU_OPEN_IN_BROWSER_ID:
		{
			// Sets the lifecycle state to SHOW_WEB_ALERT and passes the current URL to
			// ChatViewManager, which chooses the view for that state.
			StateHandler.setChatLifecycle(StateHandler.ChatLifeCycle.SHOW_WEB_ALERT);
			ChatViewManager.showViewForState(mWebview.getUrl());
			handled=true;
			break;
		}
		case MENU_COPY_LINK_ID:
		{
			ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// The clip is labelled with the page title and holds the current URL.
			ClipData clip = ClipData.newPlainText(mWebview.getTitle(), mWebview.getUrl());
			clipboard.setPrimaryClip(clip);
			handled=true;
			break;
		}
		case android.R.id.home:
		{
	       // Leaving an unsubmitted secure form goes through the activity's dialog. Otherwise the
	       // web-view flag is cleared and chat is shown again.
	       if (mIsSecureForm && !mSecureFormSubmmitted) {
	    	  ((ChatMainActivity)mActivity).showSecureFormDialog();
	       } else {
			   StateHandler.setWebViewUp(false);
	    	  ((ChatMainActivity)mActivity).backToChatView();
	       }
			handled=true;
			break;
		}
		default:
		{
			handled=super.onOptionsItemSelected(item);
		}
		}

		return handled;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Clears the flag even when the fragment is left by some path other than the home button.
        StateHandler.setWebViewUp(false);
	}



}
