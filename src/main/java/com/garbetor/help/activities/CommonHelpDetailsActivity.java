/*
 * Hosts one HtmlFragment, tagged so onBackPressed can find it again. Back presses first move
 * through the page's own history before the activity closes.
 */
package com.garbetor.help.activities;

import android.os.Bundle;

import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.webviews.HtmlFragment;

/**
 * A help page (the "URL" extra, titled by "web_view_screen_title" when given) in the app's web
 * view; back goes back in the page's history first.
 */
public class CommonHelpDetailsActivity extends AbstractActivity {

	private static final String HELP_FRAGMENT_TAG = "HelpDetailsFragment";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		String title = getIntent().getStringExtra("web_view_screen_title");
		// Without the extra, the activity keeps its default title.
		if (title != null) {
			setTitle(title);
		}
		// On re-creation, the fragment manager restores the tagged fragment itself. Running
		// replace again would discard the restored page and load the URL from scratch.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.html_fragment_container, HtmlFragment.newInstance(getIntent().getStringExtra("URL")), HELP_FRAGMENT_TAG)
					.commit();
		}
	}

	@Override
	public void onBackPressed() {
		HtmlFragment page = (HtmlFragment) getSupportFragmentManager().findFragmentByTag(HELP_FRAGMENT_TAG);
		// A missing fragment or web view falls through to the normal back handling.
		if (page != null && page.getWebView() != null && page.getWebView().canGoBack()) {
			page.getWebView().goBack();
		} else {
			super.onBackPressed();
		}
	}
}
