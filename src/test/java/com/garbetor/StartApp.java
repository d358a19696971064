/*
 * Runs the app's first start as a scripted walk under Robolectric, printing each screen's texts
 * and saving a PNG of each. start points the app at the stub server and supplies what the platform
 * would: a content provider, a device id, a camera and permissions. It then moves from the startup
 * activity through registration, the location prompt and the store search to home, using next,
 * open and leave to build each activity and stop the one it covers. Steps keeps its own stack of
 * open activities, replays the step list, and after each step follows any activity or service the
 * app started. The controllers, requestCodes and services maps are shared by all of this, so every
 * activity must be built through open to be stopped or resumed later.
 */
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
import android.hardware.Camera;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.garbetor.startup.activities.StartupActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README, "Start"): the app under Robolectric against the stand-in server,
 * opened as a launcher intent opens it. It walks the start as a user would (allows the phone
 * permission and notifications, declines location, types the postal code given by
 * -Dstart.search, 30339 by default, picks the first place offered if the search names several,
 * then the first store) and prints the texts of each screen, saving a screenshot of each in
 * target/start-screens; the services that the app starts run as the platform runs them. After
 * home it carries out the steps of -Dstart.steps
 * ("menu:TITLE;tap:TEXT;type:TEXT;field:HINT=TEXT;back;wait;allow;deny;scan:CODE;say:WORDS;page:NAME=VALUE&...;push:PAYLOAD"),
 * printing the screen after each; push:PAYLOAD is a push message (JSON) arriving, whose notification is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the camera's frames turn into pictures for the visual search SDK's barcode detector, as on the phone
@org.robolectric.annotation.Config(shadows = {it.dralefen.sdk.ShadowNv21Image.class, com.garbetor.widgets.ShadowWidgetProviderUpdates.class})
public class StartApp {

    // Created in start. show names files in it by screenCount, so the screenshots sort in the
    // order they were taken.
    private final File screens = new File("target/start-screens");
    // Incremented before use, so the first screenshot is 01-startup.
    private int screenCount;
    // Keyed by identity, so each activity instance maps to exactly the controller that built it.
    // open fills it, leave drops finishing screens, and follow uses it to restart the screen
    // below.
    private final Map<Activity, ActivityController<? extends Activity>> controllers = new IdentityHashMap<>();
    /** The request code of each screen opened for a result, which it hands back to the screen below as it closes. */
    private final Map<Activity, Integer> requestCodes = new IdentityHashMap<>();
    /** The services that run, by class, and the id of the last start. */
    private final Map<Class<?>, org.robolectric.android.controller.ServiceController<? extends android.app.Service>> services = new java.util.HashMap<>();
    // Incremented before each startCommand, so start ids begin at 1 and never repeat within a run.
    private int startId;

    @Test
    public void start() throws Exception {
        // Both the app's base URL setting and the push server URL point at the stub server, so
        // every request the app makes goes there.
        String url = StubServer.start();
        System.setProperty(Environment.BASE_URL_SETTING, url);
        System.setProperty("gcm.server.url", url);
        // the platform creates the manifest's content providers as the app starts; Robolectric doesn't
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "com.garbetor.com.squareup.picasso");
        Application app = RuntimeEnvironment.getApplication();
        // Gives ANDROID_ID a fixed value before any activity reads it.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21e0b7d4a8");
        screens.mkdirs();
        System.out.println("Stand-in server: " + url + "   application: " + app.getClass().getName());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, StartupActivity.class.getName());
        // Granted up front so the app finds it already allowed. Location is left ungranted so the
        // next screen asks for it.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the phone has a back camera (Robolectric's), which the visual search SDK looks for
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        // Camera id 0 with a default CameraInfo, whose facing field defaults to
        // CAMERA_FACING_BACK.
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Built through open, so the activity gets the controller entry that leave and next need
        // later.
        Activity activity = open(Robolectric.buildActivity(StartupActivity.class, launcher));
        FragmentActivity startup = (FragmentActivity) activity;
        // The registration fragment appears only after some looper passes, so its tag is polled
        // before the dialog it hosts is clicked.
        waitUntil(() -> startup.getSupportFragmentManager().findFragmentByTag("deviceRegistration") != null);
        show(activity, "startup");
        Fragment registration = startup.getSupportFragmentManager().findFragmentByTag("deviceRegistration");
        // The dialog lives in the registration fragment's child fragment manager, not the
        // activity's.
        click(registration.getChildFragmentManager(), "PushMessageCenterEnabled", AlertDialog.BUTTON_POSITIVE);

        // Enabled before the next screen opens, so that screen sees GPS as on.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        activity = next(activity);
        // Robolectric shows no permission dialog; the shadow records the request the new screen
        // made, including the code it used.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        System.out.println("> the system asks for " + String.join(", ", ask.requestedPermissions) + ": tapped \"Deny\"");
        // The answer goes straight to the activity with the request's own code, so the activity
        // can match it to its request.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        // Waits until the store search field exists, since the screen may build it only after
        // handling the denial.
        View search = waitForView(activity, R.id.loc_option_store_search_et);
        show(activity, "store choice");
        String postalCode = System.getProperty("start.search", "30339");
        ((EditText) search).setText(postalCode);
        System.out.println("> typed \"" + postalCode + "\" and pressed search");
        ((EditText) search).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView stores = (ListView) waitForView(activity, R.id.start_up_store_search_listView);
        FragmentActivity flp = (FragmentActivity) activity;
        // Three outcomes end the wait: a filled store list, the error or warning layout becoming
        // visible, or the place-picking dialog. Any of them lets the flow go on.
        waitUntil(() -> stores.getAdapter() != null && stores.getAdapter().getCount() > 0
                || flp.findViewById(R.id.store_search_error_or_warning_layout).getVisibility() == View.VISIBLE
                || hasDialog(flp.getSupportFragmentManager(), "confirmStoreDialog"));
        show(activity, "stores found");
        if (hasDialog(flp.getSupportFragmentManager(), "confirmStoreDialog")) {
            // the search names several places: the first one offered is picked, as the first store is
            Dialog places = ((DialogFragment) flp.getSupportFragmentManager().findFragmentByTag("confirmStoreDialog")).getDialog();
            ListView list = places.findViewById(R.id.start_up_store_names_listView);
            // getView(0, null, list) builds the first row fresh from the adapter, so
            // performItemClick and describe get a real row view.
            View first = list.getAdapter().getView(0, null, list);
            System.out.println("> picked the first place, \"" + describe(first.findViewById(R.id.store_list_item_city)) + "\"");
            list.performItemClick(first, 0, 0);
            // Waits for the dialog to close and for the store search to settle again on either a
            // list or the error layout.
            waitUntil(() -> !places.isShowing() && (stores.getAdapter() != null && stores.getAdapter().getCount() > 0
                    || flp.findViewById(R.id.store_search_error_or_warning_layout).getVisibility() == View.VISIBLE));
            show(activity, "stores found");
        }
        // Reached both when the search found nothing and when it showed the error layout. The run
        // then ends without failing the test.
        if (stores.getAdapter() == null || stores.getAdapter().getCount() == 0) {
            System.out.println("No store to pick: the start stops at the store choice.");
            return;
        }
        System.out.println("> picked the first store");
        // Clicking row 0 with id 0 reaches the list's item click listener, which starts the next
        // screen that next waits for.
        stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
        activity = next(activity);
        // the home cards load their content from the services and their images; the services
        // that the app started on its way home run meanwhile
        Steps walk = new Steps(activity);
        // 60 rounds of a 25 ms sleep and 50 ms of looper time give background work about 1.5 s of
        // real time and 3 s of looper time. Started services are run in every round.
        for (int i = 0; i < 60; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            walk.runStartedServices();
        }
        show(activity, "home");
        // Empty by default, in which case the run ends at home.
        String steps = System.getProperty("start.steps", "").trim();
        if (!steps.isEmpty()) {
            // Split on ';' only, so a step's own text cannot contain a semicolon.
            walk.run(steps.split(";"));
        }
    }

    /** Carries out the steps of -Dstart.steps (see README, "Start") from home, as a user would. */
    private class Steps {
        /**
         * The top entry is the activity on screen and the bottom one starts as home. follow pushes
         * the screens it opens and pops finishing ones; push may empty the stack and refill it.
         */
        private final Deque<Activity> open = new ArrayDeque<>();
        /** The page that a submitted form left in each web view: the address the view loaded, the page's address and text. */
        private final Map<android.webkit.WebView, String[]> shownPages = new IdentityHashMap<>();
        /** The permission requests that the system has answered. */
        private final java.util.Set<ShadowActivity.PermissionsRequest> answered = java.util.Collections.newSetFromMap(new IdentityHashMap<>());

        Steps(Activity home) {
            open.push(home);
        }

        void run(String[] steps) throws Exception {
            // Blank entries, such as the one after a trailing ';', are skipped.
            for (String step : steps) {
                step = step.trim();
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println();
                System.out.println("> step \"" + step + "\"");
                String missing;
                try {
                    // settle and follow run only after a step succeeds, so a failed step leaves
                    // the screen as it was for the final printout.
                    missing = perform(step);
                    if (missing == null) {
                        settle();
                        follow();
                    }
                } catch (ClassNotFoundException e) {
                    // A ClassNotFoundException from follow, push or perform becomes a reason to
                    // stop, naming the class the app tried to open.
                    missing = "it opens " + e.getMessage() + ", which is not in the build";
                }
                if (missing != null) {
                    System.out.println("The step \"" + step + "\" can't go on: " + missing + ". The run stops here; the screen is:");
                    printTexts(window(open.peek()), "  ");
                    return;
                }
                // Only one screen left and it is finishing: the app has closed its last screen,
                // and there is nothing to go on with.
                if (open.size() == 1 && open.peek().isFinishing()) {
                    System.out.println("> " + open.peek().getClass().getSimpleName() + " closed: the app has left the screen, and the run stops here.");
                    return;
                }
                // The screenshot name is the step with every run of other characters turned into
                // '-'. For example, "tap:Sign In" gives "tap-Sign-In".
                show(open.peek(), step.replaceAll("[^A-Za-z0-9]+", "-"));
            }
        }

        /** Carries out one step; returns what was not found, or null. */
        private String perform(String step) throws Exception {
            Activity activity = open.peek();
            // Only the first colon splits. For example, "field:Email=a:b" has kind "field" and
            // argument "Email=a:b", while a step with no colon, such as "back", gets an empty
            // argument.
            int colon = step.indexOf(':');
            String kind = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            switch (kind) {
                case "menu":
                    return pickMenu(activity, arg);
                case "tap":
                    // Searches the top dialog when one shows, otherwise the activity's window, and
                    // takes the first visible match.
                    View view = find(window(activity), arg);
                    if (view == null) {
                        return "no visible view shows \"" + arg + "\"";
                    }
                    return tap(view);
                case "type":
                    EditText field = focusedField(window(activity));
                    if (field == null) {
                        return "no edit field";
                    }
                    field.setText(arg);
                    // The field's own IME action is sent. For example, a field set to
                    // IME_ACTION_SEARCH gets SEARCH, and one with no action, or with NONE, gets
                    // DONE.
                    int action = field.getImeOptions() & EditorInfo.IME_MASK_ACTION;
                    field.onEditorAction(action == EditorInfo.IME_ACTION_UNSPECIFIED || action == EditorInfo.IME_ACTION_NONE
                            ? EditorInfo.IME_ACTION_DONE : action);
                    return null;
                case "field":
                    int eq = arg.indexOf('=');
                    // For field:HINT=TEXT, everything before the first '=' is the hint. With no
                    // '=' the field is emptied.
                    String hint = eq < 0 ? arg : arg.substring(0, eq);
                    EditText hinted = fieldWithHint(window(activity), hint);
                    if (hinted == null) {
                        return "no edit field with the hint \"" + hint + "\"";
                    }
                    // Focused first, so a later type: step, which prefers the focused field,
                    // writes into this one.
                    hinted.requestFocus();
                    hinted.setText(eq < 0 ? "" : arg.substring(eq + 1));
                    return null;
                case "back":
                    // back goes to the top dialog when one shows, as the platform delivers back to
                    // the front window.
                    Dialog dialog = topDialog(activity);
                    if (dialog != null) {
                        dialog.onBackPressed();
                    } else {
                        activity.onBackPressed();
                    }
                    return null;
                case "scroll":
                    View scrolling = scrollable(window(activity));
                    if (scrolling == null) {
                        return "nothing on the screen scrolls down";
                    }
                    // Scrolls down by half the view's height, for example 400 px for an 800 px
                    // tall list.
                    scrolling.scrollBy(0, scrolling.getHeight() / 2);
                    return null;
                case "wait":
                    // About 1 s of real time and 2 s of looper time. Started services are not run
                    // here; settle runs them after the step, as after every step.
                    for (int i = 0; i < 40; i++) {
                        Thread.sleep(25);
                        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                    }
                    return null;
                case "allow":
                case "deny":
                    ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
                    // Set.add returns false for a request already answered, so a second allow or
                    // deny with no new request reports that nothing was asked.
                    if (ask == null || !answered.add(ask)) {
                        return "no permission was asked for";
                    }
                    int[] results = new int[ask.requestedPermissions.length];
                    // Every requested permission gets the same answer, all granted or all denied.
                    java.util.Arrays.fill(results, kind.equals("allow") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    if (kind.equals("allow")) {
                        // Granted on the application too, so later permission checks agree with
                        // the answer.
                        shadowOf(activity.getApplication()).grantPermissions(ask.requestedPermissions);
                    }
                    System.out.println("> the system asks for " + String.join(", ", ask.requestedPermissions) + ": tapped \"" + kind + "\"");
                    // the system's dialog covers the screen while it asks, as the platform pauses and resumes it
                    ActivityController<? extends Activity> asking = controllers.get(activity);
                    if (asking != null) {
                        asking.pause();
                    }
                    // the system's permission screen answers the request that the activity started, which ends it
                    Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.requestedPermissions)
                            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
                    // The request intent is rebuilt the way the platform builds it for
                    // requestPermissions, so the shadow can match the result to the activity's
                    // pending request.
                    shadowOf(activity).receiveResult(activity.getPackageManager().buildRequestPermissionsIntent(ask.requestedPermissions),
                            Activity.RESULT_OK, answer);
                    // The activity is resumed only if handling the answer did not make it finish.
                    if (asking != null && !activity.isFinishing()) {
                        asking.resume();
                    }
                    return null;
                case "scan":
                    return scan(activity, arg);
                case "page":
                    return submitPage(activity, arg);
                case "say":
                    // the microphone hears the words (the audio carries them as text), then silence
                    byte[] words = arg.getBytes(java.nio.charset.StandardCharsets.UTF_8);
                    // A one-element array lets the anonymous source flip it. Only the first read
                    // carries the words; every later read is silence.
                    boolean[] said = {false};
                    ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
                        @Override
                        public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                            // The whole requested range is zeroed first, so a buffer longer than
                            // the words is padded with silence. Returning the full size makes
                            // every read look complete.
                            java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 0);
                            if (!said[0]) {
                                said[0] = true;
                                // Words longer than the buffer are cut off at sizeInBytes.
                                System.arraycopy(words, 0, audioData, offsetInBytes, Math.min(words.length, sizeInBytes));
                            }
                            return sizeInBytes;
                        }
                    });
                    System.out.println("> said \"" + arg + "\"");
                    return null;
                case "widget":
                    return addWidget();
                case "push":
                    return push(arg);
                default:
                    return "no such step (menu:, tap:, type:, field:, back, scroll, wait, allow, deny, scan:, say:, page:, widget, push:)";
            }
        }

        /**
         * The screen's web page gets its form submitted with the fields (NAME=VALUE&...), as the web
         * view would submit it (Robolectric's web view fetches nothing): the page's form that has
         * those fields (else its first; a page of links, its own address), with its method (GET puts
         * the fields in the query), its action and its own fields' values (hidden ones too), with the
         * site's cookies, keeping those it sets; the answer is the page shown next, and its script
         * calls of the screen's JavaScript bridges run.
         */
        private String submitPage(Activity activity, String form) throws Exception {
            // The first web view anywhere in the window, whether hidden or not.
            android.webkit.WebView web = first(activity.getWindow().getDecorView(), android.webkit.WebView.class, false);
            if (web == null || shadowOf(web).getLastLoadedUrl() == null) {
                return "this screen shows no web page";
            }
            String loaded = shadowOf(web).getLastLoadedUrl();
            String[] shown = shownPages.get(web);
            // The page is fetched again only when the view has loaded a new address since the last
            // submit. Otherwise the page the last submit left is the one whose form is used.
            if (shown == null || !shown[0].equals(loaded)) {
                String[] page = fetch("GET", loaded, null, shadowOf(web).getLastAdditionalHttpHeaders());
                shown = new String[]{loaded, page[0], page[1]};
            }
            // Keeps the given order. A name without '=' gets an empty value, so "q" sends q with
            // no value.
            Map<String, String> given = new java.util.LinkedHashMap<>();
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                given.put(pair[0], pair.length > 1 ? pair[1] : "");
            }
            String attributes = "";
            Map<String, String> values = null;
            // (?is) makes the match case-insensitive and lets '.' span lines, so a form spread
            // over several lines still matches. Group 1 is the form tag's attributes and group 2
            // its content.
            java.util.regex.Matcher forms = java.util.regex.Pattern.compile("(?is)<form\\b([^>]*)>(.*?)</form>").matcher(shown[2]);
            while (forms.find()) {
                Map<String, String> fields = new java.util.LinkedHashMap<>();
                java.util.regex.Matcher input = java.util.regex.Pattern.compile("(?is)<input\\b([^>]*)>|<textarea\\b([^>]*)>(.*?)</textarea>").matcher(forms.group(2));
                while (input.find()) {
                    // Group 1 holds an input's attributes. Group 2 holds a textarea's attributes,
                    // and group 3 its text.
                    String tag = input.group(1) != null ? input.group(1) : input.group(2);
                    String type = attribute(tag, "type", "text").toLowerCase(java.util.Locale.ROOT);
                    // Buttons, image and file inputs send no value. A checkbox or radio counts
                    // only when checked, and sends "on" when it has no value attribute.
                    if (attribute(tag, "name", null) != null && !type.matches("submit|button|reset|image|file")
                            && (!type.matches("checkbox|radio") || tag.matches("(?is).*\\schecked\\b.*"))) {
                        fields.put(attribute(tag, "name", null), input.group(1) != null ? attribute(tag, "value", type.matches("checkbox|radio") ? "on" : "") : unescape(input.group(3)));
                    }
                }
                // The first form is taken, then replaced only while the chosen one lacks a given
                // name and the new one has them all. So the first form holding every given name
                // wins, or else the first form on the page.
                if (values == null || !values.keySet().containsAll(given.keySet()) && fields.keySet().containsAll(given.keySet())) {
                    attributes = forms.group(1);
                    values = fields;
                }
            }
            // With no form on the page, only the given fields are sent, to the page's own address.
            values = values == null ? new java.util.LinkedHashMap<>() : values;
            // Given values override the form's own; names the form lacks are added after its
            // fields.
            values.putAll(given);
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> field : values.entrySet()) {
                body.append(body.length() == 0 ? "" : "&").append(java.net.URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                        .append(java.net.URLEncoder.encode(field.getValue(), "UTF-8"));
            }
            String action = attribute(attributes, "action", "");
            // The action resolves against the page's address: action "next" on a page at /a/b
            // gives /a/next. With no action, the form is sent back to the page itself.
            String url = action.isEmpty() ? shown[1] : new java.net.URL(new java.net.URL(shown[1]), action).toString();
            // Any method other than post, in any case, is treated as GET, and so is a form without
            // a method.
            boolean get = !attribute(attributes, "method", "get").equalsIgnoreCase("post");
            // For GET, the page's own query and fragment are cut off and the fields become the new
            // query. POST drops only the fragment and sends the fields as the body.
            String[] answer = get ? fetch("GET", url.split("[?#]")[0] + "?" + body, null, null) : fetch("POST", url.split("#")[0], body.toString(), null);
            // Stored under the address the view loaded, so the next page: step on the same view
            // goes on from this answer.
            shownPages.put(web, new String[]{loaded, answer[0], answer[1]});
            String page = answer[1];
            // Scripts are stripped first, then tags, and whitespace is collapsed, so only the
            // page's readable text is printed.
            System.out.println("> submitted the page's form (" + (get ? "GET " : "POST ") + answer[0] + "); the page reads: "
                    + page.replaceAll("(?s)<script.*?</script>", "").replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim());
            // Finds script calls of the form window.NAME.METHOD('ARG') with one single-quoted
            // argument. Each is invoked on the bridge registered under NAME, if there is one,
            // through its public one-String method.
            java.util.regex.Matcher call = java.util.regex.Pattern.compile("window\\.(\\w+)\\.(\\w+)\\('([^']*)'\\)").matcher(page);
            while (call.find()) {
                Object bridge = shadowOf(web).getJavascriptInterface(call.group(1));
                if (bridge != null) {
                    bridge.getClass().getMethod(call.group(2), String.class).invoke(bridge, call.group(3));
                }
            }
            return null;
        }

        /** Fetches a page with the site's cookies, keeping those it sets; returns its address (after redirects) and text. */
        private String[] fetch(String method, String url, String body, Map<String, String> headers) throws java.io.IOException {
            // Redirects are followed by HttpURLConnection's default, and the final address is read
            // back at the end.
            java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
            connection.setRequestMethod(method);
            // Cookies come from the web view's CookieManager, so these requests share the session
            // the app's web view holds.
            String cookies = android.webkit.CookieManager.getInstance().getCookie(url);
            if (cookies != null) {
                connection.setRequestProperty("Cookie", cookies);
            }
            // Extra headers are passed only for the first GET of a loaded page: the ones the app
            // gave with loadUrl.
            if (headers != null) {
                headers.forEach(connection::setRequestProperty);
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // The body is written before the response is read; reading the input stream then
                // completes the request.
                connection.getOutputStream().write(body.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            }
            String page;
            try (java.io.InputStream in = connection.getInputStream()) {
                page = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
            }
            // Every Set-Cookie is stored under the requested URL, not the address reached after
            // redirects.
            for (Map.Entry<String, java.util.List<String>> header : connection.getHeaderFields().entrySet()) {
                if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
                    header.getValue().forEach(cookie -> android.webkit.CookieManager.getInstance().setCookie(url, cookie));
                }
            }
            // Read after the response, so getURL gives the address after any redirects.
            return new String[]{connection.getURL().toString(), page};
        }

        /**
         * The device's camera sees the code: the screen's open camera gets a preview frame (NV21)
         * that shows it as a barcode (UPC-A for 12 digits, EAN-13 for 13, else Code 128).
         */
        private String scan(Activity activity, String code) throws Exception {
            Camera camera = null;
            // Walks the activity's class and its superclasses looking for a Camera field. The
            // inner loop runs through all of a class's fields, so the last Camera field of the
            // first class that declares one is used.
            for (Class<?> c = activity.getClass(); c != null && camera == null; c = c.getSuperclass()) {
                for (java.lang.reflect.Field field : c.getDeclaredFields()) {
                    if (field.getType() == Camera.class) {
                        field.setAccessible(true);
                        camera = (Camera) field.get(activity);
                    }
                }
            }
            // the visual search SDK's camera screen (image search) shows its preview in a view of its own
            it.dralefen.sdk.internal.DralefenCameraPreview preview = camera != null ? null
                    : first(activity.getWindow().getDecorView(), it.dralefen.sdk.internal.DralefenCameraPreview.class, true);
            if (camera == null && preview == null) {
                return "this screen has no open camera";
            }
            // Without the preview view, the camera's preview size sets the frame, or 640x480 when
            // it reports none.
            Camera.Size size = preview != null ? null : camera.getParameters().getPreviewSize();
            int width = preview != null ? preview.getPreviewWidth() : size == null ? 640 : size.width;
            int height = preview != null ? preview.getPreviewHeight() : size == null ? 480 : size.height;
            // A 12-digit code is drawn as UPC-A and a 13-digit one as EAN-13. Anything else, for
            // example "AB12", becomes Code 128.
            BarcodeFormat format = code.matches("\\d{12}") ? BarcodeFormat.UPC_A
                    : code.matches("\\d{13}") ? BarcodeFormat.EAN_13 : BarcodeFormat.CODE_128;
            // The bars take three quarters of the frame's width and a third of its height: 480x160
            // on a 640x480 frame.
            BitMatrix bars = new MultiFormatWriter().encode(code, format, width * 3 / 4, height / 3);
            // NV21 holds a full-size Y plane followed by interleaved V and U at quarter
            // resolution, so 640x480 needs 307200 + 153600 = 460800 bytes.
            byte[] nv21 = new byte[width * height * 3 / 2];
            // Y = 255 makes the whole frame white, and the chroma bytes at 128 make it colourless.
            java.util.Arrays.fill(nv21, (byte) 255);
            java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
            // Centred in the frame: on a 640x480 frame with 480x160 bars, left is 80 and top is
            // 160.
            int left = (width - bars.getWidth()) / 2;
            int top = (height - bars.getHeight()) / 2;
            for (int y = 0; y < bars.getHeight(); y++) {
                for (int x = 0; x < bars.getWidth(); x++) {
                    // Only the Y plane is drawn on, black where the matrix is set and white
                    // elsewhere.
                    nv21[(top + y) * width + left + x] = bars.get(x, y) ? 0 : (byte) 255;
                }
            }
            System.out.println("> the camera sees the barcode " + code);
            if (preview != null) {
                // The visual search SDK's preview receives the frame directly, together with a
                // camera opened for the call.
                preview.onPreviewFrame(nv21, Camera.open());
                return null;
            }
            // The camera's registered preview callback gets the frame, as the hardware would
            // deliver it.
            shadowOf(camera).invokePreviewCallback(nv21);
            return null;
        }

        /** The dialog on top if one shows, else the activity's window. */
        private View window(Activity activity) {
            Dialog dialog = topDialog(activity);
            if (dialog != null) {
                return dialog.getWindow().getDecorView();
            }
            return activity.getWindow().getDecorView();
        }

        private String pickMenu(Activity activity, String title) {
            // Both are searched in the activity's own window, hidden or not; a dialog on top does
            // not hide the drawer.
            DrawerLayout drawer = first(activity.getWindow().getDecorView(), DrawerLayout.class, false);
            NavigationView nav = first(activity.getWindow().getDecorView(), NavigationView.class, false);
            if (drawer == null || nav == null) {
                return "this screen has no navigation drawer";
            }
            // Opened without animation and idled, so the menu is laid out before the item is
            // looked for.
            drawer.openDrawer(GravityCompat.START, false);
            shadowOf(Looper.getMainLooper()).idle();
            MenuItem item = menuItem(nav.getMenu(), title);
            if (item == null) {
                // Closed again when the item is missing, so a failed step leaves the screen as it
                // was.
                drawer.closeDrawer(GravityCompat.START, false);
                return "the drawer has no item \"" + title + "\"";
            }
            System.out.println("> opened the drawer and picked \"" + item.getTitle() + "\"");
            // performIdentifierAction reaches the navigation view's item selection listener, which
            // acts as a tapped item would.
            nav.getMenu().performIdentifierAction(item.getItemId(), 0);
            drawer.closeDrawer(GravityCompat.START, false);
            return null;
        }

        private MenuItem menuItem(Menu menu, String title) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                // A visible item's title matches with case and outer spaces ignored. Each item is
                // checked before its submenu, which is searched depth-first.
                if (item.isVisible() && item.getTitle() != null && item.getTitle().toString().trim().equalsIgnoreCase(title.trim())) {
                    return item;
                }
                MenuItem inner = item.hasSubMenu() ? menuItem(item.getSubMenu(), title) : null;
                if (inner != null) {
                    return inner;
                }
            }
            return null;
        }

        /** Taps the view, or the row or clickable view that holds it; returns why a disabled one takes no tap, or null. */
        private String tap(View view) {
            // a finger's touch reaches the view's own touch listener first, as some buttons act on it
            Boolean touched = view.isEnabled() ? touch(view) : null;
            if (Boolean.TRUE.equals(touched)) {
                System.out.println("> tapped \"" + describe(view) + "\"");
                return null;
            }
            // Climbs from the view through its ancestors. child is the previous view, so inside a
            // list it is the row that holds the tapped view.
            for (View v = view, child = null; v != null; child = v, v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                // A row is clicked through its list, so the item click listener runs with the
                // row's position and id.
                if (v instanceof AdapterView && child != null) {
                    AdapterView<?> list = (AdapterView<?>) v;
                    int position = list.getPositionForView(child);
                    System.out.println("> tapped the row \"" + describe(view) + "\"");
                    list.performItemClick(child, position, list.getItemIdAtPosition(position));
                    return null;
                }
                // The nearest clickable ancestor takes the tap, as touches reach it on the
                // platform. A disabled one ends the step with a reason instead.
                if (v.isClickable() || v.hasOnClickListeners()) {
                    if (!v.isEnabled()) {
                        return "\"" + describe(view) + "\" is disabled and takes no tap";
                    }
                    System.out.println("> tapped \"" + describe(view) + "\"");
                    v.performClick();
                    return null;
                }
            }
            // Nothing clickable above: the view still gets performClick, and the note tells when
            // no touch listener was there either.
            System.out.println("> tapped \"" + describe(view) + "\"" + (touched == null ? " (nothing there takes a tap)" : ""));
            view.performClick();
            return null;
        }

        /**
         * Hands the view's touch listener a finger's press and lift, as the platform's touch dispatch does before
         * the view's own handling; true when the listener took the touch, so that no click follows, null when the
         * view has no touch listener.
         */
        private Boolean touch(View view) {
            try {
                // mListenerInfo and its mOnTouchListener are private fields of View, read by
                // reflection because View has no getter. Any reflection failure counts as having
                // no listener.
                java.lang.reflect.Field info = View.class.getDeclaredField("mListenerInfo");
                info.setAccessible(true);
                Object listeners = info.get(view);
                if (listeners == null) {
                    return null;
                }
                java.lang.reflect.Field field = listeners.getClass().getDeclaredField("mOnTouchListener");
                field.setAccessible(true);
                View.OnTouchListener listener = (View.OnTouchListener) field.get(listeners);
                if (listener == null) {
                    return null;
                }
                // Both events use the same time and press at the view's centre, for example (50,
                // 20) on a 100x40 view.
                long now = android.os.SystemClock.uptimeMillis();
                boolean taken = false;
                for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                    android.view.MotionEvent event = android.view.MotionEvent.obtain(now, now, action, view.getWidth() / 2f, view.getHeight() / 2f, 0);
                    // The touch counts as taken when either the press or the lift was consumed.
                    taken |= listener.onTouch(view, event);
                    event.recycle();
                }
                return taken;
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }

        /** Opens the screen that the last step started, if any, as the platform would. */
        private void follow() throws Exception {
            Activity current = open.peek();
            // The activity's own started intents come first, then the application's, which covers
            // screens started from a non-activity context. Whichever was peeked is then consumed,
            // so it is not followed twice.
            Intent intent = shadowOf(current).peekNextStartedActivity();
            if (intent == null) {
                intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
                if (intent != null) {
                    shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            } else {
                shadowOf(current).getNextStartedActivity();
            }
            // Read to learn whether the screen was started for a result and with which request
            // code.
            org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(current).getNextStartedActivityForResult();
            if (intent != null && intent.getComponent() != null) {
                System.out.println("> " + current.getClass().getSimpleName() + " opened " + intent.getComponent().getShortClassName());
                // Throws ClassNotFoundException when the started class is not in the build, which
                // run turns into a reason to stop.
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The current screen is stopped before the new one is set up, as the platform
                // stops a covered screen.
                leave(current);
                open.push(open(Robolectric.buildActivity(cls, intent)));
                // The request code is kept only when the for-result intent is the one being opened
                // and its code is not negative.
                if (forResult != null && forResult.requestCode >= 0 && forResult.intent.filterEquals(intent)) {
                    requestCodes.put(open.peek(), forResult.requestCode);
                }
                settle();
            } else if (intent != null && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
                System.out.println("> " + current.getClass().getSimpleName() + " asked the system for " + intent);
            }
            if (open.size() > 1 && open.peek().isFinishing()) {
                // Pops every finishing screen, so a chain of screens that finish together all
                // close. Each one that was opened for a result hands it to the screen below before
                // that screen resumes.
                while (open.size() > 1 && open.peek().isFinishing()) {
                    Activity closed = open.pop();
                    leave(closed);
                    System.out.println("> " + closed.getClass().getSimpleName() + " closed");
                    Integer requestCode = requestCodes.remove(closed);
                    if (requestCode != null) {
                        // as the platform does, the screen below hears the result before it resumes
                        shadowOf(open.peek()).callOnActivityResult(requestCode, shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
                    }
                }
                // The screen left on top was stopped when it was covered, so it goes through
                // restart, start and resume, the order the platform uses.
                controllers.get(open.peek()).restart().start().resume();
            }
        }

        /**
         * A push message arrives as GCM delivers it (action com.google.android.c2dm.intent.RECEIVE
         * with the payload extra, to the service that the manifest names for it), and the user taps
         * the notification that the app posts: its content intent is fired, and the screens that it
         * opens replace the app's task, as the platform's new task does.
         */
        private String push(String payload) throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // The message is sent as an explicit service intent to the app's own package.
            Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName()).putExtra("payload", payload);
            // The service is found by resolving the intent against the manifest, and the first
            // match receives the message.
            java.util.List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryIntentServices(message, 0);
            if (receivers.isEmpty()) {
                return "the app has no service for push messages";
            }
            org.robolectric.shadows.ShadowNotificationManager notifications =
                    shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
            // Notifications already posted are recorded, so the new one can be told apart by
            // identity afterwards.
            java.util.List<android.app.Notification> before = notifications.getAllNotifications();
            System.out.println("> a push message arrives: " + payload);
            app.startService(message.setClassName(app, receivers.get(0).serviceInfo.name));
            settle();
            android.app.Notification posted = null;
            // The last notification not seen before the message is the one taken.
            for (android.app.Notification notification : notifications.getAllNotifications()) {
                if (before.stream().noneMatch(shown -> shown == notification)) {
                    posted = notification;
                }
            }
            if (posted == null || posted.contentIntent == null) {
                return "the app posted no notification that opens anything";
            }
            System.out.println("> the app posts the notification \"" + posted.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                    + "\": " + posted.extras.getCharSequence(android.app.Notification.EXTRA_TEXT) + "; tapped it");
            Intent[] opened = shadowOf(posted.contentIntent).getSavedIntents();
            for (Intent intent : opened) {
                // Each class is loaded before anything is sent, so a screen missing from the build
                // stops the step with nothing changed.
                Class.forName(intent.getComponent().getClassName()); // each screen it opens is in the build
            }
            posted.contentIntent.send();
            // Sending the pending intent queues its screens on the application. They are cleared
            // and opened below by hand, in the pending intent's order.
            shadowOf(app).clearNextStartedActivities(); // the notification's screens, opened below in their order
            // Only the first intent's flags decide. With FLAG_ACTIVITY_CLEAR_TASK, every open
            // screen is finished and torn down, leaving the stack empty.
            if ((opened[0].getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                while (!open.isEmpty()) {
                    Activity closed = open.pop();
                    closed.finish();
                    leave(closed);
                }
            }
            for (Intent intent : opened) {
                System.out.println("> the notification opened " + intent.getComponent().getShortClassName());
                if (!open.isEmpty()) {
                    // Each new screen covers the one before it, so the previous top is stopped
                    // first.
                    leave(open.peek());
                }
                open.push(open(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)));
                settle();
            }
            return null;
        }

        /**
         * The user adds the special buy app widget to the home screen: the launcher binds it, its
         * provider updates it, and the widget's texts are printed.
         */
        private String addWidget() throws InterruptedException {
            org.robolectric.shadows.ShadowAppWidgetManager widgets = shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
            // Binds a widget with that provider and layout and runs the provider's update. The
            // returned id reads back the widget's views.
            int id = widgets.createWidget(com.garbetor.widgets.sbotd.providers.SBOTDAppWidget.class, R.layout.sbotdapp_widget);
            settle();
            System.out.println("> the home screen's special buy widget shows:");
            printTexts(widgets.getViewFor(id), "  ");
            return null;
        }

        private void settle() throws InterruptedException {
            // 20 rounds of 20 ms real time and 50 ms looper time, about 0.4 s and 1 s. Started
            // services run in every round, so work the app hands to them finishes before the
            // screen is read.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                runStartedServices();
            }
        }

        /**
         * Runs the services that the app started, its own and its SDKs' (a work service to its end),
         * as the platform would: a service already running hears the new start.
         */
        private void runStartedServices() {
            // Drains the application's queue of started services; a service started while this
            // loop runs is picked up in the same loop.
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                try {
                    Class<?> cls = service.getComponent() == null ? null : Class.forName(service.getComponent().getClassName());
                    // Each intent gets a fresh IntentService instance. Its onHandleIntent runs on
                    // a separate thread that is joined, so the work is done before the loop goes
                    // on, and the instance is then destroyed.
                    if (cls != null && android.app.IntentService.class.isAssignableFrom(cls)) {
                        // on the service's own worker thread, as the platform runs it
                        org.robolectric.android.controller.IntentServiceController<? extends android.app.IntentService> controller =
                                Robolectric.buildIntentService(cls.asSubclass(android.app.IntentService.class), service).create();
                        // onHandleIntent is protected, so it is called through reflection.
                        java.lang.reflect.Method handle = android.app.IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
                        handle.setAccessible(true);
                        Intent started = service;
                        Thread worker = new Thread(() -> {
                            try {
                                handle.invoke(controller.get(), started);
                            } catch (ReflectiveOperationException e) {
                                // The cause is thrown so the service's own exception shows rather
                                // than the reflection wrapper. It is thrown on the worker thread
                                // and does not reach this loop.
                                throw new IllegalStateException(e.getCause());
                            }
                        });
                        worker.start();
                        worker.join();
                        controller.destroy();
                    } else if (cls != null && android.app.Service.class.isAssignableFrom(cls)) {
                        org.robolectric.android.controller.ServiceController<? extends android.app.Service> running = services.get(cls);
                        // A service that stopped itself is destroyed and built anew, as the
                        // platform creates a stopped service again on its next start.
                        if (running != null && shadowOf(running.get()).isStoppedBySelf()) {
                            running.destroy();
                            running = null;
                        }
                        if (running == null) {
                            running = Robolectric.buildService(cls.asSubclass(android.app.Service.class), service).create();
                            services.put(cls, running);
                        }
                        // A service that is still running keeps its instance and only hears the
                        // new start, with the next start id.
                        running.withIntent(service).startCommand(0, ++startId);
                    }
                } catch (InterruptedException | NoSuchMethodException e) {
                    throw new IllegalStateException(e);
                } catch (ClassNotFoundException e) {
                    // A started class missing from the build is reported and skipped, and the
                    // queue goes on.
                    System.out.println("> the app started " + service.getComponent().getClassName() + ", which is not in the build");
                }
            }
        }
    }

    private static String describe(View view) {
        // A text view gives its text, any other view its content description. An empty edit field
        // falls back to its hint, and the class name is used when neither is set.
        CharSequence text = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (view instanceof EditText && text.length() == 0) {
            text = ((EditText) view).getHint();
        }
        return text == null ? view.getClass().getSimpleName() : text.toString();
    }

    /** The first visible view that can scroll further down. */
    private static View scrollable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // canScrollVertically(1) asks whether the view can scroll further down. Parents are
        // checked before their children, so the outermost such view wins.
        if (view.canScrollVertically(1)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first visible view whose text (an empty field's hint) or content description is the given text. */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : null;
        // Every EditText is a TextView here, so shown is never null at this point.
        if (view instanceof EditText && shown.length() == 0) {
            shown = ((EditText) view).getHint(); // an empty field shows its hint
        }
        CharSequence description = view.getContentDescription();
        // Whole text only, ignoring case and outer spaces: "sign in " finds "Sign In" but not
        // "Sign In Now". A parent that matches is returned before its children are searched.
        if (shown != null && shown.toString().trim().equalsIgnoreCase(text.trim())
                || description != null && description.toString().trim().equalsIgnoreCase(text.trim())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The value of an HTML tag's attribute, or the default. */
    private static String attribute(String tag, String name, String otherwise) {
        // The name must start the tag string or follow whitespace, so "name" does not match inside
        // "data-name". The value may be double-quoted, single-quoted, or bare up to whitespace or
        // '>'.
        java.util.regex.Matcher value = java.util.regex.Pattern.compile("(?is)(?:^|\\s)" + name + "\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(tag);
        return !value.find() ? otherwise : unescape(value.group(1) != null ? value.group(1) : value.group(2) != null ? value.group(2) : value.group(3));
    }

    private static String unescape(String html) {
        // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" rather than "<".
        return html.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static EditText focusedField(View root) {
        View focused = root.findFocus();
        // Falls back to the first visible edit field when focus is on something else or on
        // nothing.
        return focused instanceof EditText ? (EditText) focused : first(root, EditText.class, true);
    }

    private static EditText fieldWithHint(View view, String hint) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Hints are compared whole, ignoring case and outer spaces, as in find.
        if (view instanceof EditText && ((EditText) view).getHint() != null
                && ((EditText) view).getHint().toString().trim().equalsIgnoreCase(hint.trim())) {
            return (EditText) view;
        }
        // a material text field's layout takes its field's hint
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getEditText() != null && ((TextInputLayout) view).getHint() != null
                && ((TextInputLayout) view).getHint().toString().trim().equalsIgnoreCase(hint.trim())) {
            return ((TextInputLayout) view).getEditText();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = fieldWithHint(group.getChildAt(i), hint);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the given class, visible ones only if asked. */
    private static <T> T first(View view, Class<T> cls, boolean visible) {
        // With visible false, hidden subtrees are searched too. The walk is depth-first, and a
        // parent is checked before its children.
        if (visible && view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (cls.isInstance(view)) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = first(group.getChildAt(i), cls, visible);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private Activity next(Activity from) throws Exception {
        // Waits until the screen has started another one, then consumes that intent so it is not
        // seen twice.
        waitUntil(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        System.out.println("> " + from.getClass().getSimpleName() + " opened " + intent.getComponent().getShortClassName());
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // The old screen is stopped, or destroyed if it is finishing, before the new one is set
        // up.
        leave(from);
        return open(Robolectric.buildActivity(cls, intent));
    }

    /** Creates and shows the activity, keeping its controller to stop it as the platform would. */
    private Activity open(ActivityController<? extends Activity> controller) {
        // Robolectric's setup runs create, start, postCreate, resume and visible, so the activity
        // is on screen when it is returned.
        Activity activity = controller.setup().get();
        controllers.put(activity, controller);
        return activity;
    }

    /** Another screen covers the activity: it stops, and a finishing one is destroyed. */
    private void leave(Activity activity) {
        ActivityController<? extends Activity> controller = controllers.get(activity);
        // A screen already destroyed is only forgotten. One that is finishing but alive goes
        // through pause, stop and destroy. Any other screen is paused and stopped and keeps its
        // controller for a later restart.
        if (activity.isFinishing() || activity.isDestroyed()) {
            controllers.remove(activity);
            if (!activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        } else {
            controller.pause().stop();
        }
    }

    private void click(FragmentManager fm, String tag, int button) {
        // The dialog must already be showing under that tag, since the cast assumes an
        // AlertDialog.
        Dialog dialog = ((DialogFragment) fm.findFragmentByTag(tag)).getDialog();
        Button b = ((AlertDialog) dialog).getButton(button);
        System.out.println("> tapped \"" + b.getText() + "\"");
        b.performClick();
        // Idled so whatever the click posted has run before the walk goes on.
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
        // Idles first, so pending layout and posted work are done before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println();
        System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ", title \"" + activity.getTitle() + "\") ==");
        View root = activity.getWindow().getDecorView();
        printTexts(root, "  ");
        // For example, the third screen, named "stores found", becomes 03-stores-found.
        String file = String.format("%02d-%s", ++screenCount, name.replace(' ', '-'));
        save(root, file);
        Dialog dialog = topDialog(activity);
        if (dialog != null) {
            System.out.println("  [dialog]");
            printTexts(dialog.getWindow().getDecorView(), "    ");
            save(dialog.getWindow().getDecorView(), file + "-dialog");
        }
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        // Compared by identity with the last printed toast, so a toast that stays the latest is
        // printed only once.
        if (toast != null && toast != shownToast) {
            shownToast = toast;
            System.out.println("  [toast] " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** The activity's dialog that shows on top: of its showing dialogs, the one whose window was added last. */
    private static Dialog topDialog(Activity activity) {
        // WindowManagerGlobal's private mViews list holds every added window's root view in the
        // order added, so a larger index means the window was added later.
        java.util.List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        Dialog top = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            // A dialog's context may wrap the activity, so wrappers are unwrapped until an
            // activity or a plain context is reached.
            while (!(owner instanceof Activity) && owner instanceof android.content.ContextWrapper) {
                owner = ((android.content.ContextWrapper) owner).getBaseContext();
            }
            View decor = dialog.getWindow() == null ? null : dialog.getWindow().peekDecorView();
            // Dialogs owned by another activity are skipped; a dialog owned by no activity counts
            // for every screen.
            if (dialog.isShowing() && decor != null && decor.getVisibility() == View.VISIBLE && (owner == activity || !(owner instanceof Activity))
                    && (top == null || windows.indexOf(decor) > windows.indexOf(top.getWindow().peekDecorView()))) {
                top = dialog;
            }
        }
        return top;
    }

    /** The last toast printed, so that each shows once. */
    private android.widget.Toast shownToast;

    private void save(View view, String name) throws Exception {
        // At least 1x1, because a view not yet laid out has zero size, which createBitmap does not
        // accept.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File(screens, name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument has no effect.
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
                // An empty field shows its hint, marked as such.
                text = "(hint) " + tv.getHint();
            }
            if (!text.isEmpty()) {
                // Line breaks are printed as " / " so each text stays on one printed line.
                System.out.println(indent + text.replace("\n", " / "));
            }
        }
        // A material field's hint can sit on its layout rather than on the edit text. It is
        // printed from the layout when the field is empty and has no hint of its own.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getEditText() != null && ((TextInputLayout) view).getEditText().getHint() == null
                && ((TextInputLayout) view).getEditText().length() == 0 && ((TextInputLayout) view).getHint() != null) {
            System.out.println(indent + "(hint) " + ((TextInputLayout) view).getHint());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idle plus a 20 ms sleep, about 10 s. A final idle and check follow,
        // so a condition met in the last round still passes.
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
