/*
 * Hosts the account landing screen: a header area, a menu of account features and, for signed-in
 * users only, a recommendations area, each shown as a fragment. The layout is set in onCreate, but
 * the fragments are only built when the guest or signed-in authentication callback runs, and each
 * callback picks what to load from the session state. Choosing orders or profile while signed out
 * sets a pending flag and opens sign-in; the signed-in callback later reads these flags to open
 * the chosen screen instead of reloading the page. The other menu items, the header's sign-in,
 * register and sign-out actions, and recommendation clicks each start their own activity or
 * service.
 */
package com.garbetor.user.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.ActionBar;
import android.view.MenuItem;
import android.view.View;

import com.meldelio.Meldelio;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.certona.fragments.CertonaFragment;
import com.garbetor.constants.MiscConstants;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.HtmlActivity;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.events.CertonaItemClickedEvent;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.logging.l;
import com.garbetor.giftcards.activities.GiftCardWebActivity;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.lists.ListOfListsActivityNew;
import com.garbetor.pip.activities.PIPActivity;
import com.garbetor.startup.activities.StartupActivity;
import com.garbetor.user.auth.AuthenticationAwareInterface;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.fragments.MyAccountHeaderFragment;
import com.garbetor.user.fragments.MyAccountLandingFragment;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.response.address.Addres;
import com.garbetor.user.network.response.address.PostalDetails;
import com.garbetor.user.network.response.address.UserAddress;

import java.util.List;
import java.util.concurrent.ExecutorService;

public class MyAccountLandingPageActivity extends AbstractActivity implements AuthenticationAwareInterface, MyAccountHeaderFragment.OnUserActionListener, MyAccountLandingFragment.OnFeatureSelectedCallback, StartupActivity.StartUpRequiredActivity {
    /**
     * Request code passed when starting registration from the header; onActivityResult does not
     * read it.
     */
    private static final int USER_REGISTRATION_REQUEST_CODE = 11;
    /**
     * Request code for the sign-in screen; onActivityResult only checks the result code, so any
     * successful result is just logged.
     */
    private static final int USER_SIGNIN_REQUEST_CODE = 15;

    /**
     * this field is used to indicate whether account profile is selected prior to login page. Value will be set to true and used after sign in / register event.
     */
    private boolean isAccountProfileSelected = false;

    /**
     * this field is used to indicate whether Orders And Purchases is selected prior to login page. Value will be set to true and used after sign in / register event.
     */
    private boolean isOrdersAndPurchasesSelected = false;

    /**
     * Kept so a header whose web view is visible can be reused across reloads while the user is
     * signed out.
     */
    private MyAccountHeaderFragment myAccountHeaderFragment;

    private boolean isHamBurgerIconShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; the fragments are added later by loadFragments, which runs
        // from the authentication callbacks.
        setContentView(R.layout.activity_myaccount_layout);
        setToolbarShadowManually();
    }

    /**
     * Constructs the account header layout
     */
    private void launchHeaderFragment() {
        Meldelio.evaluateEvent(this, "launchHeaderFragment", null);
        myAccountHeaderFragment = (MyAccountHeaderFragment) getSupportFragmentManager().findFragmentByTag("myAccountHeaderFragment");
        // The existing header is kept only when all three hold: it exists, its web view is
        // visible, and the user is signed out. Any signed-in reload builds a fresh header.
        if (myAccountHeaderFragment == null || myAccountHeaderFragment.getWebViewVisivility() != View.VISIBLE || UserSession.getInstance().hasUserSignedIn()) {
            myAccountHeaderFragment = MyAccountHeaderFragment.initInstance();
            FragmentManager fManger = getSupportFragmentManager();
            // commitAllowingStateLoss lets this run even after the activity state has been saved,
            // at the risk of the change not surviving a restore.
            fManger.beginTransaction().replace(R.id.myacc_header_container, myAccountHeaderFragment, "myAccountHeaderFragment").commitAllowingStateLoss();
        }
    }

    /**
     * Constructs the MyaccountFragment layout
     */
    private void loadMyAccountFragment() {
        Meldelio.evaluateEvent(this, "loadMyAccountFragment", null);
        MyAccountLandingFragment myAccountFragment = MyAccountLandingFragment.initInstance();
        FragmentManager fManger = getSupportFragmentManager();
        // Applies pending commits, such as the header replace just queued, before this replace is
        // started.
        fManger.executePendingTransactions();
        fManger.beginTransaction().replace(R.id.myac_user_fragment_container, myAccountFragment, "myAccountFragment").commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Meldelio.evaluateEvent(this, "onBackPressed", null);
        super.onBackPressed();
        // Runs after super.onBackPressed so the exit animation goes with the finishing activity.
        finishActivityAnimation("");

    }

    @Override
    public void onClick(View v) {
        Meldelio.evaluateEvent(this, "onClick", new Object[]{v});
        // Read once per click; only the orders and profile items depend on it.
        boolean isUserSignedIn = UserSession.getInstance().hasUserSignedIn();

        switch (v.getId()) {
            case R.id.myac_proxtra_LL:
                onProXtraClick();
                break;
            case R.id.myac_ordrs_purchs_LL:
                if (isUserSignedIn) {
                    launchMyOrdersActivity();
                } else {
                    // Remembered until ifAuthenticatedUser runs, which then opens My Orders
                    // instead of reloading the page.
                    isOrdersAndPurchasesSelected = true;
                    launchUserSignInActivity();
                }
                break;

            case R.id.myac_acnt_profile_LL:
                if (isUserSignedIn) {
                    launchAccountProfileActivity();
                } else {
                    // Same pending pattern as orders; if the user backs out of sign-in and later
                    // picks orders, both flags can be set and both screens open after sign-in.
                    isAccountProfileSelected = true;
                    launchUserSignInActivity();
                }
                break;
            case R.id.myac_mystore_LL:
                launchStoreDetailsActivity();
                break;
            case R.id.myac_mylists_LL:
                launchMyListsActivty();
                break;
            case R.id.myac_gftcard_blnce__LL:
                launchGiftCardActivity();
                break;
            case R.id.myac_pay_cc__LL:
                launchPayCreditCardActivity();
                break;

            default:
                break;
        }
    }

    private void launchPayCreditCardActivity() {
        Meldelio.evaluateEvent(this, "launchPayCreditCardActivity", null);
        Intent intent = new Intent(this, HtmlActivity.class);
        intent.putExtra("URL", Environment.MANAGE_CREDIT_ACCOUNT_URL);
        // Request code 1 is shared by several launches here and is not checked on return.
        startActivityForResult(intent, 1);
        startActivityAnimation("");
    }

    /**
     * to launch Store details Activity
     */
    private void launchStoreDetailsActivity() {
        Meldelio.evaluateEvent(this, "launchStoreDetailsActivity", null);
        Intent intent = new Intent(this, StoreDetailActivity.class);
        startActivityForResult(intent, 1);
        startActivityAnimation("");
    }

    /**
     * to launch GiftCard Activity
     */
    private void launchGiftCardActivity() {
        Meldelio.evaluateEvent(this, "launchGiftCardActivity", null);
        Intent intent = new Intent(this, GiftCardWebActivity.class);
        intent.putExtra("URL", Environment.getInstance().getGIFT_CARD_BALANCE_URL());
        startActivityForResult(intent, 1);
        startActivityAnimation("");
    }

    private void launchAccountProfileActivity() {
        Meldelio.evaluateEvent(this, "launchAccountProfileActivity", null);
        Intent intent = new Intent(this, AccountProfileActivity.class);
        // SINGLE_TOP reuses an existing profile activity only when it is already on top of the
        // stack, so repeated opens do not stack copies of it.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        startActivityAnimation("");
    }

    private void launchMyListsActivty() {
        Meldelio.evaluateEvent(this, "launchMyListsActivty", null);
        Intent intent = new Intent(MyAccountLandingPageActivity.this, ListOfListsActivityNew.class);
        startActivity(intent);
    }

    private void launchMyOrdersActivity() {
        Meldelio.evaluateEvent(this, "launchMyOrdersActivity", null);
        Intent intent = new Intent(this, MyOnlineOrdersActivity.class);
        startActivity(intent);
        startActivityAnimation("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked, so any request that returns RESULT_OK is logged as a
        // login success and every other result is ignored.
        switch (resultCode) {
            case RESULT_OK:
                l.i(getClass().getSimpleName(), "==Login Success==");
                break;
        }
    }

    /**
     * Opens the product page for a clicked recommendation, passing the event's item ID under the
     * "productID" extra.
     */
    public void onEventMainThread(CertonaItemClickedEvent event) {
        Meldelio.evaluateEvent(this, "onEventMainThread", new Object[]{event});
        final Intent pipIntent = new Intent(this, PIPActivity.class);
        pipIntent.putExtra("productID", event.getItemID());
        startActivity(pipIntent);
        startActivityAnimation("foldback");
    }

    /**
     * Constructs the Certona Fragment
     */
    private void loadCertonaFragment() {
        Meldelio.evaluateEvent(this, "loadCertonaFragment", null);
        try {
            // Looks up the fragment by the same tag used when adding it below, so a second load
            // refreshes it in place instead of adding a duplicate.
            CertonaFragment certonaFragment = (CertonaFragment) getSupportFragmentManager().findFragmentByTag("certonaFragment");
            if (certonaFragment != null) {
                //certona fragment exists, refresh its data
                certonaFragment.onRefreshCertona(getClass().getSimpleName(), "");

            } else {

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                CertonaFragment certonaFragment1 = CertonaFragment.newInstance(getClass().getSimpleName(), "");
                ft.replace(R.id.myac_certona_fragment_container, certonaFragment1, "certonaFragment");
                // Unlike the other fragment commits here, this plain commit throws once state is
                // saved; the catch below logs that and leaves the page without recommendations.
                ft.commit();

            }
        } catch (Exception e) {
            l.e(getClass().getSimpleName(), " Certona Fragment not initialized.");
        }
    }

    /**
     * Removes the Certona Fragment
     */
    private void removeCertonaFragment() {
        Meldelio.evaluateEvent(this, "removeCertonaFragment", null);
        try {
            CertonaFragment certonaFragment = (CertonaFragment) getSupportFragmentManager().findFragmentByTag("certonaFragment");
            if (certonaFragment != null) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Runs only when a fragment with this tag exists, so calling it for a guest who
                // never had one does nothing.
                ft.remove(certonaFragment).commit();
            }
        } catch (Exception e) {
            l.e(getClass().getSimpleName(), "Failed to remove certona fragment ");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void launchUserSignInActivity() {
        Meldelio.evaluateEvent(this, "launchUserSignInActivity", null);
        Intent signInIntent = new Intent(MyAccountLandingPageActivity.this, MyAccountActivity.class);
        // Tells the sign-in screen it was opened for a result, so control returns here after
        // sign-in.
        signInIntent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true);
        startActivityForResult(signInIntent, USER_SIGNIN_REQUEST_CODE);
        startActivityAnimation("");
    }

    @Override
    public void ifGuestUser(Bundle bundle) {
        Meldelio.evaluateEvent(this, "ifGuestUser", new Object[]{bundle});
        l.i(getClass().getSimpleName(), "==Its a Guest User==");
        hideVirtualKeypad();
        // Defaults to SUCCESS; a non-null LOGIN_ERROR_KEY string in the bundle turns it to FAILED,
        // and a null bundle keeps both defaults.
        String status = "SUCCESS";
        boolean justLoggedOff = false;

        if (bundle != null) {
            if (bundle.getString("LOGIN_ERROR_KEY") != null) {
                status = "FAILED";
            }
            if (bundle.getBoolean("JUST_LOGGED_OFF", false)) {
                justLoggedOff = true;
            }
        }
        // Fragments are rebuilt before the cart counter is updated; loadFragments itself removes
        // the recommendations because the user is not signed in.
        loadFragments();
        updateCartCounter(status, justLoggedOff);
    }

    /**
     * Builds the page in order: header, then the feature menu (which first applies the header
     * commit), then recommendations. The recommendations are added or refreshed only for a
     * signed-in user and removed otherwise.
     */
    private void loadFragments() {
        Meldelio.evaluateEvent(this, "loadFragments", null);
        launchHeaderFragment();
        loadMyAccountFragment();

        /* remove certona fragment if exists */
        if (UserSession.getInstance().hasUserSignedIn()) {
            loadCertonaFragment();

        } else {
            removeCertonaFragment();
        }
    }

    @Override
    public void ifAuthenticatedUser(Bundle bundle) {
        Meldelio.evaluateEvent(this, "ifAuthenticatedUser", new Object[]{bundle});
        l.i(getClass().getSimpleName(), "==Its a Signed In User==");
        hideVirtualKeypad();
        if (bundle != null) {
            // A fresh sign-in or registration reports SUCCESS. Otherwise a non-empty
            // LOGIN_ERROR_KEY reports FAILURE, and a bundle with neither makes no call here.
            if (bundle.getBoolean("JUST_LOGGED_IN_KEY") || bundle.getBoolean("JUST_REGISTERED_KEY")) // if user logged in
            {
                updateCartCounter("SUCCESS");
            } else if (StringUtils.isNotEmpty(bundle.getString("LOGIN_ERROR_KEY"))) {
                updateCartCounter("FAILURE");
            }
        }
        // Runs on every path, including a null bundle, after any bundle-driven one-argument call
        // above.
        updateCartCounter("SUCCESS", false);

        // Starts the address fetch in the background before the page or the pending screen is
        // shown; it does not wait for the result.
        fetchUserAddressDetails();
        // With no pending selection the page is rebuilt. With one, the page is not reloaded and
        // each selected screen opens, orders before profile when both are set.
        if (!isAccountProfileSelected && !isOrdersAndPurchasesSelected) {
            loadFragments();
        } else {
            if (isOrdersAndPurchasesSelected) {
                launchMyOrdersActivity();
            }
            if (isAccountProfileSelected) {
                launchAccountProfileActivity();
            }
            // Both flags are cleared together so a later sign-in event does not reopen the same
            // screens.
            isOrdersAndPurchasesSelected = false;
            isAccountProfileSelected = false;
        }
    }

    /**
     * user address defaultzipcode fetching from Service
     */
    private void fetchUserAddressDetails() {
        Meldelio.evaluateEvent(this, "fetchUserAddressDetails", null);
        // Fetches only when the session has no default zip code yet, so once one is stored later
        // callbacks make no network call.
        if (UserSession.getInstance().getUserDetails().defaultZipcode == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Meldelio.evaluateEvent(this, "run", null);
                    try {
                        l.e(MyAccountLandingPageActivity.class.getSimpleName(), "Trying to fetch user address details");
                        UserAddress address = THDAuthUtils.callUserAddressService();
                        // A response without an addresses block is skipped with nothing stored.
                        if (address.getAddresses() != null) {
                            l.e(MyAccountLandingPageActivity.class.getSimpleName(), "Parsing user address details");
                            List<Addres> listAddress = address.getAddresses().getAddress();
                            for (Addres addres : listAddress) {
                                // Only the first address flagged as default is used; null entries
                                // are passed over and the loop stops after the first match.
                                if (addres != null && addres.isIsDefault()) {
                                    PostalDetails post = addres.getPostalDetails();
                                    UserDetailsVO vo = UserSession.getInstance().getUserDetails();
                                    // Joins the fields with single spaces, e.g. "1 Main St",
                                    // "Springfield", "IL", "62701" gives "1 Main St Springfield IL
                                    // 62701".
                                    vo.address = post.getAddressLine1() + " " + post.getCity() + " " + post.getState() + " " + post.getZipCode();
                                    vo.defaultZipcode = post.getZipCode();
                                    UserSession.getInstance().setUserAddress(vo.address);
                                    // These session writes happen on the pool thread, not the main
                                    // thread.
                                    UserSession.getInstance().setUserDefaultZipcode(vo.defaultZipcode);
                                    l.e(MyAccountLandingPageActivity.class.getSimpleName(), "User default zipcode set to = " + UserSession.getInstance().getUserDetails().defaultZipcode);
                                    break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, including a network error or a null list or postal detail,
                        // is only logged; the zip code stays null and the next authenticated
                        // callback tries again.
                        l.e(MyAccountLandingPageActivity.class.getSimpleName(), "Error while parsing user address");
                    }
                }
            };
            ExecutorService executorService = THDApplication.getWebServiceThreadPool();
            // Runs on the application's shared web-service pool, so the network call stays off the
            // main thread.
            executorService.execute(runnable);
        }
    }

    private void doSignOut() {
        Meldelio.evaluateEvent(this, "doSignOut", null);
        showProgressDialog();
        // When the logout service reports it did not start, the dialog is hidden at once. When it
        // starts, the dialog stays showing, and nothing in this class hides it.
        if (!THDAuthUtils.startLogoutService()) {
            hideProgressDialog();
        }
    }

    @Override
    public void onSignInClick() {
        Meldelio.evaluateEvent(this, "onSignInClick", null);
        launchUserSignInActivity();
    }

    @Override
    public void onRegistrationClick() {
        Meldelio.evaluateEvent(this, "onRegistrationClick", null);
        Intent intent = new Intent(MyAccountLandingPageActivity.this, UserRegistrationActivity.class);
        // Unlike sign-in, no "ACCOUNT_ACTIVITY_FOR_RESULT" extra is passed to registration.
        startActivityForResult(intent, USER_REGISTRATION_REQUEST_CODE);
        startActivityAnimation("");
    }

    @Override
    public void onSignOutClick() {
        Meldelio.evaluateEvent(this, "onSignOutClick", null);
        doSignOut();
    }

    /**
     * Opens the ProXtra page in the phone browser.
     */
    @Override
    public void onProXtraClick() {
        Meldelio.evaluateEvent(this, "onProXtraClick", null);
        // ACTION_VIEW with the constant URL lets the system pick a handler, normally the browser,
        // outside this app.
        Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(MiscConstants.PRO_XTRA_URL));
        startActivity(myIntent);
        startActivityAnimation("foldback");
        // The analytics event is sent after the browser is started.
        AnalyticsDataLayer.trackEvent("pro extra portal view");
    }

    /**
     * To show Action bar HamBurger Icon
     */
    public void showHamBurgerIcon() {
        Meldelio.evaluateEvent(this, "showHamBurgerIcon", null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_menu_navigation_icon_dark));
        // Records which home indicator is showing; showToolBarBack resets it to false.
        isHamBurgerIconShown = true;
    }

    /**
     * To show Action bar back arrow Icon
     */
    public void showToolBarBack() {
        Meldelio.evaluateEvent(this, "showToolBarBack", null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(getResources().getDrawable(R.drawable.icon_arrow_back_black));
        isHamBurgerIconShown = false;
    }

    /**
     * Action bar back and sliding menu click event
     *
     * @param item item
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Meldelio.evaluateEvent(this, "onOptionsItemSelected", new Object[]{item});
        boolean state = false;
        l.e(getClass().getSimpleName(), "==== onOptionsItemSelected====");
        switch (item.getItemId()) {
            // The home button always acts as back, whichever indicator is showing, so it finishes
            // this screen with the exit animation and reports the item as handled.
            case android.R.id.home:
                state = true;
                onBackPressed();
                break;
            default:
                // Other menu items fall through to the base class, which decides whether they are
                // handled.
                state = super.onOptionsItemSelected(item);
        }
        return state;
    }

}
