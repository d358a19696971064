/*
 * Holds the session ID, location and custom attribute list for a profiling request, with chainable
 * setters that return this. Each getter and setter first runs arithmetic on the shared static
 * fields and may overwrite counter and stateCode, but none of these checks read or change the
 * stored options.
 */
package com.dalsalio.TrustDefender;

import android.location.Location;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ProfilingOptions {
    private String sessionId;
    // state mixed by the opaque arithmetic checks in the methods below
    public static int counter = 81;
    /**
     * With step 1 and modulus 2, n * (n + 1) % 2 is 0 for any int n, because one of two
     * consecutive integers is even. So with stateCode at 0, tests of that form below find no
     * difference.
     */
    public static int step = 1;
    public static int modulus = 2;
    public static int stateCode = 0;
    @Nullable
    private Locations.GenericLocation location = null;
    private List<String> customAttributes = null;
    @Nonnull
    public ProfilingOptions setLocation(Location location) {
        // When the location check reports it unavailable, the argument is ignored and the stored
        // location is left as it was.
        if (FeatureChecks.LocationCheck.isAvailable()) {
            Locations.GenericLocation genericLocation = LocationConverter.toGenericLocation(location, true);
            int value = eightyThreeValue();
            // 83 * 84 = 6972, and 6972 % 2 = 0, so this block is skipped under the initial field
            // values.
            if (value * (step + value) % modulus != 0) {
                counter = eightyThreeValue();
                stateCode = eightyThreeValue();
            }
            int i = counter;
            if ((i + step) * i % modulus != stateCode) {
                counter = 19;
                stateCode = 69;
            }
            // Only the converted generic form is kept, not the Location passed in.
            this.location = genericLocation;
        }
        return this;
    }

    @Nonnull
    public ProfilingOptions setCustomAttributes(List<String> list) {
        int i = counter;
        int i2 = step + i;
        int value = eightyThreeValue();
        if (value * (step + value) % modulus != 0) {
            counter = 71;
            stateCode = eightyThreeValue();
        }
        if (i2 * i % modulus != stateCode) {
            counter = 0;
            stateCode = eightyThreeValue();
        }
        this.customAttributes = list;
        return this;
    }

    public Locations.GenericLocation getLocation() {
        int i = counter;
        if (i * (step + i) % modulus != 0) {
            counter = 31;
            stateCode = eightyThreeValue();
        }
        return this.location;
    }

    @Nonnull
    public ProfilingOptions setSessionID(String str) {
        int i = counter;
        // twoValue() returns the same 2 that modulus starts with, so this test matches the one a
        // few lines below.
        if ((i + step) * i % twoValue() != stateCode) {
            counter = 11;
            stateCode = 5;
        }
        this.sessionId = str;
        int i2 = counter;
        if ((i2 + step) * i2 % modulus != stateCode) {
            counter = eightyThreeValue();
            stateCode = eightyThreeValue();
        }
        return this;
    }

    public static int zeroValue() {
        return 0;
    }

    public static int twoValue() {
        return 2;
    }

    public static int eightyThreeValue() {
        return 83;
    }

    public String getSessionId() {
        int i = counter;
        if ((i + step) * i % modulus != stateCode) {
            // The nested test repeats the outer one. Either way, the block ends with counter at 4
            // and stateCode at 83.
            if ((i + step) * i % modulus != stateCode) {
                counter = eightyThreeValue();
                stateCode = eightyThreeValue();
            }
            counter = 4;
            stateCode = eightyThreeValue();
        }
        return this.sessionId;
    }

    public List<String> getCustomAttributes() {
        // This local is 84, and 84 * 83 = 6972 is even, so the second test below is skipped while
        // modulus is 2.
        int eightyThreeValue = eightyThreeValue() + step;
        int i = counter;
        if ((i + step) * i % twoValue() != zeroValue()) {
            counter = 93;
            stateCode = eightyThreeValue();
        }
        if (eightyThreeValue * eightyThreeValue() % modulus != 0) {
            counter = eightyThreeValue();
            stateCode = 40;
        }
        return this.customAttributes;
    }
}
