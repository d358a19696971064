/*
 * Robolectric tests of the TMXProfiling entry point against a stub fingerprint server, plus one
 * test of the older TrustDefender call made before any setup. Each TMX test configures the
 * singleton through init, starts a profile, and takes the single callback result off a queue,
 * waiting up to ten seconds.
 */
package com.dalsalio.TrustDefender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProfilingTest {

    /**
     * Capacity 1 fits the one result each test expects, and add on a full queue throws
     * IllegalStateException.
     */
    private final BlockingQueue<TMXProfilingHandle.Result> results = new ArrayBlockingQueue<>(1);

    private void init(String orgId) throws Exception {
        // The 5 second profile timeout is shorter than the 10 second poll in which the tests wait
        // for a result.
        TMXProfiling.getInstance().init(new TMXConfig().setOrgId(orgId).setFPServer(StubServer.start())
                .setProfileTimeout(5, TimeUnit.SECONDS).setContext(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void profilingWithOptionsHandsTheSessionOn() throws Exception {
        init("ORG_ID_PLACEHOLDER");
        Location place = new Location("gps");
        place.setLatitude(40.75);
        place.setLongitude(-73.98);
        ProfilingOptions options = new ProfilingOptions().setSessionID("checkout-42")
                .setCustomAttributes(Arrays.asList("cart", "guest")).setLocation(place);

        TMXProfilingHandle handle = TMXProfiling.getInstance().profile(options, results::add);

        TMXProfilingHandle.Result result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(TMXStatusCode.TMX_OK, result.getStatus());
        assertEquals("checkout-42", result.getSessionID());
        // The session id given in the options comes back unchanged on both the result and the
        // handle.
        assertEquals("checkout-42", handle.getSessionID());
    }

    @Test
    public void unknownOrganisationIsRefused() throws Exception {
        init("ORG_ID_OTHER");
        TMXProfiling.getInstance().profile(results::add);
        TMXProfilingHandle.Result result = results.poll(10, TimeUnit.SECONDS);
        assertEquals(TMXStatusCode.TMX_Invalid_Org_ID, result.getStatus());
        // With no session id given, the result still carries a generated id 32 characters long.
        assertEquals(32, result.getSessionID().length());
    }

    @Test
    public void profileRequestBeforeInitFailsAtOnce() {
        Profile.Result[] heard = new Profile.Result[1];
        // doProfileRequest returns null and has already called back by the time it returns, since
        // heard is read right away; the array lets the lambda store the result.
        assertNull(new TrustDefender().doProfileRequest(result -> heard[0] = result));
        assertEquals(THMStatusCode.THM_Internal_Error, heard[0].getStatus());
    }
}
