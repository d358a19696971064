/*
 * Drives the local ad screens under Robolectric against a local StubServer: the ad list, the print
 * pod offer page and the zoomed page gallery. setUp points the base URL at the server, then
 * fetches the app configuration from it synchronously through Retrofit and stores it in
 * ApplicationConfig, so the local ad switches are set before any activity starts. Each test picks
 * a store through store(), since UserSession's store decides which ads the screens request. The
 * screens are chained: the next activity is built from the intent the previous one started, and
 * results are handed back with receiveResult.
 */
package com.garbetor.localads;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.core.utils.networking.retrofit2.RetrofitFactory;
import com.garbetor.core.views.ViewPagerContainer;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.localads.activities.LocalAdNativeActivity;
import com.garbetor.localads.activities.LocalAdNativeZoomActivity;
import com.garbetor.localads.activities.LocalAdPrintPodPLPActivity;
import com.garbetor.localads.network.response.promotions.Pages;
import com.garbetor.product.model.PLPParcelable;
import com.garbetor.search.plp.activities.PLPActivityNew;
import com.garbetor.startup.network.appconfig.AppConfigWebInterface;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalAdNativeActivityTest {

    @Before
    public void setUp() throws Exception {
        // Must come before the config request below, because getCompleteUrl builds on this base
        // URL.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // the app configuration (the local ad's switch and service settings), as the start receives it
        ApplicationConfig.getInstance().setAppConfigData(RetrofitFactory.defaultBuilder(AppConfigWebInterface.class)
                .getAppConfig(Environment.getInstance().getCompleteUrl("AppConfig", null)).execute().body());
    }

    /**
     * Sets only the record id, name and phone, where the phone is derived from the id: "0401"
     * gives "(555) 010-0401". The ad header shows name and record id, as in "Vinings #0401".
     */
    private static void store(String id, String name) {
        StoreVO store = new StoreVO();
        store.recordId = id;
        store.name = name;
        store.telephoneNumber = "(555) 010-" + id;
        UserSession.getInstance().setLocalizedStore(store);
    }

    /**
     * Polls up to 1200 rounds. Each round sleeps 25 ms of real time and runs 50 ms of main looper
     * time, and a condition that never holds fails the assert.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Returns null until the ad layout with the pager container exists, so that waitFor predicates
     * can call it before anything loads.
     */
    private static ViewPager pager(LocalAdNativeActivity ad) {
        ViewPagerContainer container = ad.findViewById(R.id.pager_container);
        return container == null ? null : container.getViewPager();
    }

    /**
     * Returns null while the "Local Ad Alert" fragment or its dialog doesn't exist yet. It returns
     * "shown" when the dialog has no android.R.id.message view, so a wait for it still ends.
     */
    private static String dialogText(androidx.fragment.app.FragmentActivity ad) {
        DialogFragment dialog = (DialogFragment) ad.getSupportFragmentManager().findFragmentByTag("Local Ad Alert");
        if (dialog == null || dialog.getDialog() == null) {
            return null;
        }
        TextView text = dialog.getDialog().findViewById(android.R.id.message);
        return text != null ? text.getText().toString() : "shown";
    }

    @Test
    public void drawersLocalAdShowsTheStoresAdsWhosePagesOpenTheirProducts() throws Exception {
        store("0401", "Vinings");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The menu action is run with the drawer open, the way a user reaches it. The drawer is
        // closed without animation and the looper idled so that the navigation posted by the item
        // runs.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_localad, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        LocalAdNativeActivity ad = Robolectric.buildActivity(LocalAdNativeActivity.class, open).setup().get();
        // The adapter is set only after the promotions answer arrives.
        waitFor(() -> pager(ad) != null && pager(ad).getAdapter() != null);
        assertEquals("Vinings #0401", ((TextView) ad.findViewById(R.id.storeInformation)).getText().toString());
        // The local ad tab is the one selected on opening.
        assertTrue(ad.findViewById(R.id.buttonLocalAd).isSelected());
        // the store's two flyers, not its pro ad
        assertEquals(2, pager(ad).getAdapter().getCount());
        View first = pager(ad).getChildAt(0);
        assertEquals("Weekly Local Ad", ((TextView) first.findViewById(R.id.localad_promotion_header_textview)).getText().toString());
        // Accepts "Ends today" or a single-digit count such as "1 day left" or "6 days left".
        assertTrue(((TextView) first.findViewById(R.id.localad_promotion_daysleft_textview)).getText().toString()
                .matches("Ends today|\\d days? left"));
        // Clicking a flyer opens its print pod page and passes the flyer's promotion code as an
        // extra.
        first.performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals("com.garbetor.localads.activities.LocalAdPrintPodPLPActivity", page.getComponent().getClassName());
        assertEquals("5101", page.getStringExtra("LOCAL_AD_PRINT_POD_PROMOTION_CODE"));

        // the pro tab shows the pro ad, without the email sign-up
        ad.findViewById(R.id.buttonProLocalAd).performClick();
        // Switching tabs posts the pager update, so the looper is idled before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.findViewById(R.id.buttonProLocalAd).isSelected());
        assertEquals(1, pager(ad).getAdapter().getCount());
        assertNull(ad.getSupportFragmentManager().findFragmentByTag("emailSignUpFragment"));
    }

    /** The texts and content descriptions shown under the view. */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view.getContentDescription() != null) {
            into.add(view.getContentDescription().toString());
        }
        // The type test sits in the loop condition, so a view that isn't a ViewGroup runs zero
        // rounds.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (((ViewGroup) view).getChildAt(i).getVisibility() == View.VISIBLE) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    @Test
    public void anAdPageShowsItsOffersPageByPageAndZooms() throws Exception {
        store("0401", "Vinings");
        ActivityController<LocalAdNativeActivity> adController = Robolectric.buildActivity(LocalAdNativeActivity.class).setup();
        LocalAdNativeActivity ad = adController.get();
        waitFor(() -> pager(ad) != null && pager(ad).getAdapter() != null);
        pager(ad).getChildAt(0).performClick();
        // The ad list is paused and stopped because the print pod page covers it.
        adController.pause().stop();
        ActivityController<LocalAdPrintPodPLPActivity> controller =
                Robolectric.buildActivity(LocalAdPrintPodPLPActivity.class, shadowOf(ad).getNextStartedActivity()).setup();
        LocalAdPrintPodPLPActivity printPod = controller.get();
        TextView pageNumber = printPod.findViewById(R.id.pageNumber);
        ViewGroup offers = printPod.findViewById(R.id.plpLayout);
        waitFor(() -> offers.getChildCount() > 0);
        assertEquals("Weekly Local Ad", ((TextView) printPod.findViewById(R.id.localad_promotion)).getText().toString());
        // The page count is the ad's page total, and the label follows the pager's current item
        // plus one.
        assertEquals("Page 1 of 3", pageNumber.getText().toString());
        // the page's drill and hammer and the ad's banner, not its coupon
        assertEquals(3, offers.getChildCount());
        List<String> shown = texts(offers, new ArrayList<>());
        // The banner text comes from a string resource, so it is compared with getString rather
        // than a literal.
        assertTrue(shown.toString(), shown.contains("18V Hammer Drill") && shown.contains("Buy 2, get 1 free")
                && shown.contains(printPod.getString(R.string.localad_banner_offer)) && !shown.contains("Mail-in rebate"));

        // the last page has no offers
        ViewPager pages = ((ViewPagerContainer) printPod.findViewById(R.id.pager_container)).getViewPager();
        // Pager items are zero-based, so item 2 is the third and last page.
        pages.setCurrentItem(2);
        waitFor(() -> texts(offers, new ArrayList<>()).contains("There are no listings on this page."));
        assertEquals("Page 3 of 3", pageNumber.getText().toString());

        // a page opens zoomed; back returns to the page shown there
        pages.findViewWithTag(1).performClick();
        ShadowActivity.IntentForResult zoom = shadowOf(printPod).getNextStartedActivityForResult();
        ActivityController<LocalAdNativeZoomActivity> zoomController =
                Robolectric.buildActivity(LocalAdNativeZoomActivity.class, zoom.intent).setup();
        ViewPager zoomed = zoomController.get().findViewById(R.id.localAdViewPager);
        assertEquals(1, zoomed.getCurrentItem());
        assertEquals(3, zoomed.getAdapter().getCount());
        // Moving back to the first page before pressing back makes the result carry position 0.
        zoomed.setCurrentItem(0);
        zoomController.get().onBackPressed();
        assertTrue(zoomController.get().isFinishing());
        // The zoom's own result code and intent go back to the print pod, which then turns to that
        // page and reloads its offers.
        shadowOf(printPod).receiveResult(zoom.intent, shadowOf(zoomController.get()).getResultCode(),
                shadowOf(zoomController.get()).getResultIntent());
        // Both conditions are needed, because the label can change before the first page's three
        // offers are laid out again.
        waitFor(() -> "Page 1 of 3".equals(pageNumber.getText().toString()) && offers.getChildCount() == 3);
        assertEquals(0, pages.getCurrentItem());
        zoomController.pause().stop().destroy();
        controller.pause().stop().destroy();
        // The ad list was already paused and stopped, so only destroy is left for it.
        adController.destroy();
    }

    /**
     * Builds the pages by hand, so this test makes no promotions request.
     */
    @Test
    public void aZoomedAdKeepsItsPagesThatLackAPicture() throws Exception {
        // the second page has no thumbnail, the third no large picture
        String image = System.getProperty(Environment.BASE_URL_SETTING) + "/home/images/localad5101p";
        ArrayList<Pages> list = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            Pages entry = new Pages();
            entry.setPage(page);
            entry.setImageHUrl150(page == 2 ? null : image + page + ".png?color=F96302&w=112&h=150");
            entry.setImageHUrl2000(page == 3 ? null : image + page + ".png?color=F96302&w=750&h=1000");
            list.add(entry);
        }
        // An ArrayList matches putExtra(String, Serializable). GALLERY_POSITION 2 opens the third
        // page.
        Intent intent = new Intent().putExtra("promotionList", list).putExtra("GALLERY_POSITION", 2);
        ActivityController<LocalAdNativeZoomActivity> controller = Robolectric.buildActivity(LocalAdNativeZoomActivity.class, intent).setup();
        ViewPager zoomed = controller.get().findViewById(R.id.localAdViewPager);
        // All three pages stay even though one lacks a thumbnail and another its large picture.
        assertEquals(3, zoomed.getAdapter().getCount());
        assertEquals(2, zoomed.getCurrentItem());
        controller.get().onBackPressed();
        // Back returns the current position under "position"; with no swipe it stays 2.
        assertEquals(2, shadowOf(controller.get()).getResultIntent().getIntExtra("position", -1));
        controller.pause().stop().destroy();
    }

    @Test
    public void anOfferOpensItsItemsProductList() throws Exception {
        store("0401", "Vinings");
        // Starts the print pod page directly from a promotion code, without going through the ad
        // list.
        Intent intent = new Intent().putExtra("LOCAL_AD_PRINT_POD_PROMOTION_CODE", "5101");
        ActivityController<LocalAdPrintPodPLPActivity> controller =
                Robolectric.buildActivity(LocalAdPrintPodPLPActivity.class, intent.setClassName("com.garbetor", LocalAdPrintPodPLPActivity.class.getName())).setup();
        ViewGroup offers = controller.get().findViewById(R.id.plpLayout);
        waitFor(() -> offers.getChildCount() > 0);
        // the page's first offer, the hammer drill
        offers.getChildAt(0).performClick();
        Intent list = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PLPActivityNew.class.getName(), list.getComponent().getClassName());
        // The offer's item number reaches the product list as its last search term.
        assertEquals("1006", ((PLPParcelable) list.getParcelableExtra("PLP_INPUT")).getLastSearchTerm());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPublicationThatTheStoreDoesNotRunSaysSo() throws Exception {
        store("0401", "Vinings");
        // Store 0401 does not run this promotion code, so the page shows the generic error in
        // place of offers.
        Intent intent = new Intent().putExtra("LOCAL_AD_PRINT_POD_PROMOTION_CODE", "5104");
        ActivityController<LocalAdPrintPodPLPActivity> controller =
                Robolectric.buildActivity(LocalAdPrintPodPLPActivity.class, intent.setClassName("com.garbetor", LocalAdPrintPodPLPActivity.class.getName())).setup();
        waitFor(() -> dialogText(controller.get()) != null);
        assertEquals(controller.get().getString(R.string.generic_default_error_msg), dialogText(controller.get()));
        controller.pause().stop().destroy();
    }

    @Test
    public void aStoreWithOnlyACatalogShowsItAndOneWithoutAnAdSaysSo() throws Exception {
        store("0406", "Chelsea");
        // Chelsea's only publication is a catalog, so the first pager page is that catalog.
        LocalAdNativeActivity ad = Robolectric.buildActivity(LocalAdNativeActivity.class).setup().get();
        waitFor(() -> pager(ad) != null && pager(ad).getAdapter() != null);
        assertEquals("Seasonal Catalog", ((TextView) pager(ad).getChildAt(0)
                .findViewById(R.id.localad_promotion_header_textview)).getText().toString());
        ad.findViewById(R.id.buttonProLocalAd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Chelsea has no pro ad, so the pro tab raises the alert rather than showing a page.
        assertEquals(ad.getString(R.string.pro_local_ads_not_available), dialogText(ad));

        // The first activity stays open; swapping the UserSession store affects only activities
        // built afterwards.
        store("0405", "Ozarks");
        LocalAdNativeActivity none = Robolectric.buildActivity(LocalAdNativeActivity.class).setup().get();
        waitFor(() -> dialogText(none) != null);
        assertEquals(none.getString(R.string.local_ads_not_available), dialogText(none));
        // With no ad for Ozarks, the promotions fragment is never added.
        assertNull(none.getSupportFragmentManager().findFragmentByTag("promotionsFragment"));
    }

    @Test
    public void emailSignUpChecksTheFormThenSignsUp() throws Exception {
        store("0401", "Vinings");
        LocalAdNativeActivity ad = Robolectric.buildActivity(LocalAdNativeActivity.class).setup().get();
        // The sign-up form is inflated only after the ad loads, so its button is waited for.
        waitFor(() -> ad.findViewById(R.id.signup_button) != null);
        ((EditText) ad.findViewById(R.id.signup_name_et)).setText("Jane");
        ((EditText) ad.findViewById(R.id.signup_email_et)).setText("jane.doe@");
        ((EditText) ad.findViewById(R.id.signup_zipcode_et)).setText("30339");
        ad.findViewById(R.id.signup_button).performClick();
        // The email error is read with no wait, because validation runs during the click and
        // before any request, and the error stops the sign-up.
        assertEquals(ad.getString(R.string.nlocalad_signup_email_error),
                ((EditText) ad.findViewById(R.id.signup_email_et)).getError().toString());
        ((EditText) ad.findViewById(R.id.signup_email_et)).setText("jane.doe@example.com");
        ad.findViewById(R.id.signup_button).performClick();
        // The confirmation appears only after the sign-up request answers.
        waitFor(() -> ad.findViewById(R.id.signup_confirmation_msg_tv).getVisibility() == View.VISIBLE);
        // isShown also checks ancestors, so the form counts as hidden even if only its container
        // was hidden.
        assertFalse(ad.findViewById(R.id.email_signup_form_ll).isShown());
    }
}
