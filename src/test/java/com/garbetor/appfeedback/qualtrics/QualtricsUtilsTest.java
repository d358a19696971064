/*
 * Exercises QualtricsUtils against a stub server whose address is passed through the
 * "qualtrics.server" property. Setting up a known survey ends in a view intent for its URL. A
 * survey marked as answered is not offered again. An unknown survey reports failure through its
 * callback and opens nothing. Answers arrive asynchronously, so each test polls with await.
 */
package com.garbetor.appfeedback.qualtrics;

import static com.mitetia.sdk.ForeSeeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.qualtrics.digital.Qualtrics;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QualtricsUtilsTest {
    private Application app;
    /**
     * Kept so the expected survey URL can be built from the same base the code was given.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = StubServer.start();
        System.setProperty("qualtrics.server", server);
        // QualtricsUtils keeps its initialization state statically, so each test starts it from
        // not-started again.
        QualtricsUtils.resetInitializationState(QualtricsUtils.QualtricsInitialization.INITIALIZATION_NOT_STARTED);
    }

    @After
    public void tearDown() {
        System.clearProperty("qualtrics.server");
    }

    @Test
    public void feedbackSurveyOpensOnceItsInterceptIsSetUp() throws Exception {
        // No callback is given here; the test instead waits for the activity the survey opens.
        QualtricsUtils.initQualtrics("feedback_survey", app, null);
        await(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent survey = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, survey.getAction());
        // The URL is the stub server base followed by "/qualtrics/take/" and the survey id.
        assertEquals(server + "/qualtrics/take/feedback_survey", survey.getDataString());
        assertEquals("feedback_survey", QualtricsUtils.getLastSurveySuccessfullyInitialized());
    }

    @Test
    public void surveyIsNotOfferedAgainAfterTheUserAnsweredIt() throws Exception {
        final List<Boolean> offered = new ArrayList<>();
        // With the interaction property "false", the first check is expected to offer the survey.
        Qualtrics.instance().getProperties().setString("pref_pricing_survey_interacted", "false");
        QualtricsUtils.checkShouldShowSurvey((show, url) -> { offered.add(show); return Unit.INSTANCE; },
                "preferred_pricing_survey");
        await(() -> offered.size() == 1);

        // Marking the survey as interacted and stamping the last interaction date makes the second
        // check answer false.
        Qualtrics.instance().getProperties().setString("pref_pricing_survey_interacted", "true");
        Qualtrics.instance().getProperties().setDateTime("pref_pricing_survey_last_interacted_date");
        QualtricsUtils.checkShouldShowSurvey((show, url) -> { offered.add(show); return Unit.INSTANCE; },
                "preferred_pricing_survey");
        await(() -> offered.size() == 2);

        assertEquals(true, offered.get(0));
        assertFalse(offered.get(1));
    }

    @Test
    public void unknownSurveyIsNotSetUp() throws Exception {
        final List<Boolean> results = new ArrayList<>();
        QualtricsUtils.initQualtrics("no_such_survey", app, (ok, reason) -> { results.add(ok); return Unit.INSTANCE; });
        await(() -> results.size() == 1);

        assertFalse(results.get(0));
        // Failure must also mean that no survey screen was started.
        assertNull(shadowOf(app).peekNextStartedActivity());
    }
}
