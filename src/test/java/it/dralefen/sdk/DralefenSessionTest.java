/*
 * Robolectric tests of opening the SDK, of the GDPR consent that sessions need, of searches and of
 * invalidated sessions, all run against the StubServer. The analytics and UI tests import its
 * static helpers as well. The helpers turn the SDK's listener callbacks into blocking calls: each
 * callback writes into a small array the caller owns, and await polls that array while idling the
 * main looper. Calls must go in order: dralefen() starts the server and gets the instance, open()
 * must succeed before createSession, and consent must be given first whenever GDPR compliance is
 * required.
 */
package it.dralefen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import it.dralefen.sdk.exception.DralefenError;
import it.dralefen.sdk.exception.DralefenErrorType;
import it.dralefen.sdk.exception.initialization.DralefenMissingGDPRComplianceException;
import it.dralefen.sdk.internal.DralefenOpenListener;

import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DralefenSessionTest {

    /** Opens the SDK against the stand-in server; the result is the listener's error, or null. */
    public static DralefenError open(Dralefen dralefen, String apiKey) {
        // Either callback sets slot 1 to end the wait, but only a failure fills slot 0. A success
        // therefore returns null, and a failure returns the error that ended the wait.
        final DralefenError[] result = new DralefenError[2];
        dralefen.open("garbetor-app", apiKey, "shopping", new DralefenOpenListener() {
            // This UNKNOWN error only marks completion and is never returned.
            @Override public void onDralefenOpenSuccess() { result[1] = new DralefenError(DralefenErrorType.UNKNOWN); }
            @Override public void onDralefenOpenFailed(DralefenError fail) { result[0] = fail; result[1] = fail; }
        });
        await(() -> result[1] != null);
        return result[0];
    }

    public static Dralefen dralefen() throws Exception {
        String base = StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        return Dralefen.getInstance(context, new DralefenServerConfig(base.substring("http://".length()), "http"));
    }

    public static void await(Callable<Boolean> done) {
        // The 40-second limit is wall-clock time, while the looper's clock moves only 10 ms per
        // pass. The 20 ms sleep gives the SDK's own threads real time to finish.
        long end = System.currentTimeMillis() + 40000;
        try {
            while (!done.call()) {
                // This AssertionError is an Error, not an Exception, so the catch below lets it
                // through. The catch only wraps exceptions thrown by the condition or by an
                // interrupted sleep.
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static DralefenSession consentedSession(Dralefen dralefen) throws Exception {
        // open() must have succeeded first, or createSession throws DralefenNotOpenedException, as
        // noSessionBeforeOpening shows.
        dralefen.getGDPRComplianceManager().setUserRequiresGDPRCompliance(true);
        dralefen.getGDPRComplianceManager().setUserDidConsent(dralefen.getGDPRComplianceManager().getPrivacyPolicy());
        return dralefen.createSession();
    }

    @Test
    public void sessionNeedsTheConsentThatThePolicyAsksFor() throws Exception {
        Dralefen dralefen = dralefen();
        assertEquals(null, open(dralefen, "key-garbetor-app"));
        DralefenGDPRComplianceManager gdpr = dralefen.getGDPRComplianceManager();
        gdpr.setUserRequiresGDPRCompliance(true);
        // If a session is created anyway, the AssertionError escapes the catch, which takes only
        // the missing-compliance exception, and the test fails.
        try {
            dralefen.createSession();
            throw new AssertionError("no consent, yet a session");
        } catch (DralefenMissingGDPRComplianceException expected) {
        }
        DralefenPrivacyPolicy policy = gdpr.getPrivacyPolicy();
        gdpr.setUserDidConsent(policy);
        assertNotNull(dralefen.createSession());
    }

    @Test
    public void wrongKeyFailsToOpen() throws Exception {
        Dralefen dralefen = dralefen();
        DralefenError error = open(dralefen, "not-the-key");
        // The stub server's rejection of the key arrives as UNEXPECTED_RESPONSE_TYPE, and the
        // instance stays closed.
        assertEquals(DralefenErrorType.UNEXPECTED_RESPONSE_TYPE.getCode(), error.getErrorCode());
        assertTrue(!dralefen.isOpen());
    }

    public static Object[] search(DralefenSession session, DralefenSearchRequest request, String workflow) throws Exception {
        // Slot 0 gets the response, slot 1 the error list, slot 2 the task that startSearchTask
        // returns and slot 3 the progress text. For example, JobCreated, ImageUploaded and then a
        // tag valued x leave "job image x ".
        final Object[] outcome = new Object[4];
        final StringBuilder progress = new StringBuilder();
        outcome[3] = progress;
        outcome[2] = session.startSearchTask(request, workflow, new DralefenSearchTaskListenerAdapter() {
            @Override public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.JobCreated update) { progress.append("job "); }
            @Override public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.ImageUploaded update) { progress.append("image "); }
            @Override public void onDralefenSearchTaskReceivedUpdate(DralefenSearchTask task, DralefenSearchResponseUpdate.TagFound update) { progress.append(update.getValue()).append(' '); }
            @Override public void onDralefenSearchTaskFinished(DralefenSearchTask task, DralefenSearchResponse response) { outcome[0] = response; }
            @Override public void onDralefenSearchTaskFailed(DralefenSearchTask task, List<DralefenError> errors) { outcome[1] = errors; }
        });
        await(() -> outcome[0] != null || outcome[1] != null);
        return outcome;
    }

    @Test
    public void keywordSearchReportsTheMatchingProducts() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        DralefenSession session = consentedSession(dralefen);
        DralefenSearchParameters parameters = new DralefenSearchParameters();
        parameters.setWorkflowOptions(new JSONObject().put("keyword", "hammer"));
        Object[] outcome = search(session, new DralefenSearchRequest.Builder().searchParameters(parameters).build(), "dralefen.3D");
        DralefenSearchResponse response = (DralefenSearchResponse) outcome[0];
        // For the keyword hammer the stub server answers with item 1016 as the first item of the
        // first result.
        assertEquals("1016", response.getResults().get(0).getItems().getJSONObject(0).getString("itemId"));
    }

    @Test
    public void barcodeWithoutProductFails() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        DralefenSession session = consentedSession(dralefen);
        // The server has no product for 999, so the task fails instead of finishing, and its first
        // error carries the no-results code.
        Object[] outcome = search(session, new DralefenSearchRequest.Builder().barcode("999").build(), "dralefen.1D");
        List<DralefenError> errors = (List<DralefenError>) outcome[1];
        assertEquals(DralefenErrorType.WORKFLOW_OPERATION_NO_RESULTS.getCode(), errors.get(0).getErrorCode());
    }

    @Test(expected = it.dralefen.sdk.exception.initialization.DralefenNotOpenedException.class)
    public void noSessionBeforeOpening() throws Exception {
        dralefen().createSession();
    }

    @Test(expected = it.dralefen.sdk.exception.lens.DralefenInvalidLensException.class)
    public void scannerNeedsALensOfTheConfig() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        // The lens name is in no config the server sends, so createScanner rejects it.
        consentedSession(dralefen).createScanner(RuntimeEnvironment.getApplication(), android.hardware.Camera.open(), "no.such.lens");
    }

    @Test(expected = it.dralefen.sdk.exception.session.DralefenInvalidSessionException.class)
    public void invalidatedSessionStartsNoSearch() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        DralefenSession session = consentedSession(dralefen);
        // After invalidate, startSearchTask throws at once, so the null listener is never used.
        session.invalidate();
        session.startSearchTask(new DralefenSearchRequest.Builder().barcode("012345678905").build(), "dralefen.1D", null);
    }
}
