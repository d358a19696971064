/*
 * Robolectric tests that sign a multi-account Pro user in against the local StubServer, pick one
 * business account, then open the member ID dialog from HomeActivity's navigation drawer and check
 * what it shows. setUp points Environment at the server and leaves a signed-in B2B session. Each
 * test then calls configure to fetch app configuration with chosen feature flags, and
 * openFromDrawer to build or reuse the home screen and return the dialog. Results are checked
 * through the dialog's views, with barcode and QR images decoded by ZXing, and through the intents
 * the home activity starts. tearDown clears the feature property, destroys both screens and signs
 * out, because UserSession is a singleton shared by every test.
 */
package com.garbetor.user.dialog;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.garbetor.Environment;
import com.garbetor.R;
import com.garbetor.core.models.ApplicationConfig;
import com.garbetor.home.activities.HomeActivity;
import com.garbetor.startup.network.appconfig.response.AppConfigData;
import com.garbetor.store.models.StoreVO;
import com.garbetor.user.auth.THDAuthUtils;
import com.garbetor.user.auth.multiaccount.AccountSelectorActivity;
import com.garbetor.user.model.UserSession;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProXtraIDFullScreenDialogTest {

    /**
     * Kept so tearDown can take the account selector through its lifecycle; setUp always builds
     * it.
     */
    private ActivityController<?> selectorController;
    /**
     * Null until the first openFromDrawer of a test; later calls reuse the same home screen, so
     * tearDown destroys it only when it was set.
     */
    private ActivityController<HomeActivity> homeController;

    /** The Pro user signs in and picks the business account Reyes Renovations (PX-40021). */
    @Before
    public void setUp() throws Exception {
        // StubServer.start returns the base URL that the app's network calls use; it is set before
        // sign-in because THDAuthUtils builds its requests from Environment.
        System.setProperty(Environment.BASE_URL_SETTING, StubServer.start());
        // Registers Picasso's content provider under this authority, so image loading in the
        // screens has a context to run with under Robolectric.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        StoreVO store = new StoreVO();
        store.recordId = "0401";
        store.number = "401";
        store.name = "Vinings";
        store.telephoneNumber = "(555) 010-0401";
        UserSession.getInstance().setLocalizedStore(store);
        THDAuthUtils.startLoginService("multi.pro@example.com", "Builder#2024");
        // Sign-in completes asynchronously; waitFor polls the session until it reports a signed-in
        // user, pumping the main looper between checks.
        waitFor(() -> UserSession.getInstance().hasUserSignedIn());
        selectorController = Robolectric.buildActivity(AccountSelectorActivity.class, new Intent()).setup();
        AccountSelectorActivity selector = (AccountSelectorActivity) selectorController.get();
        RecyclerView accounts = selector.findViewById(R.id.recyclerViewAccountList);
        // The selector's list fills only after its accounts load, so the test waits for all three
        // rows before searching them.
        waitFor(() -> accounts.getChildCount() == 3);
        for (int i = 0; i < accounts.getChildCount(); i++) {
            View row = accounts.getChildAt(i);
            // Each row's primary line is compared with the wanted business name, and only the
            // matching row is clicked; the loop does not stop at the match.
            if ("Reyes Renovations".equals(((TextView) row.findViewById(R.id.textViewPrimaryLine)).getText().toString())) {
                row.performClick();
            }
        }
        // Idling the main looper commits the fragment transaction, so the lookup by tag on the
        // next line finds the confirm dialog.
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) selector.getSupportFragmentManager().findFragmentByTag("ConfirmSelectionDialogFragment"))
                .requireView().findViewById(R.id.buttonConfirm).performClick();
        // Confirming the account is asynchronous; the session reports a B2B user only after it
        // completes, and the tests rely on that for the business name and account id.
        waitFor(() -> UserSession.getInstance().isB2BUser());
    }

    @After
    public void tearDown() {
        // configure sets this property; clearing it keeps one test's features out of the next
        // test's configuration fetch.
        System.clearProperty("stub.features");
        if (homeController != null) {
            // pause, stop and destroy walk the activity through its teardown in the order the
            // platform uses.
            homeController.pause().stop().destroy();
        }
        selectorController.pause().stop().destroy();
        // Signs out so that the next setUp starts from an empty UserSession.
        THDAuthUtils.clearUserData();
    }

    /**
     * Polls up to 1200 rounds, each sleeping 25 ms of real time and advancing the paused main
     * looper by 50 ms, so that both background network threads and posted main-thread work make
     * progress; after about 30 s real and 60 s looper time the final assert fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The stand-in's app configuration with these features on, as the app fetches it at start. */
    private static void configure(String features) throws Exception {
        // The property is set before the fetch so that the configuration returned below carries
        // these features.
        System.setProperty("stub.features", features);
        // Reads the configuration from the same AppConfig URL the app builds through Environment.
        try (InputStream in = new URL(Environment.getInstance().getCompleteUrl("AppConfig", null)).openStream()) {
            // Parses the body into AppConfigData and installs it in the ApplicationConfig
            // singleton, so screens opened afterwards see these features.
            ApplicationConfig.getInstance().setAppConfigData(new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), AppConfigData.class));
        }
    }

    /** Home's drawer item "Pro Xtra Member ID", picked as a user's tap does; the dialog it shows. */
    private ProXtraIDFullScreenDialog openFromDrawer() {
        if (homeController == null) {
            homeController = Robolectric.buildActivity(HomeActivity.class).setup();
        }
        HomeActivity home = homeController.get();
        // The drawer is opened and later closed without animation, so the menu action runs as it
        // would from an open drawer.
        home.drawer.openDrawer(GravityCompat.START, false);
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_pro_xtra_member_id, 0);
        home.drawer.closeDrawer(GravityCompat.START, false);
        // The dialog is shown through a fragment transaction; idling commits it so that it can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return (ProXtraIDFullScreenDialog) home.getSupportFragmentManager().findFragmentByTag("ProMemberId");
    }

    private static String decode(ImageView image) throws Exception {
        // The image must hold a BitmapDrawable; any other drawable type fails here with a
        // ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        // Copies every pixel into a row-major ARGB array with a stride equal to the width; for
        // example, a 400 by 100 bitmap fills 40,000 ints.
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer reduces the luminance to black and white, and MultiFormatReader tries
        // each format it supports, so the same helper reads both the linear barcode and the QR
        // code; it throws when no code is found.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    private static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.requireView().findViewById(id)).getText().toString();
    }

    @Test
    public void theDrawersMemberIdShowsTheAccountsBarcodeBrightUntilClosed() throws Exception {
        configure("ProXtraId");
        ProXtraIDFullScreenDialog dialog = openFromDrawer();
        assertEquals("Pro Xtra Member ID", ((Toolbar) dialog.requireView().findViewById(R.id.toolbarProXtraIdFullScreen)).getTitle().toString());
        assertEquals("Reyes Renovations", text(dialog, R.id.textViewBusinessName));
        assertEquals("Morgan Reyes", text(dialog, R.id.textViewCustomerName));
        assertEquals(dialog.getString(R.string.pro_xtra_id_scan_text), text(dialog, R.id.textViewScanInstruction));
        // Decoding the barcode back to the selected account's member number shows that the image
        // encodes the chosen account and not another.
        assertEquals("PX-40021", decode(dialog.requireView().findViewById(R.id.imageViewProXtraIdBarcode)));
        // A window screenBrightness of 1f is full brightness; the dialog sets it while it is
        // shown.
        assertEquals(1f, dialog.requireDialog().getWindow().getAttributes().screenBrightness, 0f);

        ((Toolbar) dialog.requireView().findViewById(R.id.toolbarProXtraIdFullScreen)).getMenu().performIdentifierAction(R.id.toolbar_close, 0);
        // Idling lets the close action's dismissal commit, after which the fragment is no longer
        // in the manager.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(homeController.get().getSupportFragmentManager().findFragmentByTag("ProMemberId"));
    }

    @Test
    public void theSignedIdIsAQrCodeOfTheUsersAccountAndARefusedOneOffersRefresh() throws Exception {
        // EnableSignedVID makes the dialog show a QR code obtained from the service instead of the
        // plain barcode.
        configure("ProXtraId,EnableSignedVID");
        String session = UserSession.getInstance().getAuthToken();
        // The real token is saved for later; the unknown token makes the service refuse the signed
        // ID request.
        UserSession.getInstance().setAuthToken("expired-session");
        ProXtraIDFullScreenDialog refused = openFromDrawer();
        View retry = refused.requireView().findViewById(R.id.containerBarcodeErrorRetry);
        waitFor(() -> retry.getVisibility() == View.VISIBLE);
        // On refusal the QR view is INVISIBLE, which keeps its space, while the retry container
        // shows.
        assertEquals(View.INVISIBLE, refused.requireView().findViewById(R.id.imageViewProXtraIdQRCode).getVisibility());

        UserSession.getInstance().setAuthToken(session);
        // Because the real token was restored first, the request repeated by refresh succeeds.
        refused.requireView().findViewById(R.id.textViewRefresh).performClick();
        ImageView qr = refused.requireView().findViewById(R.id.imageViewProXtraIdQRCode);
        // Both conditions are awaited because decode reads the drawable, which must be set as well
        // as visible.
        waitFor(() -> qr.getVisibility() == View.VISIBLE && qr.getDrawable() != null);
        assertEquals(View.GONE, retry.getVisibility());
        String token = decode(qr);
        // The decoded text is taken as a dotted token: the part before the first dot is
        // base64url-decoded and parsed as JSON, and its sub and acct claims must match the
        // session's user and account.
        JsonObject claims = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token.substring(0, token.indexOf('.'))), StandardCharsets.UTF_8)).getAsJsonObject();
        assertEquals(UserSession.getInstance().getUserId(), claims.get("sub").getAsString());
        assertEquals(UserSession.getInstance().getCustomerAccountId(), claims.get("acct").getAsString());
        refused.dismiss();
        // Dismissing and idling removes the dialog before tearDown destroys the home screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theIdIsSavedToTheWalletThenOffersToViewItThere() throws Exception {
        // EnableProXtraVirtualIdWallet makes the dialog offer a wallet button.
        configure("ProXtraId,EnableProXtraVirtualIdWallet");
        ProXtraIDFullScreenDialog dialog = openFromDrawer();
        ImageView button = dialog.requireView().findViewById(R.id.buttonSaveToGooglePay);
        // The button becomes visible only after the dialog has finished its setup, so the test
        // waits for it.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        // Before the pass is saved, the button shows the save artwork; getCreatedFromResId reports
        // which drawable resource it was built from.
        assertEquals(R.drawable.ic_save_to_google_pay_dark, shadowOf(button.getDrawable()).getCreatedFromResId());

        button.performClick();
        // The click starts an activity asynchronously: peek waits without consuming it, then
        // getNextStartedActivity takes it.
        waitFor(() -> shadowOf(homeController.get()).peekNextStartedActivity() != null);
        Intent save = shadowOf(homeController.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, save.getAction());
        // the wallet app opens the save link, which installs the pass
        try (InputStream in = new URL(save.getDataString()).openStream()) {
            // Reading the whole body completes the request against the server, which here plays
            // the wallet app's part.
            in.readAllBytes();
        }
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        // A second openFromDrawer reuses the home screen; the new dialog finds the pass saved and
        // shows the view artwork instead.
        ImageView again = openFromDrawer().requireView().findViewById(R.id.buttonSaveToGooglePay);
        waitFor(() -> again.getVisibility() == View.VISIBLE);
        assertEquals(R.drawable.ic_view_in_google_pay, shadowOf(again.getDrawable()).getCreatedFromResId());
    }
}
