/*
 * Tests the message-center path from the home screen's navigation drawer through the inbox list
 * and back to the drawer's unread badge, under Robolectric against a stub server. setUp enables
 * the message center through the app configuration, saves a fresh device registration id and push
 * flag, sets a session store and builds HomeActivity into the home field. toggleDrawer cycles the
 * drawer synchronously and optionally picks a menu item. waitFor polls the main looper until
 * asynchronous loads finish.
 */
package com.garbetor.messagecenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.utils.persist.SharedPrefUtils;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.messagecenter.activities.MessageCenterListActivity;
import com.garbetor.messagecenter.utils.UAirshipUtils;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.google.gson.Gson;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageCenterTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers Picasso's content provider under the app's authority so image loading can
        // start inside the test.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // the app configuration, which switches the message center on, as the start receives it
        ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(
                "{\"menuOptions\":{\"messageCenterEnabled\":true}}", AppConfigData.class));
        // The nanoTime suffix keeps the registration id different on every run.
        SharedPrefUtils.addPreference("GCM_DEVICE_REGISTRATION_ID", "device-" + System.nanoTime());
        SharedPrefUtils.addPreference("MESSAGE_CENTER_PUSH_ENABLED", true);
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Up to 1200 rounds of a 25 ms sleep and then a main-looper idle, about 30 seconds, before
     * asserting the condition.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Opening and closing without animation, each followed by an idle, keeps the drawer's state
     * settled before the next step. A pickItem of 0 chooses nothing and only cycles the drawer.
     */
    private void toggleDrawer(int pickItem) {
        home.drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        if (pickItem != 0) {
            ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(pickItem, 0);
        }
        home.drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void inboxOpensMarksReadAndDeletesAndTheDrawerCountFollows() throws Exception {
        toggleDrawer(R.id.nav_message_center);
        // Choosing the menu item only records the intent in the shadow, so the test builds
        // MessageCenterListActivity from it itself.
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageCenterListActivity.class.getName(), opened.getComponent().getClassName());
        MessageCenterListActivity center = Robolectric.buildActivity(MessageCenterListActivity.class, opened).setup().get();
        ListView list = center.findViewById(R.id.message_center_list);
        // Three messages arrive from the stub, and all of them count as unread.
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals(3, UAirshipUtils.getUnReadMessageCount());

        // Clicking the first message opens it in a dialog and marks it read, so the unread count
        // falls from 3 to 2 asynchronously.
        shadowOf(list).performItemClick(0);
        AlertDialog message = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Save on tools, grills and patio sets through next week.",
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
        waitFor(() -> UAirshipUtils.getUnReadMessageCount() == 2);

        // The negative button deletes the open message. The list shrinks to 2 and the former
        // second message moves to the top.
        message.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("Your store's workshops", list.getAdapter().getItem(0).toString());

        // The drawer is cycled with no item chosen before the badge in the menu item's action view
        // is read.
        toggleDrawer(0);
        TextView badge = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_message_center)
                .getActionView().findViewById(R.id.message_center_unread_count_text_view);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge text pads the count with spaces and adds "new".
        assertEquals(" 2 new ", badge.getText().toString());
    }
}
