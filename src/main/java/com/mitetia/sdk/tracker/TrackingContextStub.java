/*
 * Overrides the tracker so that configuration updates, activity callbacks, counting, logging and
 * invitations do nothing. Members it does not override, such as getState, addObserver and
 * initLogging, still run TrackingContext's code.
 */
package com.mitetia.sdk.tracker;

import android.app.Activity;
import android.app.Application;

import com.mitetia.sdk.configuration.ConfigurationStub;
import com.mitetia.sdk.configuration.IConfiguration;

/** The tracker of an SDK that did not start on this Android version: it does nothing. */
public class TrackingContextStub extends TrackingContext {
    /**
     * Shadows the parent's configuration field. update is a no-op, so getConfiguration always
     * returns this ConfigurationStub.
     */
    private final IConfiguration configuration = new ConfigurationStub();

    @Override
    public IConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void update(Application application, IConfiguration configuration) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void applicationLaunched() {
    }

    @Override
    public void setRespondentId(String respondentId) {
    }

    @Override
    public void logEvent(LogEvent event) {
    }

    @Override
    public void incrementSignificantEventsCountWithKey(String key) {
    }

    @Override
    public void resetAll() {
    }

    @Override
    public void checkState() {
    }

    @Override
    public void triggerInvitation(String sid) {
    }

    @Override
    public void triggerSurvey(String sid) {
    }
}
