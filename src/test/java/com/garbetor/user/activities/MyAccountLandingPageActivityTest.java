package com.garbetor.user.activities;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.home.activities.StoreDetailActivity;
import com.garbetor.lists.ListOfListsActivityNew;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAccountLandingPageActivityTest {

    private ActivityController<MyAccountLandingPageActivity> landing;

    @Before
    public void setUp() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.address = "2450 Cumberland Pkwy";
        store.city = "Atlanta";
        store.stateProvince = "GA";
        store.postalCode = "30339";
        UserSession.getInstance().setLocalizedStore(store);
        landing = Robolectric.buildActivity(MyAccountLandingPageActivity.class, new Intent()).setup();
    }

    @After
    public void tearDown() {
        landing.pause().stop().destroy();
    }

    @Test
    public void myListsOpensTheListsScreen() {
        landing.get().findViewById(R.id.myac_mylists_LL).performClick();
        assertEquals(ListOfListsActivityNew.class.getName(),
                shadowOf(landing.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myStoreShowsTheUsersStore() {
        landing.get().findViewById(R.id.myac_mystore_LL).performClick();
        Intent opened = shadowOf(landing.get()).getNextStartedActivity();
        StoreDetailActivity detail = Robolectric.buildActivity(StoreDetailActivity.class, opened).setup().get();
        assertEquals("Vinings #401", ((TextView) detail.findViewById(R.id.store_detail_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.store_detail_my_store_tv).getVisibility());
    }
}
