/*
 * Loads the web product list inside an HtmlFragment. The page address carries the category as
 * navParam and the session store's recordId as storeId, each only when present. The fragment is
 * added under a tag, and onBackPressed finds it by that tag to step back through the page's
 * history before leaving.
 */
package com.garbetor.thdwebview;

import android.os.Bundle;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * The product list as a web page: the products of the category that the "PLP_INPUT" extra names,
 * at the user's store, titled by the category; back goes back in the page's history first. The
 * page has no compare mode of its own.
 */
public class THDWebviewActivity extends AbstractActivity {

	private static final String WEB_PLP_FRAGMENT_TAG = "WebPLPFragment";

	private boolean compareMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_html);
		// With no extra, the page loads without navParam and keeps the default title.
		PLPParcelable input = getIntent().getParcelableExtra("PLP_INPUT");
		Map<String, String> params = new HashMap<>();
		if (input != null) {
			params.put("navParam", input.getCategoryId());
			if (input.getSubTitle() != null) {
				setTitle(input.getSubTitle());
			}
		}
		StoreVO store = UserSession.getInstance().getLocalizedStoreVO();
		if (store != null && store.recordId != null) {
			params.put("storeId", store.recordId);
		}
		// After re-creation the fragment manager restores the tagged fragment, so adding it again
		// would stack a second page.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.html_fragment_container,
							HtmlFragment.newInstance(Environment.getInstance().getCompleteUrl("WebPLP", params)), WEB_PLP_FRAGMENT_TAG)
					.commit();
		}
	}

	/** Whether the list is comparing products, which hides its banners. */
	public boolean isCompareMode() {
		return compareMode;
	}

	@Override
	public void onBackPressed() {
		HtmlFragment page = (HtmlFragment) getSupportFragmentManager().findFragmentByTag(WEB_PLP_FRAGMENT_TAG);
		// Only when the web view has history does back stay on this screen; otherwise the
		// activity's normal back runs.
		if (page != null && page.getWebView() != null && page.getWebView().canGoBack()) {
			page.getWebView().goBack();
		} else {
			super.onBackPressed();
		}
	}
}
