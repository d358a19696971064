package com.mitetia.mobileReplay.recorder;

import java.util.Date;

/**
 * Wall-clock milliseconds since the epoch, kept behind an instance method so callers can supply
 * another time source.
 */
public class TimeProvider {
    public long getNow() {
        return new Date().getTime();
    }
}
