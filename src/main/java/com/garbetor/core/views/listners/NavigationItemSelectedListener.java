/*
 * Turns navigation drawer selections into screen launches or in-place actions. When an item is
 * tapped, the analytics link name is recorded, the real work is wrapped in a Runnable stored on
 * the host activity, and the drawer is closed. Running that Runnable is left to the activity. When
 * it runs, onItemSelected first broadcasts a close request. It then either handles the item in
 * place and returns, or builds an Intent for the item's id. Every Intent that reaches the shared
 * tail is marked as coming from the menu, started, and given a transition.
 */
package com.garbetor.core.views.listners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.navigation.NavigationView;
import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.THDApplication;
import com.garbetor.appfeedback.qualtrics.QualtricsUtils;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.analytics.AnalyticsBaseLayer;
import com.garbetor.core.analytics.AnalyticsDataLayer;
import com.garbetor.core.analytics.AnalyticsModel;
import com.garbetor.core.analytics.ExternalAnalyticsLayer;
import com.garbetor.core.analytics.NavMenuAnalyticsLayer;
import com.garbetor.core.analytics.PLPAnalyticsDataLayer;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.DeepLinkingUtils;
import com.garbetor.core.utils.DeviceUtils;
import com.garbetor.core.utils.InstoreUtils;
import com.garbetor.core.utils.LiveChatUtils;
import com.garbetor.core.utils.StringUtils;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.core.webviews.ThdInAppWebView;
import com.garbetor.help.activities.AppSettingsActivity;
import com.garbetor.help.activities.HelpActivity;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.lists.ListOfListsActivityNew;
import com.garbetor.localads.activities.LocalAdNativeActivity;
import com.garbetor.messagecenter.activities.MessageCenterListActivity;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.search.history.activities.MyHistoryActivity;
import com.garbetor.shop.activities.ShopLandingActivityNew;
import com.garbetor.store.activities.StoreFinderActivity;
import com.garbetor.user.activities.MyAccountActivity;
import com.garbetor.user.activities.MyAccountLandingPageActivityNew;
import com.garbetor.user.activities.signin.FPSIIntegrationHelper;
import com.garbetor.user.activities.signin.SignInActivity;
import com.garbetor.user.dialog.ProXtraIDFullScreenDialog;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.navigation.AppModeSwitchUtils;
import com.garbetor.workshop.activities.WorkShopActivity;

public class NavigationItemSelectedListener implements NavigationView.OnNavigationItemSelectedListener {
    private static final String MENU_CHAT = "ContactUs";
    /**
     * Host activity used to build intents, read strings and views, and hold the pending navigation
     * Runnable; it must be an AbstractActivity.
     */
    private AbstractActivity context;

    /**
     * Last item handed to onItemSelected; it is overwritten on every selection.
     */
    private MenuItem item;

    /**
     * Built once per listener and reused for the call and tool-rental events.
     */
    private NavMenuAnalyticsLayer navMenuAnalyticsLayer;

    /**
     * The cast throws ClassCastException at construction if the activity passed in is not an
     * AbstractActivity.
     */
    public NavigationItemSelectedListener(final AppCompatActivity context) {
        this.context = (AbstractActivity) context;
        navMenuAnalyticsLayer = new NavMenuAnalyticsLayer(new AnalyticsBaseLayer());
    }

    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        // linkName is a static field, so it holds only the latest selection; a title of "Lists"
        // gives "nav drawer-Lists".
        AnalyticsModel.linkName = "nav drawer-" + item.getTitle();
        // Navigation is deferred: only the Runnable is stored, and each new selection replaces the
        // previous one, so only the last tap is kept.
        context.navigationItemSelectedRunnable = new Runnable() {
            @Override
            public void run() {
                onItemSelected(item);
            }
        };
        // The layout must contain R.id.drawer_layout, or findViewById returns null and closeDrawer
        // throws; returning true lets the view show the item as selected.
        DrawerLayout drawer = (DrawerLayout) context.findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * An if/else chain over the item id either sets intent for the shared launch tail or finishes
     * the work itself and returns before that tail.
     */
    private void onItemSelected(final MenuItem item) {
        this.item = item;
        Intent intent = null;

        int id = item.getItemId();
        // Sent before the new screen starts so activities listening for "CloseThisActivity" can
        // react first.
        closeAllActivity();
        if (id == R.id.nav_home) {
            intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (id == R.id.nav_search_browse) {
            intent = new Intent(context, ShopLandingActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            new PLPAnalyticsDataLayer(new AnalyticsBaseLayer()).trackEvent("shop by department");

        } else if (id == R.id.nav_lists) {
            // For a signed-out user the helper is given two builders and chooses between them. The
            // first sends the user to sign-in with the lists screen queued as the destination
            // after restart. The second opens the account screen with extras asking it to go on to
            // the lists.
            if (!UserSession.getInstance().hasUserSignedIn()) {
                intent = FPSIIntegrationHelper.INSTANCE.getAuthActivityIntent(
                        () -> {
                            Intent proAccountIntent = new Intent(context, SignInActivity.class);
                            AppModeSwitchUtils.INSTANCE.addDestinationActivityToBeLaunchedAfterRestart(
                                    proAccountIntent, ListOfListsActivityNew.class.getName(), ListOfListsActivityNew.class.getName());
                            return proAccountIntent;
                        },
                        () -> {
                            Intent consumerAccountIntent = new Intent(context, MyAccountActivity.class);
                            consumerAccountIntent.putExtra("ACCOUNT_ACTIVITY_FOR_RESULT", true);
                            consumerAccountIntent.putExtra("GO_TO_MY_LIST", true);
                            return consumerAccountIntent;
                        }
                );
            } else {
                // A signed-in user goes straight to the lists screen.
                intent = new Intent(context, ListOfListsActivityNew.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }

        } else if (id == R.id.nav_store_finder) {
            intent = new Intent(context, StoreFinderActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (id == R.id.nav_gift_cards) {
            intent = new Intent(context, THDWebActivity.class);
            intent.putExtra("web_view_screen_title", "Gift Cards");
            // The page address is resolved from the "GiftCardsMenu" entry of Environment.
            intent.putExtra("URL", Environment.getInstance().getCompleteUrl("GiftCardsMenu", null));

        } else if (id == R.id.nav_my_account) {
            intent = new Intent(context, MyAccountLandingPageActivityNew.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (id == R.id.nav_recently_viewed) {
            intent = new Intent(context, MyHistoryActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (id == R.id.nav_localad) {
            intent = new Intent(context, LocalAdNativeActivity.class);
            intent.putExtra("IS_FROM_MENU_GRID", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (id == R.id.nav_workshops) {
            // When the flag is on, the workshops page opens in a Chrome tab instead of the native
            // screen.
            if (Environment.isFeatureActive("EnableDigitalWorkshopsMenu")) {
                // The current store's recordId is appended as the store query parameter, so a
                // recordId of 1234 ends the URL with "?store=1234".
                String stringUrl = Environment.getInstance().getCompleteUrl("DigitalWorkshops", null, 1) + "?store=" + UserSession.getInstance().getCurrentStoreVO().recordId;
                new ThdInAppWebView(context).loadUrlOnlyInChromeTabs(stringUrl);
            } else {
                intent = new Intent(context, WorkShopActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // In store mode, STORE_ID comes from the geofenced store in preferences and the
                // street address, city, state and postal code all come from the geofenced store.
                if (InstoreUtils.isInStoreModeActive()) {
                    intent.putExtra("STORE_ID", SharedPrefUtils.getStringPreference("USER_GEOFENCED_STORE_ID"));
                    // The share text has the form "address, city, state postalCode".
                    intent.putExtra("STORE_SHARE_DATA",
                            UserSession.getInstance().getGeofencedStoreVO().address
                                    + ", " + UserSession.getInstance().getGeofencedStoreVO().city
                                    + ", " + UserSession.getInstance().getGeofencedStoreVO().stateProvince
                                    + " " + UserSession.getInstance().getGeofencedStoreVO().postalCode);
                } else {
                    // Outside store mode, the store number and address come from the localized
                    // store instead.
                    intent.putExtra("STORE_ID", UserSession.getInstance().getLocalizedStoreVO().number);
                    intent.putExtra("STORE_SHARE_DATA",
                            UserSession.getInstance().getLocalizedStoreVO().address
                                    + ", " + UserSession.getInstance().getLocalizedStoreVO().city
                                    + ", " + UserSession.getInstance().getLocalizedStoreVO().stateProvince
                                    + " " + UserSession.getInstance().getLocalizedStoreVO().postalCode);
                }
            }

        } else if (id == R.id.nav_specials_offers) {
            intent = new Intent(context, SavingsCenterActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Both flags are set for the savings screen opened from the menu.
            intent.putExtra("IS_SBOTD", true);
            intent.putExtra("IS_SAVINGS_CENTER", true);

        } else if (id == R.id.nav_message_center) {
            intent = new Intent(context, MessageCenterListActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (id == R.id.nav_information) {
            intent = new Intent(context, HelpActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        } else if (id == R.id.nav_installation_services) {
            // Opens in the in-app web view and returns, so none of the shared tail (menu extra,
            // startActivity, animation) applies.
            ThdInAppWebView webView = new ThdInAppWebView(context);
            webView.loadUrl("https://www.storefront.example/services/?cm_mmc=consumerapp|android");
            AnalyticsDataLayer.trackEvent("install services");
            return;

        } else if (id == R.id.nav_tool_truck_rental) {
            ThdInAppWebView thdInAppWebView = new ThdInAppWebView(context);
            thdInAppWebView.loadUrl("https://www.storefront.example/c/tool_and_truck_rental");
            // Tracked through the shared nav-menu layer, unlike the install-services event, which
            // goes through the static AnalyticsDataLayer.
            navMenuAnalyticsLayer.trackEvent("tool rental link");
            return;

        } else if (id == R.id.nav_settings) {
            intent = new Intent(context, AppSettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("IS_BACK_NEEDED", false);

        } else if (id == R.id.nav_contact_us_email) {
            // The flag chooses between the in-app feedback survey and a prefilled email.
            if (Environment.isFeatureActive("EnableFeedbackSurvey")) {
                initFeedbackSurveyQualtrics();
            } else {
                String emailAddress = context.getString(R.string.app_help_email_address);

                String subject = context.getString(R.string.email_subject);
                String version = null;

                // If the package lookup throws, the exception is only printed and the email is
                // still built.
                try {
                    version = context.getString(R.string.app_version) + " " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String android20 = context.getString(R.string.android_version) + " " + Build.VERSION.RELEASE;
                String deviceID = context.getString(R.string.device_id) + " " + DeviceUtils.getDeviceId(THDApplication.getInstance());
                String deviceType = context.getString(R.string.device_type) + " " + Build.MODEL;
                String accountType = context.getString(R.string.account_type) + " " + new ExternalAnalyticsLayer().getUserType();

                StringBuilder bodyMessage = new StringBuilder();
                // The leading breaks leave empty space at the top of the body, above the device
                // details.
                bodyMessage.append("<br/> <br/> <br/> <br/> <br/> <br/>");
                // Each diagnostic line is a localized label followed by its value, separated by
                // HTML breaks.
                bodyMessage.append(version).append("<br/>").append(android20).append("<br/>").append(deviceID).append("<br/>").append(deviceType).append("<br/>").append(accountType).append("<br/>");

                String customerId = UserSession.getInstance().getCustomerAccountId();
                // The customer ID line is added only when the session has a non-empty account ID.
                if (!customerId.isEmpty()) {
                    bodyMessage.append(context.getString(R.string.customer_id) + " " + UserSession.getInstance().getCustomerAccountId());
                }

                // Subject and body are passed through Uri.encode so spaces, ampersands and the
                // HTML tags don't break the mailto query; a space, for example, becomes %20.
                final String urlContactUsEmail = "mailto:" + emailAddress + "?&subject=" + Uri.encode(subject) + "&body=" + Uri.encode(bodyMessage.toString());

                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(urlContactUsEmail));
                // The email intent is started here and the method returns, so it gets no menu
                // extra and no transition.
                context.startActivity(intent);
                return;
            }

        } else if (id == R.id.nav_contact_us_call) {
            // The event is tracked before the telephony check, so it is recorded even when dialing
            // is unsupported.
            navMenuAnalyticsLayer.trackEvent("contact us: call");
            if (DeviceUtils.isTelephonyEnabled(context)) {
                // The number is chosen in this order. A B2B user gets the help-center number when
                // it is non-empty, otherwise the elite number if the account is managed, otherwise
                // the non-managed number. Other users get the pro number if they are B2X or B2C,
                // and the customer-service string resource otherwise.
                if (UserSession.getInstance().isB2BUser()) {
                    if (StringUtils.isNotEmpty(UserSession.getInstance().getHelpCenterCallNumber())) {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + UserSession.getInstance().getHelpCenterCallNumber()));
                    } else if (UserSession.getInstance().isManagedAccount()) {
                        String b2BEliteCallCenterNumber = ApplicationConfig.getInstance().getAppConfigData().getB2bEliteCallCenterNumber();
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + b2BEliteCallCenterNumber));
                    } else {
                        String b2BNonManagedCallCenterNumber = ApplicationConfig.getInstance().getAppConfigData().getB2bNonManagedCallCenterNumber();
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + b2BNonManagedCallCenterNumber));
                    }

                } else {
                    if(UserSession.getInstance().isB2XUser() || UserSession.getInstance().isB2CUser()) {
                        String proCallCenterNumber = ApplicationConfig.getInstance().getAppConfigData().getProCallCenterNumber();
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + proCallCenterNumber));
                    } else {
                        intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + context.getString(R.string.call_customer_service)));
                    }
                }

                // setFlags replaces any earlier flags; ACTION_DIAL only opens the dialer with the
                // number filled in and does not place the call.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                context.showToast("Operation not supported !", Toast.LENGTH_SHORT);
            }

        } else if (id == R.id.nav_credit_cards) {
            DeepLinkingUtils deepLinkingUtils = new DeepLinkingUtils(context);
            // The credit account URL is handed to the deep-link handler, and the method returns
            // without launching anything itself.
            deepLinkingUtils.performDeepLinkAction(Environment.MANAGE_CREDIT_ACCOUNT_URL, null, null, null);
            return;

        } else if (id == R.id.nav_contact_us_chat || id == R.id.return_to_chat) {
            invokeChat();
            return;

        } else if (id == R.id.nav_quotes) {
            String quotes = Environment.getInstance().getCompleteUrl("B2BQuotes", null, 1);
            intent = new Intent(context, THDWebActivity.class);
            // The quotes, do-not-sell, privacy and calculator pages all open in THDWebActivity
            // with back navigation inside the web view blocked, plus one extra naming the source
            // screen.
            intent.putExtra("prevent_web_view_go_back", true);
            intent.putExtra("URL", quotes);
            intent.putExtra("IS_FROM QUOTES", true);

        } else if (id == R.id.nav_do_not_sell_information) {
            String doNotSellInfo;
            // The privacy flag only changes the last argument of the URL lookup for the same
            // "DoNotSellMyInfo" key.
            if (Environment.isFeatureActive("EnableNewPrivacy")) {
                doNotSellInfo = Environment.getInstance().getCompleteUrl("DoNotSellMyInfo", null, 2);
            } else {
                doNotSellInfo = Environment.getInstance().getCompleteUrl("DoNotSellMyInfo", null, 1);
            }
            intent = new Intent(context, THDWebActivity.class);
            intent.putExtra("prevent_web_view_go_back", true);
            intent.putExtra("URL", doNotSellInfo);
            intent.putExtra("IS_FROM_DONOT_SELL_INFO", true);

        } else if (id == R.id.nav_privacy) {
            String privacy = Environment.getInstance().getCompleteUrl("privacypolicy", null, 2);
            intent = new Intent(context, THDWebActivity.class);
            intent.putExtra("prevent_web_view_go_back", true);
            intent.putExtra("URL", privacy);
            intent.putExtra("IS_FROM PRIVACY", true);

        } else if (id == R.id.nav_pro_xtra_member_id) {
            // The dialog is shown on the activity's fragment manager under the tag "ProMemberId",
            // and no activity is launched.
            ProXtraIDFullScreenDialog.Companion.createInstance().show(context.getSupportFragmentManager(), "ProMemberId");
            return;

        } else if (id == R.id.nav_calculator) {
            String calculatorUrl = Environment.getInstance().getCompleteUrl("Calculator", null, 1);
            intent = new Intent(context, THDWebActivity.class);
            intent.putExtra("prevent_web_view_go_back", true);
            intent.putExtra("URL", calculatorUrl);
            intent.putExtra("IS_FROM_CALCULATOR", true);
        }

        // No destination resolved: fall back to the home screen
        if (intent == null) {
            intent = new Intent(context, HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Every intent that reaches this point carries IS_FROM_NAV_MENU so the target screen can
        // tell it was opened from the drawer.
        intent.putExtra("IS_FROM_NAV_MENU", true);
        context.startActivity(intent);
        // Home, shop, store finder and my account switch with no animation, because passing 0 for
        // both resources disables it; every other destination uses the "slidedown" animation.
        if (id == R.id.nav_home || id == R.id.nav_search_browse || id == R.id.nav_store_finder || id == R.id.nav_my_account) {
            context.overridePendingTransition(0, 0);
        } else {
            context.startActivityAnimation("slidedown");
        }
    }


    /**
     * The state is reset to not started before initializing, so the "feedback_survey" setup starts
     * over on each tap.
     */
    private void initFeedbackSurveyQualtrics() {
        QualtricsUtils.resetInitializationState(QualtricsUtils.QualtricsInitialization.INITIALIZATION_NOT_STARTED);
        QualtricsUtils.initQualtrics("feedback_survey", THDApplication.getInstance(), null);
    }

    /**
     * A new, default ChatData is built on each call and passed with the activity to start the
     * chat.
     */
    private void invokeChat() {
        LiveChatUtils.ChatData chatData = new LiveChatUtils.ChatData();
        LiveChatUtils.beginChat(context, chatData);
    }

    /**
     * The action-only intent goes through LocalBroadcastManager, so it stays within this app's
     * process.
     */
    private void closeAllActivity() {
        Intent intent = new Intent();
        intent.setAction("CloseThisActivity");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
