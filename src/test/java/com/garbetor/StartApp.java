package com.garbetor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garbetor.startup.activities.StartupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README, "Start"): the app under Robolectric against the stand-in server,
 * opened as a launcher intent opens it. It walks the start as a user would (allows the phone
 * permission and notifications, declines location, types the postal code given by
 * -Dstart.search, 30339 by default, picks the first store) and prints the texts of each screen,
 * saving a screenshot of each in target/start-screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private final File screens = new File("target/start-screens");
    private int screenCount;

    @Test
    public void start() throws Exception {
        String url = StubServer.start();
        System.setProperty(Environment.BASE_URL_SETTING, url);
        System.setProperty("gcm.server.url", url);
        // the platform creates the manifest's content providers as the app starts; Robolectric doesn't
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21e0b7d4a8");
        screens.mkdirs();
        System.out.println("Stand-in server: " + url + "   application: " + app.getClass().getName());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartupActivity.class.getName());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Activity activity = Robolectric.buildActivity(StartupActivity.class, launcher).setup().get();
        FragmentActivity startup = (FragmentActivity) activity;
        waitUntil(() -> startup.getSupportFragmentManager().findFragmentByTag("deviceRegistration") != null);
        show(activity, "startup");
        Fragment registration = startup.getSupportFragmentManager().findFragmentByTag("deviceRegistration");
        click(registration.getChildFragmentManager(), "PushMessageCenterEnabled", AlertDialog.BUTTON_POSITIVE);

        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = next(activity);
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        System.out.println("> the system asks for " + String.join(", ", ask.requestedPermissions) + ": tapped \"Deny\"");
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        View search = waitForView(activity, R.id.loc_option_store_search_et);
        show(activity, "store choice");
        String postalCode = System.getProperty("start.search", "30339");
        ((EditText) search).setText(postalCode);
        System.out.println("> typed \"" + postalCode + "\" and pressed search");
        ((EditText) search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView stores = (ListView) waitForView(activity, R.id.start_up_store_search_listView);
        FragmentActivity flp = (FragmentActivity) activity;
        waitUntil(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0
                || flp.findViewById(R.id.store_search_error_or_warning_layout).getVisibility() == View.VISIBLE
                || hasDialog(flp.getSupportFragmentManager(), "confirmStoreDialog"));
        show(activity, "stores found");
        if (stores.getAdapter() == null || stores.getAdapter().getCount() == 0) {
            System.out.println("No store to pick: the start stops at the store choice.");
            return;
        }
        System.out.println("> picked the first store");
        stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
        activity = next(activity);
        // the home cards load their content from the services and their images
        for (int i = 0; i < 60; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        show(activity, "home");
    }

    private Activity next(Activity from) throws Exception {
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("> " + from.getClass().getSimpleName() + " opened " + intent.getComponent().getShortClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void click(FragmentManager fm, String tag, int button) {
        Dialog dialog = ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
        Button b = ((AlertDialog) dialog).getButton(button);
        System.out.println("> tapped \"" + b.getText() + "\"");
        b.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean hasDialog(FragmentManager fm, String tag) {
        return fm.findFragmentByTag(tag) != null;
    }

    private View waitForView(Activity activity, int id) throws InterruptedException {
        waitUntil(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    private void show(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\") ==");
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        String file = String.format("%02d-%s", ++screenCount, name.replace(' ', '-'));
        save(root, file);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("  [dialog]");
            printTexts(dialog.getWindow().getDecorView(), "    ");
            save(dialog.getWindow().getDecorView(), file + "-dialog");
        }
    }

    private void save(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  (screenshot " + file.getPath() + ")");
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString();
            if (text.isEmpty() && tv.getHint() != null) {
                text = "(hint) " + tv.getHint();
            }
            if (!text.isEmpty()) {
                System.out.println(indent + text.replace("\n", " / "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("the app did not get there");
        }
    }
}
