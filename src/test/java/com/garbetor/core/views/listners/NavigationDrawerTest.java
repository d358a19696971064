/*
 * Checks the home screen's navigation drawer. The header shows the localized store, the gift cards
 * item opens the web screen with the gift card URL, and the call item either dials customer
 * service or, without telephony, shows a toast and returns to home. setUp puts a store into the
 * shared session and builds the home activity. pick acts like a user's tap in the drawer and
 * returns the intent that the tap started.
 */
package com.garbetor.core.views.listners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.THDWebActivity;
import com.garbetor.core.webviews.HtmlFragment;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationDrawerTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Opens the drawer, picks the item and lets the drawer close, as a user's tap does. */
    private Intent pick(int itemId) {
        // Passing false opens and closes the drawer without animation, so no animation has to run
        // on the looper.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        // Runs the work posted by the menu action and by the drawer closing before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null when nothing was started, and removes the intent it returns from the queue.
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerShowsTheStoreAndGiftCardsOpenTheirWebPage() {
        Intent intent = pick(R.id.nav_gift_cards);
        assertEquals("Vinings", ((TextView) home.findViewById(R.id.header_storeName)).getText().toString());
        assertEquals(THDWebActivity.class.getName(), intent.getComponent().getClassName());
        // The default of false means a missing extra also fails.
        assertTrue(intent.getBooleanExtra("IS_FROM_NAV_MENU", false));

        THDWebActivity web = Robolectric.buildActivity(THDWebActivity.class, intent).setup().get();
        assertEquals("Gift Cards", web.getTitle().toString());
        HtmlFragment page = (HtmlFragment) web.getSupportFragmentManager().findFragmentByTag("B2BHtmlFragment");
        // The page must have loaded exactly the URL the environment builds for the "GiftCardsMenu"
        // key with a null argument.
        assertEquals(Environment.getInstance().getCompleteUrl("GiftCardsMenu", null), shadowOf(page.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void callDialsCustomerServiceOrFallsBackHomeWithoutTelephony() {
        // No telephony feature is set at this point, so this first pick takes the fallback path.
        Intent noPhone = pick(R.id.nav_contact_us_call);
        assertEquals("Operation not supported !", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity.class.getName(), noPhone.getComponent().getClassName());
        // Compares the whole flag set, so any extra flag on the home intent fails the test.
        // Clear-top with single-top brings back the existing home activity instead of stacking a
        // new one.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, noPhone.getFlags());

        // With the telephony feature turned on, the same menu item takes the dial path.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        Intent dial = pick(R.id.nav_contact_us_call);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + home.getString(R.string.call_customer_service), dial.getDataString());
        // Only the new-task flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, dial.getFlags());
    }
}
