/*
 * Checks the workshop screen opened from the home screen's drawer for a chosen store: its address
 * line, its list of workshops from the stub server, and its share button, both when it succeeds
 * and when the Graph service cannot be reached. The store set in the user session decides both the
 * address shown and which workshops the list holds. Each wait polls with real sleeps, so the app's
 * background calls to the stub server can answer, and idles the main looper so their results reach
 * the views.
 */
package com.garbetor.workshop;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.garbetor.workshop.activities.WorkShopActivity;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.SocialStub;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WorkShopTest {

    @Test
    public void drawerShowsTheWorkshopsOfTheChosenStore() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0404";
        store.number = "404";
        store.name = "Cumberland";
        store.address = "2450 Cumberland Pkwy";
        store.city = "Atlanta";
        store.stateProvince = "GA";
        store.postalCode = "30339";
        store.telephoneNumber = "(555) 010-0404";
        UserSession.getInstance().setLocalizedStore(store);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Opening and closing the drawer without animation lets the menu action run without
        // waiting for any transition.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_workshops, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The drawer item's intent is captured from the home shadow and used to build the workshop
        // screen directly.
        Intent opened = shadowOf(home).getNextStartedActivity();
        WorkShopActivity workshops = Robolectric.buildActivity(WorkShopActivity.class, opened).setup().get();

        // The address line joins street, city, state and postal code from the session's store in
        // that order, with those separators.
        assertEquals("2450 Cumberland Pkwy, Atlanta, GA 30339", ((TextView) workshops.findViewById(R.id.workshops_store_address)).getText().toString());
        ListView list = workshops.findViewById(R.id.workshops_list);
        // Polls at most 100 times with 50 ms sleeps, about 5 s, until the list has an adapter.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // store 404 has the workshop for all stores and its own, not those of stores 401 to 403
        assertEquals(2, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("Build a Planter Box"));
        assertTrue(list.getAdapter().getItem(1).toString().startsWith("Tile a Backsplash"));

        // sharing signs in to Facebook (the stand-in) and posts to the user's feed
        workshops.findViewById(R.id.workshops_share).performClick();
        // Waits up to about 5 s for the success toast.
        for (int i = 0; i < 100 && !"Posted successfully!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Posted successfully!", ShadowToast.getTextOfLatestToast());
        // The last post the social stub recorded is taken as the one this share made.
        Map<String, String> post = SocialStub.POSTS.get(SocialStub.POSTS.size() - 1);
        assertEquals("feed", post.get("to"));
        assertEquals("Check out these cool workshops!", post.get("message"));

        // with the Graph service out of reach, the share ends its progress and says so
        String graph = System.getProperty("facebook.graph.url");
        // Points the Graph address at a local port that the test expects to refuse connections.
        System.setProperty("facebook.graph.url", "http://127.0.0.1:1/graph");
        try {
            workshops.findViewById(R.id.workshops_share).performClick();
            String unavailable = workshops.getString(R.string.facebook_unavailable);
            for (int i = 0; i < 100 && !unavailable.equals(ShadowToast.getTextOfLatestToast()); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(unavailable, ShadowToast.getTextOfLatestToast());
            // The progress dialog shown for the share must be closed again after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The earlier value is put back even when an assertion fails.
            System.setProperty("facebook.graph.url", graph);
        }
    }
}
