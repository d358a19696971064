/*
 * Shows a guide web page inside an HtmlFragment, taking its URL either from a "URL" string extra
 * or from the intent's data URI. When the URL comes from a URI whose host contains "projectguide"
 * or "buyingguide", onCreate also starts a network call tagged with this activity's hashCode. The
 * matching onEventMainThread handler drops events carrying any other hash and, on success, saves
 * the first result's title, URL and image to history with the current time. Back presses walk the
 * WebView's history before the activity closes.
 */
package com.garbetor.core.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.events.DestinationIntentEvent;
import com.garbetor.core.utils.GuideWebViewUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.AppLogger;
import com.garbetor.core.views.cards.recommended.model.BuyingGuideDetailsVO;
import com.garbetor.core.views.cards.recommended.model.ProjectGuideDetailsVO;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.pip.data.Project;
import com.garbetor.pip.data.ProjectDetails;
import com.garbetor.pip.events.BuyingGuideReceivedEvent;
import com.garbetor.pip.events.ProjectGuideReceivedEvent;
import com.garbetor.pip.utils.PIPNetworkUtils;
import com.garbetor.search.history.utils.HistoryUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class GuideWebActivity extends AbstractActivity {

	/**
	 * Kept so onBackPressed can reach the fragment's WebView; it is cast to HtmlFragment there, so
	 * it must hold one.
	 */
	Fragment htmlFragment;
	public CoordinatorLayout layout;

	@Override
	public boolean shouldShowBottomNavigationView() {
		return false;
	}
	@Override
	public void finish() {
		super.finish();

		// Every close path, including onBackPressed and the destination event handler, goes
		// through here and so runs the close animation.
		finishActivityAnimation("");
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		// Starts empty so that, with neither extra nor data present, the fragment gets an empty
		// URL rather than null.
		String url = "";
		if (getIntent().getStringExtra("URL") != null) {
			url = getIntent().getStringExtra("URL");
		} else if (getIntent().getData() != null) {
			Uri data = getIntent().getData();

			// The page URL is built from the URI's last path segment only, not from the whole URI.
			url = GuideWebViewUtils.getContentURL(data.getLastPathSegment());

			// Holds the URI host, which picks the guide call; a host matching neither word makes
			// no call.
			String scheme = getIntent().getData().getHost();
			if(scheme.contains("projectguide")) {
				// hashCode() tags the request so that only this instance's handler accepts the
				// reply; the other arguments are passed as they stand.
				PIPNetworkUtils.makeProjectGuideCall(hashCode(), new ArrayList<>(Collections.singletonList(url)), 0.55F, "model2", "model2");
			} else if(scheme.contains("buyingguide")){
				PIPNetworkUtils.makeBuyingGuideCall(hashCode(), new ArrayList<>(Collections.singletonList(url)), 0.55F, "model6", "model6");
			}

		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		htmlFragment = HtmlFragment.newInstance(url);
		AppLogger.i("GuideWebActivity - URL:", url);
		// Marks the credit cards menu item only when the URL equals the credit-account URL,
		// ignoring case.
		if (url.equalsIgnoreCase(Environment.MANAGE_CREDIT_ACCOUNT_URL)) {
			setMenuItem(R.id.nav_credit_cards, true);
		}
		// replace swaps out any fragment already in the container.
		transaction.replace(R.id.html_fragment_container, htmlFragment,
			"htmlFragment");
		transaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();


	}

	@Override
	public void onBackPressed() {
		// An open drawer consumes the back press first.
		if(checkAndCloseDrawer()){
			return;
		}
		WebView webView = ( (HtmlFragment) htmlFragment ).getWebView();
		// The WebView can be null before the fragment's view exists, in which case the activity
		// just closes.
		if (webView != null && webView.canGoBack()){
			webView.goBack();
		}else {
			finish();
			super.onBackPressed();
		}
	}

	public void onEventMainThread(ProjectGuideReceivedEvent event){
		// Replies for other instances can reach this handler too, so anything not tagged with this
		// instance's hash is ignored.
		if(event.getHashcode() != hashCode()){
			return;
		}

		// Only the first project is used, and a guide missing any of title, URL or image is not
		// recorded.
		if (event.isSuccess() && !event.getProjects().isEmpty()) {
			String pgtitle, pgurl, pgimg;
			ProjectDetails details = ((Project) event.getProjects().get(0)).getProjectDetails();

			if (details != null) {
				pgtitle = details.getPgtitle();
				pgurl = details.getPgurl();
				pgimg = details.getPgimg();
				if (!StringUtils.isEmpty(pgtitle) && !StringUtils.isEmpty(pgurl) && !StringUtils.isEmpty(pgimg)) {

					// The timestamp is the time of receipt in epoch milliseconds.
					ProjectGuideDetailsVO detailsVO = new ProjectGuideDetailsVO(pgtitle, pgurl, pgimg, new Date().getTime());
					HistoryUtils.insertProjectGuideHistory(detailsVO);
				}
			}
		}
	}

	public void onEventMainThread(BuyingGuideReceivedEvent event){

		// Same filtering as the project guide handler; buying guide results also arrive as Project
		// objects but go into buying-guide history.
		if(event.getHashcode() != hashCode()){
			return;
		}
		if (event.isSuccess() && !event.getProjects().isEmpty()) {
			String pgtitle, pgurl, pgimg;
			ProjectDetails details = ((Project) event.getProjects().get(0)).getProjectDetails();

			if (details != null) {
				pgtitle = details.getPgtitle();
				pgurl = details.getPgurl();
				pgimg = details.getPgimg();
				if (!StringUtils.isEmpty(pgtitle) && !StringUtils.isEmpty(pgurl) && !StringUtils.isEmpty(pgimg)) {

					BuyingGuideDetailsVO guideDetailsVO = new BuyingGuideDetailsVO(pgtitle, pgurl, pgimg, new Date().getTime());
					HistoryUtils.insertBuyingGuideHistory(guideDetailsVO);
				}
			}
		}

	}
	/**
	 * There is no hash check here, so any DestinationIntentEvent delivered to this activity
	 * navigates away.
	 */
	public void onEventMainThread(DestinationIntentEvent destEvent) {

		Intent intent = new Intent(this, destEvent.destinationClass);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing destination instance in the task and clears
		// the activities above it; this activity is then finished as well.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}


}
