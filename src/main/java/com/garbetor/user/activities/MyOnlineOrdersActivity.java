/*
 * Shows the signed-in user's online orders in a web page fragment and sends a guest to a sign-in
 * screen instead. ifAuthenticatedUser loads the order URL into an HtmlFragment; the back button
 * walks the web view's history before closing; and PurchaseHistoryWebviewEvent events handled in
 * onEventMainThread open a product page or the cart.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.events.PurchaseHistoryWebviewEvent;
import com.garbetor.core.utils.WebViewUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.core.utils.networking.cookies.THDCookieManager;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.core.webviews.THDWebView;
import com.garbetor.graphpip.activity.PIPActivityGraph;
import com.garbetor.user.activities.signin.FPSIIntegrationHelper;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.activities.signin.SignInActivity;

public class MyOnlineOrdersActivity extends AbstractActivity implements AuthenticationAwareInterface {
    /**
     * Resolved once when the class loads and may be null, in which case initUI loads nothing.
     */
    static final String URL = Environment.getInstance().getCompleteURL("OnlineOrdersWeb") ;
    HtmlFragment htmlFragment;
    THDWebView mWebview;
    /**
     * Taken from IS_FROM_CART; when true, leaving the page with no history opens the account
     * landing page.
     */
    private boolean isFromCart;
    /**
     * Never reset, so the cart opens at most once per activity instance.
     */
    private boolean isCartLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mylist_layout);
        l.e(this.getClass().getSimpleName(),"Purchase Order URL" + URL);
        isFromCart=getIntent().getBooleanExtra("IS_FROM_CART",false);
        AnalyticsDataLayer.trackEvent("my online orders view");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void ifGuestUser(Bundle extras) {
        // Two callbacks for invokeEnabledAuthFlow; each opens a sign-in screen and closes this
        // one, returning null to satisfy the callback's return type.
        FPSIIntegrationHelper.INSTANCE.invokeEnabledAuthFlow(
                () -> {
                    startActivity(new Intent(this, SignInActivity.class));
                    finish();
                    return null;
                }, () -> {
                    startActivity(new Intent(this,MyAccountActivity.class));
                    finish();
                    return null;
                });
    }

    @Override
    public void ifAuthenticatedUser(Bundle extras) {
        initUI();
    }

    private void initUI(){
        if(URL == null) {
            return;
        }
        // The channel cookie is reset before the page is loaded.
        THDCookieManager.resetChannelCookie();
        launchHTMLFragment(URL);
    }

    private void launchHTMLFragment(final String URL){

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        htmlFragment = HtmlFragment.newInstance(URL);
        l.i("HtmlActivity - URL:", URL);
        fragmentTransaction.replace(R.id.html_fragment_container,
                htmlFragment, "htmlFragment");
        // commitAllowingStateLoss lets the fragment swap go through even after the activity state
        // has been saved, where commit would throw.
        fragmentTransaction.commitAllowingStateLoss();
    }
    @Override
    public void onBackPressed() {
        // An open navigation drawer takes the back press; otherwise it is handled like the toolbar
        // back button.
        final boolean wasDrawerClosed = checkAndCloseDrawer();
        if (wasDrawerClosed) {
            return;
        }
        onToolBarBackClicked();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                finishActivityAnimation("");
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    public void onToolBarBackClicked()
    {

        //check if you can and then call goBack()
        if(mWebview==null && htmlFragment!=null && htmlFragment.getView()!=null) {
            mWebview=(THDWebView)htmlFragment.getView().findViewWithTag(this.getClass().getSimpleName());
        }
        // Both history branches go back one page, and only the second wraps goBack in a try; with
        // no history the activity closes, first opening the landing page if it came from the cart.
        if(mWebview!=null && mWebview.canGoBack() && mWebview.getUrl().contains("order=W")) {
            mWebview.goBack();
        }
        else if(mWebview!=null && mWebview.canGoBack())
        {
            try {
                mWebview.goBack();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            if(isFromCart){
                startActivity(new Intent(this, MyAccountLandingPageActivityNew.class));
            }
            finish();
            finishActivityAnimation("");
        }
    }

    public void onEventMainThread(PurchaseHistoryWebviewEvent myOrderEvent) {
        String eventTohandle = myOrderEvent.getEventTohandle();
        // PIP-tagged events open the product page for the id parsed from the event string;
        // view-cart events open THDWebActivity, guarded by isCartLoaded.
        if (WebViewUtils.checkForPIPTags(eventTohandle)) {
            String productId = WebViewUtils.getProductId(eventTohandle);
            Intent intent = new Intent(this, PIPActivityGraph.class);
            intent.putExtra("productID", productId);
            startActivity(intent);
            startActivityAnimation("foldback");
        } else if(WebViewUtils.checkForViewCartTags(eventTohandle)){
            if (!isCartLoaded) {
                isCartLoaded = true;
                Intent intent = new Intent(this, THDWebActivity.class);
                startActivity(intent);
                startActivityAnimation("foldback");
            }
        }
    }

}
