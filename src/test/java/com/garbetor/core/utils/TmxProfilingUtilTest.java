/*
 * Tests the shared TmxProfilingUtil.INSTANCE. getTMXSessionId starts a profiling run in the
 * background against the server named by FP_SERVER_SETTING. On success the run stores a
 * 32-character session id, sets the state to VALID and records the update time. On failure it logs
 * an error and stores nothing. awaitfetch lets callers wait for that run and reports whether it
 * produced a session. The singleton keeps its state between tests, so the third test saves and
 * restores it.
 */
package com.garbetor.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TmxProfilingUtilTest {

    @Test
    public void profilingHandsTheSessionOnToItsCallers() throws Exception {
        // The run reads the server address when it starts, so the property must be set before
        // getTMXSessionId.
        System.setProperty(TmxProfilingUtil.FP_SERVER_SETTING, StubServer.start());

        // Returns without waiting for the run, which is why the test polls below.
        TmxProfilingUtil.INSTANCE.getTMXSessionId();

        // the time is stored after the session
        waitUntil(() -> TmxProfilingUtil.INSTANCE.getLastTmxUpdateTime() != null);
        assertEquals(32, TmxProfilingUtil.INSTANCE.getStoredTMXSessionId().length());
        assertEquals(TmxProfilingUtil.TmxStates.VALID, TmxProfilingUtil.INSTANCE.getTmxState());
        // The run has already ended here, so awaitfetch should return at once. The elapsed-time
        // check fails if it blocks for seconds instead.
        long start = System.currentTimeMillis();
        assertTrue(TmxProfilingUtil.INSTANCE.awaitfetch());
        assertTrue(System.currentTimeMillis() - start < 5000);
    }

    @Test
    public void aFailedProfilingIsLoggedAndStoresNoSession() throws Exception {
        // The try block binds a free port and then closes the socket, leaving an address where
        // nothing listens and the connection is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(TmxProfilingUtil.FP_SERVER_SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        }

        TmxProfilingUtil.INSTANCE.getTMXSessionId();

        // A failure changes no value the test can read, so the test waits for the ERROR log entry
        // instead.
        waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR
                && log.msg.contains("DalsaLio profiling failed:")));
        assertNull(TmxProfilingUtil.INSTANCE.getStoredTMXSessionId());
    }

    @Test
    public void awaitingAFailedProfilingEndsAtOnceWithoutASession() throws Exception {
        TmxProfilingUtil.TmxStates before = TmxProfilingUtil.INSTANCE.getTmxState();
        // Forcing EMPTY removes any VALID state left by an earlier test, so awaitfetch can only
        // report this failed run.
        TmxProfilingUtil.INSTANCE.setTmxState(TmxProfilingUtil.TmxStates.EMPTY);
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty(TmxProfilingUtil.FP_SERVER_SETTING, "http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            TmxProfilingUtil.INSTANCE.getTMXSessionId();

            waitUntil(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR
                    && log.msg.contains("DalsaLio profiling failed:")));
            long start = System.currentTimeMillis();
            // After a failed run awaitfetch must return false promptly rather than waiting out a
            // timeout.
            assertFalse(TmxProfilingUtil.INSTANCE.awaitfetch());
            assertTrue(System.currentTimeMillis() - start < 5000);
        } finally {
            TmxProfilingUtil.INSTANCE.setTmxState(before);
        }
    }

    /**
     * Polls up to 500 times, 20 ms apart, for about 10 s. It never idles the main looper, so it
     * only suits work done on other threads. The final assert re-reads the condition once.
     */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
