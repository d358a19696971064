/*
 * Holds a configuration as Gson fills it from JSON: the client id, switches for replay and
 * logging, and the survey measures with their significant-event rules. Callers edit the CPPs in
 * place through addCpp and removeCpp.
 */
package com.mitetia.sdk.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A loaded configuration: the client id, whether replay records, the survey measures and the
 * custom passed parameters (CPPs) sent along with a survey.
 */
public class Configuration implements IConfiguration {
    private String clientId;
    private boolean cxReplayEnabled;
    /**
     * These are boxed Booleans, so null means "not set" and stays distinct from false.
     */
    private Boolean skipPooling;
    private Boolean debugLoggingEnabled;
    private Boolean perfLoggingEnabled;
    /**
     * The initialisers run through the implicit no-argument constructor, so an absent key leaves
     * an empty collection, but an explicit JSON null replaces it with null.
     */
    private List<Measure> measures = new ArrayList<>();
    private Map<String, String> cpps = new LinkedHashMap<>();

    /**
     * A survey and when it is offered: after at least launchCount launches, once any of the
     * significant-event counts has reached its value (or at once when none are given).
     */
    public static class Measure {
        private String sid;
        private int launchCount;
        private Map<String, Integer> significantEvents = new LinkedHashMap<>();

        public String getSid() {
            return sid;
        }

        /**
         * Launches are checked first, and then any one event is enough. For example, with
         * launchCount 3 and events {purchase: 2}, 4 launches with counts {purchase: 2} pass,
         * counts {} fail, and 2 launches fail whatever the counts.
         */
        public boolean isSatisfiedBy(int launches, Map<String, Integer> counts) {
            if (launches < launchCount) {
                return false;
            }
            if (significantEvents == null || significantEvents.isEmpty()) {
                return true;
            }
            for (Map.Entry<String, Integer> entry : significantEvents.entrySet()) {
                // An event missing from counts does not count toward the measure.
                Integer count = counts.get(entry.getKey());
                if (count != null && count >= entry.getValue()) {
                    return true;
                }
            }
            return false;
        }
    }

    public List<Measure> getMeasures() {
        return measures;
    }

    /**
     * Returns the first measure with that sid, so later duplicates are never found. Returns null
     * when no measure matches.
     */
    public Measure getMeasure(String sid) {
        for (Measure measure : measures) {
            if (measure.sid.equals(sid)) {
                return measure;
            }
        }
        return null;
    }

    public Map<String, String> getCpps() {
        return cpps;
    }

    @Override
    public void setSkipPooling(Boolean skipPooling) {
        this.skipPooling = skipPooling;
    }

    @Override
    public Boolean shouldSkipPoolingCheck() {
        return skipPooling;
    }

    @Override
    public void setDebugLoggingEnabled(Boolean debugLoggingEnabled) {
        this.debugLoggingEnabled = debugLoggingEnabled;
    }

    @Override
    public Boolean isDebugLoggingEnabled() {
        return debugLoggingEnabled;
    }

    @Override
    public void setPerfLoggingEnabled(Boolean perfLoggingEnabled) {
        this.perfLoggingEnabled = perfLoggingEnabled;
    }

    @Override
    public Boolean isPerfLoggingEnabled() {
        return perfLoggingEnabled;
    }

    @Override
    public boolean isCxReplayEnabled() {
        return cxReplayEnabled;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public void addCpp(String key, String value) {
        // The LinkedHashMap keeps insertion order. Putting an existing key replaces its value but
        // keeps its original position.
        cpps.put(key, value);
    }

    @Override
    public void removeCpp(String key) {
        cpps.remove(key);
    }
}
