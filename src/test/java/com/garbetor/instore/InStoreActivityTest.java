package com.garbetor.instore;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.savingscenter.activities.SavingsCenterActivity;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.model.UserSession;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InStoreActivityTest {

    @Test
    public void bottomNavigationsStoreModeOpensTheLandingThenTheStoresHomeAndItsVoiceSearch() throws Exception {
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "0401";
        store.name = "Cumberland";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);

        ActivityController<SavingsCenterActivity> savings = Robolectric.buildActivity(SavingsCenterActivity.class).setup();
        ((BottomNavigationView) savings.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.bottom_navigation_store_mode);
        Intent open = shadowOf(savings.get()).getNextStartedActivity();
        savings.pause().stop().destroy();
        ActivityController<InStoreActivity> controller = Robolectric.buildActivity(InStoreActivity.class, open).setup();
        InStoreActivity inStore = controller.get();
        assertEquals("Store Mode", ((TextView) inStore.findViewById(R.id.tv_landing_storemode)).getText().toString());

        inStore.findViewById(R.id.btn_continue_landing).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Cumberland #0401", ((TextView) inStore.findViewById(R.id.tv_store_home)).getText().toString());

        inStore.findViewById(R.id.iv_sv_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.inStoreVoiceSearchFragment,
                Navigation.findNavController(inStore, R.id.instore_nav_host).getCurrentDestination().getId());
        inStore.findViewById(R.id.iv_exit_fragment).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.inStoreHomeFragment,
                Navigation.findNavController(inStore, R.id.instore_nav_host).getCurrentDestination().getId());
        controller.pause().stop().destroy();
    }
}
