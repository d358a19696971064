/*
 * Robolectric tests of AnalyticsUploadService's event queue. A real keyword search, made through
 * the shared session helpers, leaves events in the service's storageManager, and the tests then
 * call onHandleIntent directly to upload them. With the server up the queue empties. After
 * StubServer.stop the same number of events stays stored, which shows that a failed upload drops
 * none.
 */
package it.dralefen.sdk.internal.analytics;

import static it.dralefen.sdk.DralefenSessionTest.await;
import static it.dralefen.sdk.DralefenSessionTest.consentedSession;
import static it.dralefen.sdk.DralefenSessionTest.dralefen;
import static it.dralefen.sdk.DralefenSessionTest.open;
import static it.dralefen.sdk.DralefenSessionTest.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import it.dralefen.sdk.Dralefen;
import it.dralefen.sdk.DralefenSearchParameters;
import it.dralefen.sdk.DralefenSearchRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AnalyticsUploadServiceTest {

    /** Searches once, so that the SDK stores its search events, and returns the upload service. */
    private AnalyticsUploadService searchedAndStored() throws Exception {
        Dralefen dralefen = dralefen();
        open(dralefen, "key-garbetor-app");
        DralefenSearchParameters parameters = new DralefenSearchParameters();
        parameters.setWorkflowOptions(new JSONObject().put("keyword", "drill"));
        search(consentedSession(dralefen), new DralefenSearchRequest.Builder().searchParameters(parameters).build(), "dralefen.3D");
        final AnalyticsUploadService service = Robolectric.buildService(AnalyticsUploadService.class).create().get();
        // Events are stored on the SDK's own schedule, so this waits until at least two are
        // queued. With none queued, the emptiness check in uploadedEventsLeaveTheQueue would pass
        // without any upload.
        await(() -> service.storageManager.getEvents().size() >= 2);
        return service;
    }

    @Test
    public void uploadedEventsLeaveTheQueue() throws Exception {
        AnalyticsUploadService service = searchedAndStored();
        // Called directly on the test thread with a null intent, so the assertion below runs only
        // after onHandleIntent has returned.
        service.onHandleIntent(null);
        assertFalse(service.storageManager.hasValidEvents());
    }

    @Test
    public void eventsStayQueuedWhenTheServerIsDown() throws Exception {
        AnalyticsUploadService service = searchedAndStored();
        // The count is taken before the server stops, so the comparison shows that the failed
        // upload neither removed nor added events.
        int stored = service.storageManager.getEvents().size();
        StubServer.stop();
        service.onHandleIntent(null);
        assertEquals(stored, service.storageManager.getEvents().size());
    }
}
