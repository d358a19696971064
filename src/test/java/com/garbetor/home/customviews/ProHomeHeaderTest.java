/*
 * Signs in a customer with several accounts who is acting for a B2B profile, then starts the home
 * screen. It checks that the B2B header is shown and the B2X one hidden, that the header shows the
 * business and user names, and that tapping the profile switcher opens the account selector. It
 * also checks that collapsing the app bar sets the shared showSearch flag. All session state goes
 * into the UserSession singleton and the saved profile before the activity is built, because the
 * assertions run right after setup().
 */
package com.garbetor.home.customviews;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.activities.AbstractActivity;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.auth.multiaccount.UserAccountUtils;
import com.garbetor.user.model.UserDetailsVO;
import com.garbetor.user.model.UserSession;
import com.garbetor.user.network.response.account.UserCustomerProfile;
import com.google.android.material.appbar.AppBarLayout;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProHomeHeaderTest {

    /** A pro user with several accounts, acting for a B2B one, sees its header; the header collapses to the toolbar's search. */
    @Test
    public void proUserSeesTheirBusinessAndSwitchesAccounts() throws Exception {
        // StubServer.start() returns an address, and that address becomes the base URL setting
        // that Environment reads for the app's requests.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers Picasso's provider under the app's authority, so image loading has an
        // initialized instance when the home screen builds.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0402";
        store.telephoneNumber = "(555) 010-0402";
        UserSession session = UserSession.getInstance();
        session.setLocalizedStore(store);
        UserDetailsVO details = new UserDetailsVO();
        details.userName = "Ann";
        details.lastName = "Lee";
        details.businessName = "Lee Builders";
        session.setUserDetailsVO(details);
        // A customer type of multiple, together with a saved profile of type B2B, is the state
        // under which the test expects the B2B header rather than the B2X one.
        session.setCustomerType(UserAccountUtils.CUSTOMER_TYPE_MULTIPLE);
        UserAccountUtils.Companion.saveSelectedCustomerProfile(new UserCustomerProfile("1", "", "B2B", "Lee Builders", "", "", ""));
        session.setUserSignedInStatus(true);

        // setup() takes the activity through create, start, resume and visible, so the header's
        // visibility and text are final when they are read.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View b2b = home.findViewById(R.id.home_b2b_header);
        assertEquals(View.VISIBLE, b2b.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.home_b2x_header).getVisibility());
        assertEquals("Lee Builders", ((TextView) b2b.findViewById(R.id.textBusinessName)).getText().toString());
        // The user line is the first name and the last name joined by a single space.
        assertEquals("Ann Lee", ((TextView) b2b.findViewById(R.id.textUserName)).getText().toString());
        // A single click both selects the chevron and starts the account selector.
        // getNextStartedActivity pops the recorded intent.
        b2b.findViewById(R.id.containerProfileSwitcher).performClick();
        assertTrue(b2b.findViewById(R.id.imageViewChevron).isSelected());
        assertEquals(AccountSelectorActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // expanded, the header shows the search bar; collapsed, the toolbar's search
        assertFalse(AbstractActivity.showSearch);
        ((AppBarLayout) home.findViewById(R.id.home_appbar)).setExpanded(false, false);
        // The collapse takes effect through work queued on the main looper, so the queue is
        // drained before the flag is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AbstractActivity.showSearch);
        controller.pause().stop().destroy();
    }
}
