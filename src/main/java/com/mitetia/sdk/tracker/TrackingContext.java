/*
 * Calls must come in order: prepare installs the stub configuration, the publisher and state kept
 * in the "FS_TRACKER" preferences; update installs a loaded configuration; start allows checkState
 * to act. Activity callbacks record the current activity and pass it on to the observers. The
 * preference keys are launchCount, count_<key>, invite_<sid> and respondentId. checkState picks a
 * measure, may ask the survey server about pooling, and shows a dialog. The answer is stored,
 * broadcast, and posted to the server on its own thread.
 */
package com.mitetia.sdk.tracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.R;
import com.mitetia.sdk.configuration.Configuration;
import com.mitetia.sdk.configuration.ConfigurationStub;
import com.mitetia.sdk.configuration.IConfiguration;
import com.mitetia.sdk.events.EventPublisher;
import com.mitetia.sdk.events.EventPublisherImpl;
import com.mitetia.sdk.events.LifecycleEvent;
import com.mitetia.sdk.events.TriggerEventObserver;
import com.mitetia.sdk.tracker.logging.LogTags;
import com.mitetia.util.FsProperties;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The survey tracker: counts launches and significant events, checks the configured measures,
 * asks the survey server whether the respondent is pooled (unless the pooling check is skipped),
 * shows the invitation on the current activity and reports its outcome.
 */
public class TrackingContext {
    /**
     * The one shared tracker. It is null until prepare runs.
     */
    private static TrackingContext instance;

    private Application application;
    private IConfiguration configuration;
    private EventPublisher publisher;
    private State state;
    private boolean started;
    private boolean loggingEnabled;
    /**
     * A weak reference does not keep the activity from being collected. It starts empty, so get
     * returns null before any activity starts.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    /**
     * Copy-on-write iteration walks a snapshot of the list, so an observer added during a callback
     * does not disturb the loop.
     */
    private final List<TriggerEventObserver> observers = new CopyOnWriteArrayList<>();

    protected TrackingContext() {
    }

    public static TrackingContext Instance() {
        return instance;
    }

    /**
     * Reuses an existing instance but replaces its application, configuration, publisher and state
     * on every call. It always returns true.
     */
    public static boolean prepare(Application application, ConfigurationStub configuration) {
        if (instance == null) {
            instance = new TrackingContext();
        }
        instance.application = application;
        instance.configuration = configuration;
        instance.publisher = new EventPublisherImpl(application);
        instance.state = new State(application.getSharedPreferences("FS_TRACKER", Context.MODE_PRIVATE));
        return true;
    }

    /** Measures are checked only once a loaded configuration has started the tracker. */
    public static void start(Application application) {
        // prepare must run first. Otherwise instance is null and this line throws a
        // NullPointerException.
        instance.started = true;
    }

    /** Survey state kept across launches: respondent, launches, event counts, invitations. */
    public static class State {
        private final SharedPreferences prefs;

        State(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public String getRespondentId() {
            // The first read creates a random id and saves it, so later launches get the same id
            // until setRespondentId replaces it.
            String id = prefs.getString("respondentId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("respondentId", id).apply();
            }
            return id;
        }

        Map<String, Integer> getCounts() {
            Map<String, Integer> counts = new HashMap<>();
            for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
                if (entry.getKey().startsWith("count_")) {
                    // substring(6) drops the "count_" prefix, so "count_purchase" becomes
                    // "purchase". The cast holds because incrementSignificantEventsCountWithKey
                    // stores these keys with putInt.
                    counts.put(entry.getKey().substring(6), (Integer) entry.getValue());
                }
            }
            return counts;
        }
    }

    public State getState() {
        return state;
    }

    public IConfiguration getConfiguration() {
        return configuration;
    }

    public void update(Application application, IConfiguration configuration) {
        this.configuration = configuration;
    }

    public void addObserver(TriggerEventObserver observer) {
        observers.add(observer);
    }

    public Activity getCurrentActivity() {
        // Returns null once the activity has been collected. A paused activity stays here until
        // another activity starts or resumes.
        return currentActivity.get();
    }

    public void onActivityStarted(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (TriggerEventObserver observer : observers) {
            observer.onActivityStarted(activity);
        }
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        for (TriggerEventObserver observer : observers) {
            observer.onActivityResumed(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        for (TriggerEventObserver observer : observers) {
            observer.onActivityPaused(activity);
        }
    }

    public void applicationLaunched() {
        // Reads the count and stores it plus one, so the first launch moves 0 to 1.
        state.prefs.edit().putInt("launchCount", state.prefs.getInt("launchCount", 0) + 1).apply();
    }

    public void applicationExited() {
        Logging.log(Logging.LogLevel.INFO, LogTags.TRIGGER_CODE, "Application exited");
    }

    public void setRespondentId(String respondentId) {
        state.prefs.edit().putString("respondentId", respondentId).apply();
    }

    public void initLogging(Application application) {
        // Only sets the flag. Until this runs, logEvent writes nothing.
        loggingEnabled = true;
    }

    public void logEvent(LogEvent event) {
        if (loggingEnabled) {
            Logging.alwaysLog(Logging.LogLevel.INFO, LogTags.TRIGGER_CODE, event.toString());
        }
    }

    public void incrementSignificantEventsCountWithKey(String key) {
        // The key "purchase" is stored as "count_purchase", which is the form State.getCounts
        // strips back off.
        state.prefs.edit().putInt("count_" + key, state.prefs.getInt("count_" + key, 0) + 1).apply();
    }

    public void resetAll() {
        // The id is read first so that one is created if none exists, and it survives the clear.
        // Launches, counts and invite records are all erased, so every measure can be offered
        // again.
        String respondentId = state.getRespondentId();
        state.prefs.edit().clear().putString("respondentId", respondentId).apply();
    }

    /** Invites to the first measure that is met, not yet offered and pooled. */
    public void checkState() {
        // Nothing happens while the stub configuration is active or before start has run.
        if (!started || !(configuration instanceof Configuration)) {
            return;
        }
        int launches = state.prefs.getInt("launchCount", 0);
        Map<String, Integer> counts = state.getCounts();
        for (Configuration.Measure measure : ((Configuration) configuration).getMeasures()) {
            String sid = measure.getSid();
            // Any record under invite_<sid>, whether presented, accepted or declined, keeps the
            // measure from being offered again until resetAll runs.
            if (state.prefs.contains("invite_" + sid) || !measure.isSatisfiedBy(launches, counts)) {
                continue;
            }
            // Anything other than Boolean.TRUE, including null, leads to isPooled. isPooled makes
            // its network request on the calling thread and blocks until the answer arrives.
            if (!Boolean.TRUE.equals(configuration.shouldSkipPoolingCheck()) && !isPooled(sid)) {
                Logging.log(Logging.LogLevel.INFO, LogTags.TRIGGER_CODE, "Not in pool for " + sid);
                continue;
            }
            // Measures are tried in getMeasures order, and the return means at most one invitation
            // per call.
            presentInvite(sid);
            return;
        }
    }

    public void triggerInvitation(String sid) {
        // Goes straight to the dialog, skipping the measures, the invite record check and the
        // pooling check.
        presentInvite(sid);
    }

    public void triggerSurvey(String sid) {
        Activity activity = currentActivity.get();
        // With no current activity, the survey is not opened and nothing is recorded.
        if (activity != null) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, surveyUri(sid)));
        }
    }

    private Uri surveyUri(String sid) {
        // Example: with survey path "/survey", sid "s1" and respondent "r1", the link ends
        // "/survey/take?sid=s1&rid=r1". A loaded parameter plan=pro adds "&cpp%5Bplan%5D=pro",
        // because the builder encodes the brackets.
        Uri.Builder builder = Uri.parse(FsProperties.instance().getSurveyUrlBase() + "/take").buildUpon()
                .appendQueryParameter("sid", sid)
                .appendQueryParameter("rid", state.getRespondentId());
        if (configuration instanceof Configuration) {
            for (Map.Entry<String, String> cpp : ((Configuration) configuration).getCpps().entrySet()) {
                builder.appendQueryParameter("cpp[" + cpp.getKey() + "]", cpp.getValue());
            }
        }
        return builder.build();
    }

    private boolean isPooled(String sid) {
        // A GET request, because the body is null. sid and rid are URL-encoded, so "a b" is sent
        // as "a+b".
        String answer = request("/eligible?sid=" + encode(sid) + "&rid=" + encode(state.getRespondentId()), null);
        // A null answer, meaning the server was unreachable or did not return 200, counts as not
        // pooled. The match is on the exact text, so {"pooled":true} passes and {"pooled": true}
        // does not.
        return answer != null && answer.contains("\"pooled\":true");
    }

    private void presentInvite(final String sid) {
        final Activity activity = currentActivity.get();
        // Returns without saving a record, so a later checkState can choose the same measure
        // again.
        if (activity == null) {
            return;
        }
        // Saved before the dialog appears, so while it is open checkState does not pick the same
        // sid again.
        state.prefs.edit().putString("invite_" + sid, "presented").apply();
        // Posting to the main looper lets presentInvite be called from any thread. The dialog is
        // built on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.fs_invite_title)
                        .setMessage(R.string.fs_invite_message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.fs_invite_accept, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onInviteAnswered(sid, true);
                                // The outcome is recorded and broadcast before the survey opens in
                                // the current activity.
                                triggerSurvey(sid);
                            }
                        })
                        .setNegativeButton(R.string.fs_invite_decline, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                onInviteAnswered(sid, false);
                            }
                        })
                        .show();
                // Observers and the broadcast hear of the invitation only after show, on the main
                // thread.
                for (TriggerEventObserver observer : observers) {
                    observer.onInvitePresented(sid);
                }
                publisher.publishEvent(new LifecycleEvent(LifecycleEvent.EventType.INVITE_PRESENTED));
            }
        });
    }

    private void onInviteAnswered(final String sid, final boolean accepted) {
        // Overwrites the "presented" record with the answer.
        state.prefs.edit().putString("invite_" + sid, accepted ? "accepted" : "declined").apply();
        for (TriggerEventObserver observer : observers) {
            if (accepted) {
                observer.onInviteAccepted(sid);
            } else {
                observer.onInviteDeclined(sid);
            }
        }
        publisher.publishEvent(new LifecycleEvent(accepted
                ? LifecycleEvent.EventType.INVITE_ACCEPTED : LifecycleEvent.EventType.INVITE_DECLINED));
        // Example: {"sid":"s1","rid":"r1","outcome":"accepted"}.
        final String body = String.format("{\"sid\":\"%s\",\"rid\":\"%s\",\"outcome\":\"%s\"}",
                sid, state.getRespondentId(), accepted ? "accepted" : "declined");
        // request blocks on network I/O, so it runs on a new thread. Its result is not used.
        new Thread(new Runnable() {
            @Override
            public void run() {
                request("/invite", body);
            }
        }).start();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this fallback to the raw value is not
            // expected to run.
            return value;
        }
    }

    /** GET (body null) or POST to the survey server; null when it can't be reached. */
    private static String request(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(
                    FsProperties.instance().getSurveyUrlBase() + path).openConnection();
            // Setting setDoOutput makes HttpURLConnection send a POST. Without a body, the request
            // stays a GET.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // getResponseCode sends the request. Any status other than 200, including other 2xx
            // codes, gives null.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            InputStream in = connection.getInputStream();
            // The "\\A" delimiter matches only at the start of input, so the whole response comes
            // back as one token. An empty body gives "".
            Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
            String answer = scanner.hasNext() ? scanner.next() : "";
            in.close();
            return answer;
        } catch (Exception e) {
            Logging.log(Logging.LogLevel.WARN, LogTags.TRIGGER_CODE, "Survey server unreachable: " + e);
            return null;
        }
    }
}
