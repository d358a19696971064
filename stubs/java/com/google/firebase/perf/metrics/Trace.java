/*
 * Stand-in for Firebase Performance's trace (not served by a registry): keeps when it started and
 * stopped.
 */
package com.google.firebase.perf.metrics;

public class Trace {

    private final String name;
    private long startMillis = -1;
    private long stopMillis = -1;

    public Trace(String name) {
        this.name = name;
    }

    public void start() {
        startMillis = System.currentTimeMillis();
    }

    public void stop() {
        stopMillis = System.currentTimeMillis();
    }

    public String getName() {
        return name;
    }
}
