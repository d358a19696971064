package com.garbetor.localads;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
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

import java.time.Duration;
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
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        // the app configuration (the local ad's switch and service settings), as the start receives it
        ApplicationConfig.getInstance().setAppConfigData(RetrofitFactory.defaultBuilder(AppConfigWebInterface.class)
                .getAppConfig(Environment.getInstance().getCompleteUrl("AppConfig", null)).execute().body());
    }

    private static void store(String id, String name) {
        StoreVO store = new StoreVO();
        store.recordId = id;
        store.name = name;
        store.telephoneNumber = "(555) 010-" + id;
        UserSession.getInstance().setLocalizedStore(store);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    private static ViewPager pager(LocalAdNativeActivity ad) {
        ViewPagerContainer container = ad.findViewById(R.id.pager_container);
        return container == null ? null : container.getViewPager();
    }

    private static String dialogText(LocalAdNativeActivity ad) {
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
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_localad, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        LocalAdNativeActivity ad = Robolectric.buildActivity(LocalAdNativeActivity.class, open).setup().get();
        waitFor(() -> pager(ad) != null && pager(ad).getAdapter() != null);
        assertEquals("Vinings #0401", ((TextView) ad.findViewById(R.id.storeInformation)).getText().toString());
        assertTrue(ad.findViewById(R.id.buttonLocalAd).isSelected());
        // the store's two flyers, not its pro ad
        assertEquals(2, pager(ad).getAdapter().getCount());
        View first = pager(ad).getChildAt(0);
        assertEquals("Weekly Local Ad", ((TextView) first.findViewById(R.id.localad_promotion_header_textview)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.localad_promotion_daysleft_textview)).getText().toString()
                .matches("Ends today|\\d days? left"));
        first.performClick();
        Intent page = shadowOf(ad).getNextStartedActivity();
        assertEquals("com.garbetor.localads.activities.LocalAdPrintPodPLPActivity", page.getComponent().getClassName());
        assertEquals("5101", page.getStringExtra("LOCAL_AD_PRINT_POD_PROMOTION_CODE"));

        // the pro tab shows the pro ad, without the email sign-up
        ad.findViewById(R.id.buttonProLocalAd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.findViewById(R.id.buttonProLocalAd).isSelected());
        assertEquals(1, pager(ad).getAdapter().getCount());
        assertNull(ad.getSupportFragmentManager().findFragmentByTag("emailSignUpFragment"));
    }

    @Test
    public void aStoreWithOnlyACatalogShowsItAndOneWithoutAnAdSaysSo() throws Exception {
        store("0406", "Chelsea");
        LocalAdNativeActivity ad = Robolectric.buildActivity(LocalAdNativeActivity.class).setup().get();
        waitFor(() -> pager(ad) != null && pager(ad).getAdapter() != null);
        assertEquals("Seasonal Catalog", ((TextView) pager(ad).getChildAt(0)
                .findViewById(R.id.localad_promotion_header_textview)).getText().toString());
        ad.findViewById(R.id.buttonProLocalAd).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ad.getString(R.string.pro_local_ads_not_available), dialogText(ad));

        store("0405", "Ozarks");
        LocalAdNativeActivity none = Robolectric.buildActivity(LocalAdNativeActivity.class).setup().get();
        waitFor(() -> dialogText(none) != null);
        assertEquals(none.getString(R.string.local_ads_not_available), dialogText(none));
        assertNull(none.getSupportFragmentManager().findFragmentByTag("promotionsFragment"));
    }

    @Test
    public void emailSignUpChecksTheFormThenSignsUp() throws Exception {
        store("0401", "Vinings");
        LocalAdNativeActivity ad = Robolectric.buildActivity(LocalAdNativeActivity.class).setup().get();
        waitFor(() -> ad.findViewById(R.id.signup_button) != null);
        ((EditText) ad.findViewById(R.id.signup_name_et)).setText("Jane");
        ((EditText) ad.findViewById(R.id.signup_email_et)).setText("jane.doe@");
        ((EditText) ad.findViewById(R.id.signup_zipcode_et)).setText("30339");
        ad.findViewById(R.id.signup_button).performClick();
        assertEquals(ad.getString(R.string.nlocalad_signup_email_error),
                ((EditText) ad.findViewById(R.id.signup_email_et)).getError().toString());
        ((EditText) ad.findViewById(R.id.signup_email_et)).setText("jane.doe@example.com");
        ad.findViewById(R.id.signup_button).performClick();
        waitFor(() -> ad.findViewById(R.id.signup_confirmation_msg_tv).getVisibility() == View.VISIBLE);
        assertFalse(ad.findViewById(R.id.email_signup_form_ll).isShown());
    }
}
