/*
 * Shows the user's saved lists, either by forwarding to a native list screen or by loading a web
 * page into an HTML fragment, and turns URLs reported by that page into native screen launches.
 * onCreate builds the list URL and forwards to the native screen when the app config asks for it.
 * The page is loaded only when the authentication callback reports a signed-in user; a guest is
 * sent to sign-in for a result, and cancelling it closes this screen. Web view events are matched
 * against URL patterns in order, and back navigation from the toolbar or the back key first walks
 * the web view's history.
 */
package com.garbetor.user.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.meldelio.Meldelio;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.cart.activities.CartActivity;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.events.MyListWebviewEvent;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.WebViewUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.cookies.CookieUtils;
import com.garbetor.core.utils.networking.cookies.THDCookieManager;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.core.webviews.THDWebView;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.product.activities.PIPActivity;
import com.garbetor.product.activities.PLPActivity;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.model.UserSession;

public class MyListActivity extends AbstractActivity implements AuthenticationAwareInterface {

	private static final String TAG = "MyListActivity";
	/**
	 * Request code that onActivityResult uses to recognise the sign-in result.
	 */
	public static final int MYLIST_SIGNIN_FOR_RESULT = 10;
	THDWebView mWebview;
	String URL;
	/**
	 * Chooses, when leaving from the item display page, between relaunching this screen and simply
	 * finishing.
	 */
	private boolean isPreviousMyList = false;
	HtmlFragment htmlFragment;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mylist_layout);
		// The in-store flag is forwarded and selects the "foldback" animation. finish() does not
		// return early, so the rest of onCreate still runs.
		if(ApplicationConfig.getInstance().getAppConfigData().isUseNativeMyList()){
			Intent nativeIntent = new Intent(this,MyListNativeActivity.class);
			if(getIntent()!=null && getIntent().getBooleanExtra("IS_FROM_INSTORE", false)) {
				nativeIntent.putExtra("IS_FROM_INSTORE", true);
				startActivity(nativeIntent);
				startActivityAnimation("foldback");
			}else {
				startActivity(nativeIntent);
				startActivityAnimation("");
			}
            finish();
        }
		// Resets the channel cookie before the list page can be loaded.
		THDCookieManager.resetChannelCookie();
		// Kept in a field so that initUI can load it once authentication succeeds.
		URL = Environment.getInstance().getBaseURL("MylistsWeb")+ "OnlineAccount/servlet/RetrieveMyList";
		l.e(getClass().getSimpleName(), "myListURL" + URL);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Tracked on every resume, but only for signed-in users.
		if(UserSession.getInstance().hasUserSignedIn()){
			AnalyticsDataLayer.trackEvent("my list view");
		}
	}
	private void initUI() {
		Meldelio.evaluateEvent(this, "initUI", null);
		if (URL != null) {
			launchHTMLFragment(URL);
		}
	}
	
	private void launchHTMLFragment(String URL) {
		Meldelio.evaluateEvent(this, "launchHTMLFragment", new Object[]{URL});
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		htmlFragment = HtmlFragment.newInstance(URL);
		l.i("HtmlActivity - URL:", URL);
		transaction.replace(R.id.html_fragment_container, htmlFragment, "htmlFragment");
		transaction.commit();
		// commit() is asynchronous, so the fragment's view may not exist yet. When this leaves the
		// field null, the back handlers look the web view up by tag instead.
		mWebview=(THDWebView) htmlFragment.getWebView();
	}
	
	public void onEventMainThread(MyListWebviewEvent myListWebEvent){
		Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{myListWebEvent});
		String url = myListWebEvent.getEventTohandle();

		// Branches are tested in this order and the first match wins. For example, a URL holding
		// both "MobileAOLPartsServicesView" and "itemType=DirectDelivery" takes the parts-services
		// branch, never the later cart branch.
		if(WebViewUtils.checkForMyListAddToCartTags(url)){
			l.i(TAG,url);
			// A missing or non-numeric quantity makes parseInt throw, which is caught and logged.
			// The cart counter is still refreshed with "SUCCESS".
			String quantity = Uri.parse(url).getQueryParameter("quantity");
			try {
				CookieUtils.updateCartCounterCookie(Integer.parseInt(quantity));
			} catch (NumberFormatException e) {
				l.e(TAG, "Invalid quantity: " + quantity);
			}
			updateCartCounter("SUCCESS");
		}
		else if(url.contains("/servlet/UserLogon") ||url.contains("MobileUserAccountView?")){
			// CLEAR_TOP with SINGLE_TOP reuses an account screen already on the stack instead of
			// stacking a new one.
			Intent myAccountIntent = new Intent(MyListActivity.this,MyAccountActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(myAccountIntent);
			startActivityAnimation("foldback");
			finish();
		}
		else if(url.contains("THDMobileOrderItemAdd?") || url.contains("THDMobileOrderItemDisplay?")){
			Intent intent = new Intent(MyListActivity.this, CartActivity.class);
			intent.putExtra("URL",url);
			startActivity(intent);
			finish();
			startActivityAnimation("foldback");
		}
		else if(url.contains("MobileAOLPartsServicesView")){
			Intent cartIntent = new Intent(MyListActivity.this,CartActivity.class);
			if(url.contains("MobileAOLPartsServicesView") || url.contains("itemType=DirectDelivery")){
				Bundle mBundle = new Bundle();
				mBundle.putString("URL", url);
				cartIntent.putExtras(mBundle);
			}
			startActivity(cartIntent);
			startActivityAnimation("");
		}
		else if(url.contains("/store/finder")){
			Intent mylistIntent = new Intent(MyListActivity.this,StoreDetailActivity.class);
			// Passes the user's localized store so the detail screen knows which store to show.
			mylistIntent.putExtra("STORE_TO_LOAD", UserSession.getInstance().getLocalizedStoreVO());
			startActivity(mylistIntent);
			startActivityAnimation("");
		}
		else if(url.contains("shop.example/p/") || url.contains("shopdev.example/p/")){
			try {
				// A trailing slash is dropped so the last path segment is the ID;
				// ".../p/Some-Item/123/" becomes ".../p/Some-Item/123", which yields "123".
				if (url.endsWith("/"))
					url = url.substring(0, url.length() - 1);
				String productID = url.substring(url.lastIndexOf("/") + 1);
				Intent pipIntent = new Intent(MyListActivity.this,
						PIPActivity.class);
				pipIntent.putExtra("productID", productID);
				startActivity(pipIntent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		else if(url.contains("Shop-All-Departments") || url.endsWith("shopdev.example/") || url.endsWith("shop.example/")){
			PLPParcelable plpInputParcelable = new PLPParcelable();
			plpInputParcelable.setFromShop(true);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("PLP_INPUT", plpInputParcelable);

			Intent plpIntent = new Intent(this, PLPActivity.class);

			plpIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			plpIntent.putExtras(mBundle);
			startActivity(plpIntent);
			startActivityAnimation("foldback");
			finish();
		}
		else if(url.contains("OnlineCheckout/servlet/ViewCart") || url.contains("itemType=DirectDelivery")) {
				Intent cartIntent = new Intent(MyListActivity.this,CartActivity.class);
				cartIntent.putExtra("Cart_URL",url);

				startActivity(cartIntent);
				finish();
				startActivityAnimation("foldback");
		}

	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void onToolBarBackClicked() {
		Meldelio.evaluateEvent(this, "onToolBarBackClicked", null);
		// Falls back to finding the web view by a tag equal to this class's simple name.
		if (mWebview == null)
			mWebview = (THDWebView) htmlFragment.getView().findViewWithTag(getClass().getSimpleName());
		
		if(mWebview!=null && mWebview.canGoBack()){
			if(mWebview.getUrl().contains("/THDMobileInterestItemVerify")){
			}
			// From the item display page the screen is left instead of stepping back in the web
			// history.
			if(mWebview.getUrl().contains("/THDMobileInterestItemDisplay")){
				if(isPreviousMyList){
					finish();
					isPreviousMyList = false;
					startActivity(new Intent(MyListActivity.this, MyListActivity.class));
				} else {
					finish();
					finishActivityAnimation("");
				}
			} else {
				mWebview.goBack();
			}
		}
		else {
			finish();
			finishActivityAnimation("");
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Meldelio.evaluateEvent(this, "onOptionsItemSelected", new Object[]{item});
		switch (item.getItemId()) {
			case android.R.id.home:
				onToolBarBackClicked();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Meldelio.evaluateEvent(this, "onKeyDown", new Object[]{keyCode, event});
		if (mWebview == null)
			mWebview = (THDWebView) htmlFragment.getView().findViewWithTag(getClass().getSimpleName());
		
		// The back key is consumed only when the web view has history; otherwise default handling,
		// usually finishing, applies.
		if(keyCode==KeyEvent.KEYCODE_BACK && mWebview!=null && mWebview.canGoBack()){
			mWebview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void launchSignInActivity() {
		Meldelio.evaluateEvent(this, "launchSignInActivity", null);
		Intent signinIntent = new Intent(this,MyAccountActivity.class);
		// Asks the account screen to return a result instead of acting as a standalone screen.
		signinIntent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT",true);
		startActivityForResult(signinIntent,MYLIST_SIGNIN_FOR_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==MYLIST_SIGNIN_FOR_RESULT){
			// Only a cancelled sign-in is handled; any other result code leaves the screen as it
			// is.
			switch(resultCode) {
				case Activity.RESULT_CANCELED:
					finish();
					break;
			}
		}
	}

	@Override
	public void ifGuestUser(Bundle bundle) {
		Meldelio.evaluateEvent(this, "ifGuestUser", new Object[]{bundle});
		// Guests must sign in before the list page is loaded.
		launchSignInActivity();
	}

	@Override
	public void ifAuthenticatedUser(Bundle bundle) {
		Meldelio.evaluateEvent(this, "ifAuthenticatedUser", new Object[]{bundle});
		// The list page is loaded only on this authenticated path.
		initUI();
	}
}
