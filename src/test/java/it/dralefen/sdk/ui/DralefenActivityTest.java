/*
 * Robolectric tests that drive the Dralefen screen end to end. Each test opens the SDK, starts the
 * screen through the public activity launcher from a plain host activity, runs a keyword search or
 * taps views, and then checks which layer fragments are visible or what a view shows. launch must
 * run before any search or tap. Each action is followed by idle because the screen's reactions are
 * posted to the main looper rather than run inline. The static helpers are package-visible so
 * DralefenFragmentTest can reuse idle and layers.
 */
package it.dralefen.sdk.ui;

import static it.dralefen.sdk.DralefenSessionTest.await;
import static it.dralefen.sdk.DralefenSessionTest.dralefen;
import static it.dralefen.sdk.DralefenSessionTest.open;
import static it.dralefen.sdk.DralefenSessionTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import it.dralefen.sdk.Dralefen;
import it.dralefen.sdk.DralefenActivityMode;
import it.dralefen.sdk.DralefenSearchParameters;
import it.dralefen.sdk.DralefenSearchRequest;
import it.dralefen.sdk.DralefenUI;
import it.dralefen.sdk.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The plain Application replaces the manifest's application class. Native graphics mode makes the
 * bitmaps these tests create and draw hold real pixel data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = it.dralefen.sdk.ShadowNv21Image.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DralefenActivityTest {

    /** Opens the SDK, then the Dralefen screen as the app's launcher starts it. */
    static DralefenActivity launch(DralefenActivityMode mode, HashMap<String, Object> options) throws Exception {
        // Defaults to a user who has already consented; theScreenAsksForConsentBeforeItSearches
        // passes false to reach the consent step.
        return launch(mode, options, true);
    }

    /**
     * Grants camera permission and opens the SDK before anything is launched. With consented false
     * the user is still marked as needing GDPR compliance, but no consent is stored, and the
     * consent test expects that to bring up the privacy-policy layer.
     */
    static DralefenActivity launch(DralefenActivityMode mode, HashMap<String, Object> options, boolean consented) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        dralefen.getGDPRComplianceManager().setUserRequiresGDPRCompliance(true);
        if (consented) {
            // Consent is given to the policy that the manager itself reports, so it matches
            // whatever policy the SDK currently holds.
            dralefen.getGDPRComplianceManager().setUserDidConsent(dralefen.getGDPRComplianceManager().getPrivacyPolicy());
        }
        // A bare activity, set up to the resumed state, acts as the caller of the launcher.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new DralefenUI.ActivityLauncher(dralefen, mode).options(options).launch(host);
        // Robolectric does not really start activities: the launcher's startActivity on the host
        // is only recorded. This line takes that intent from the host's shadow and builds the real
        // DralefenActivity from it, with setup taking it through create, start and resume.
        DralefenActivity activity = Robolectric.buildActivity(DralefenActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // Lets the screen's posted start-up work finish before the test touches it.
        idle();
        return activity;
    }

    /**
     * Advances the main looper ten times by 500 ms, so 5 s of simulated time pass and main-thread
     * work due in that window runs. Stepping in slices lets work posted by earlier tasks run in
     * later steps too. Work on other threads is not waited for, which is why some tests poll with
     * await.
     */
    static void idle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    /**
     * Searches by keyword through the activity's own session on the universal lens, then idles so
     * the screen shows the outcome. The tests expect the outcome to follow from the keyword alone:
     * "hammer" gives one result, "tools" several, and "no such thing" a failure.
     */
    static void keywordSearch(DralefenActivity activity, String keyword) throws Exception {
        DralefenSearchParameters parameters = new DralefenSearchParameters();
        parameters.setWorkflowOptions(new JSONObject().put("keyword", keyword));
        search(activity.getSession(), new DralefenSearchRequest.Builder().searchParameters(parameters).build(), "dralefen.universal");
        idle();
    }

    /** The layers on show, innermost fragments of the Dralefen fragment. */
    static String layers(FragmentManager fm) {
        StringBuilder names = new StringBuilder();
        // Walks depth first: each visible fragment adds its simple class name and a space, then
        // the names of its own visible children, so a visible A holding a visible B gives "A B ".
        // Hidden fragments and everything under them are left out. Callers only use contains, so
        // the order does not matter.
        for (Fragment f : fm.getFragments()) {
            if (f.isVisible()) names.append(f.getClass().getSimpleName()).append(' ').append(layers(f.getChildFragmentManager()));
        }
        return names.toString();
    }

    /**
     * Runs queued tasks on the calling thread, always taking the head of the list, so tasks queued
     * while another one runs are picked up as well. It returns only once the list is empty.
     */
    static void runAll(List<Runnable> tasks) {
        while (!tasks.isEmpty()) tasks.remove(0).run();
    }

    @Test
    public void aSingleResultOpensItsPage() throws Exception {
        // UNIVERSAL mode with no extra options; a single hit for "hammer" is expected to go
        // straight to the item's web page layer rather than to a list.
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, null);
        keywordSearch(activity, "hammer");
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenWebViewLayerFragment"));
    }

    @Test
    public void severalResultsShowTheList() throws Exception {
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, null);
        keywordSearch(activity, "tools");
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenListLayerFragment"));
    }

    @Test
    public void aFailedSearchShowsTheError() throws Exception {
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, null);
        // A keyword with no match is expected to surface the error layer.
        keywordSearch(activity, "no such thing");
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenErrorLayerFragment"));
    }

    @Test
    public void batchCaptureCollectsTheSearches() throws Exception {
        // Options nest as DralefenOptionLenses, then lens id, then that lens's settings. The id is
        // the one keywordSearch uses, so batch capture applies to these searches.
        HashMap<String, Object> lens = new HashMap<>();
        lens.put("captureMode", it.dralefen.sdk.DralefenOptions.LensCaptureMode.BATCH);
        HashMap<String, Object> lenses = new HashMap<>();
        lenses.put("dralefen.universal", lens);
        HashMap<String, Object> options = new HashMap<>();
        options.put("DralefenOptionLenses", lenses);
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, options);
        keywordSearch(activity, "tools");
        // In batch mode a search is expected to land in the batch loading layer instead of showing
        // its results.
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenBatchCaptureLoadingLayerFragment"));
    }

    @Test
    public void deletingASearchLeavesTheListWhereItWas() throws Exception {
        HashMap<String, Object> lens = new HashMap<>();
        lens.put("captureMode", it.dralefen.sdk.DralefenOptions.LensCaptureMode.BATCH);
        HashMap<String, Object> lenses = new HashMap<>();
        lenses.put("dralefen.universal", lens);
        HashMap<String, Object> options = new HashMap<>();
        options.put("DralefenOptionLenses", lenses);
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, options);
        // Three searches put several entries into the batch.
        for (int i = 0; i < 3; i++) keywordSearch(activity, "tools");
        // Opens the batch list from the loading layer.
        activity.findViewById(R.id.dralefenBatchCaptureLoadingLayer_viewGroup_viewSelection).performClick();
        idle();
        RecyclerView list = activity.findViewById(R.id.dralefenBatchCaptureListLayer_recyclerView);
        // The count is taken before deleting. It is used both to scroll to the last row and as the
        // bar the await compares against.
        int rows = list.getAdapter().getItemCount();
        list.scrollToPosition(rows - 1);
        idle();
        View header = activity.findViewById(R.id.dralefenBatchCaptureListLayer_stickyHeader);
        // The delete action sits behind the expand button of the sticky header's delete widget, so
        // the widget is expanded and idled first to show it.
        header.findViewById(R.id.dralefenDeleteWidget_imageView_expand).performClick();
        idle();
        header.findViewById(R.id.dralefenDeleteWidget_textView_delete).performClick();
        // Polls until the count drops rather than relying on a single idle.
        await(() -> list.getAdapter().getItemCount() < rows);
        idle();
        // Passes only if the list stayed scrolled down after the delete instead of jumping back to
        // the first row.
        assertTrue(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
    }

    @Test
    public void historyButtonShowsPastSearches() throws Exception {
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, null);
        keywordSearch(activity, "tools");
        // The history button in the bottom toolbar is expected to open the history layer, listing
        // the search just made.
        activity.findViewById(R.id.dralefenBottomToolbar_viewGroup_searchHistory).performClick();
        idle();
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenSearchHistoryLayerFragment"));
        RecyclerView history = activity.findViewById(R.id.dralefenSearchHistoryLayer_recyclerView);
        assertTrue(history.getAdapter().getItemCount() > 0);
    }

    @Test
    public void historyWithoutSearchesSaysThereAreNone() throws Exception {
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, null);
        // No search runs first, so history is empty and the empty-list view should show its themed
        // headline.
        activity.findViewById(R.id.dralefenBottomToolbar_viewGroup_searchHistory).performClick();
        idle();
        android.widget.TextView header = activity.findViewById(R.id.dralefenEmptyListView_textView_emptyHeader);
        assertEquals(activity.getString(R.string.dralefen_theme_string_emptyContent_headline), header.getText().toString());
    }

    @Test
    public void pickedPhotoShowsInTheGalleryPreview() throws Exception {
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, null);
        // A 400 by 300 red PNG is written to the cache directory so that a real file backs the
        // URI.
        java.io.File file = new java.io.File(activity.getCacheDir(), "photo.png");
        android.graphics.Bitmap photo = android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888);
        photo.eraseColor(android.graphics.Color.RED);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) { photo.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        DralefenFragment fragment = (DralefenFragment) activity.getSupportFragmentManager().findFragmentByTag(DralefenActivity.FRAGMENT_TAG);
        // Calls the fragment's result handler directly with request code 101 and a file URI, as a
        // returning picker would deliver it; no picker activity is started.
        fragment.onActivityResult(101, Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(file)));
        idle();
        // The gallery selection view is expected to become visible once the picked image is
        // handled.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.dralefen_gallerySelection).getVisibility());
    }

    @Test
    public void lensViewSearchesTheBarcodeItSees() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A camera feature and one camera entry are registered before launch, so the screen has a
        // camera to open.
        shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, null);
        activity.findViewById(R.id.dralefenCoachingTips_viewGroup_ok).performClick();
        idle();
        it.dralefen.sdk.internal.DralefenCameraPreview preview = activity.findViewById(R.id.dralefenLensView_dralefenCameraPreview);
        // The SDK's background work runs when the test lets it: the image's upload waits until the loading layer is in,
        // as on a device, where it takes longer than the thumbnail's flight to that layer (the stand-in server answers at once).
        List<Runnable> background = new ArrayList<>();
        // From here on, AsyncTask work is only added to the list and runs when runAll is called.
        // The test therefore decides when detection and encoding happen.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        // The frame is built at the preview's own width and height so its size matches the
        // preview; a camera from Camera.open is passed along with it.
        preview.onPreviewFrame(it.dralefen.sdk.DralefenLensTest.barcodeFrame(preview.getPreviewWidth(), preview.getPreviewHeight()),
                android.hardware.Camera.open());
        runAll(background); // the frame's barcode detection
        idle();
        // Between the two batches of background work, the loading layer must already be in.
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenAutoshowLoadingFragment"));
        runAll(background); // the image's encoding, which its upload waits for
        // Polls until the web page layer shows; the assert after it then checks it outright.
        await(() -> layers(activity.getSupportFragmentManager()).contains("DralefenWebViewLayerFragment"));
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenWebViewLayerFragment"));
    }

    @Test
    public void theScreenAsksForConsentBeforeItSearches() throws Exception {
        // Launched without consent, so the privacy-policy layer should come first.
        DralefenActivity activity = launch(DralefenActivityMode.UNIVERSAL, null, false);
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenPrivacyPolicyFragment"));
        View submit = activity.findViewById(R.id.dralefenPrivacyPolicy_viewGroup_submit);
        // Submitting before the consent box is ticked must leave the policy layer in place.
        submit.performClick();
        idle();
        assertTrue(layers(activity.getSupportFragmentManager()).contains("DralefenPrivacyPolicyFragment"));
        // The box is ticked by clicking its container view.
        activity.findViewById(R.id.dralefenConsent_viewGroup_checkBoxContainer).performClick();
        submit.performClick();
        idle();
        // Consent is read back from the SDK instance for this activity. The screen must then have
        // dropped the policy layer and created a session.
        assertTrue(Dralefen.getInstance(activity).getGDPRComplianceManager().getUserConsented());
        assertFalse(layers(activity.getSupportFragmentManager()).contains("DralefenPrivacyPolicyFragment"));
        assertNotNull(activity.getSession());
    }
}
