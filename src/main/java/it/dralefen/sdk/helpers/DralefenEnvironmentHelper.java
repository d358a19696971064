/*
 * Holds one process-wide environment in a static field that starts as PRODUCTION.
 */
package it.dralefen.sdk.helpers;

import it.dralefen.sdk.DralefenEnvironment;

import javax.annotation.Nullable;

/**
 * Caches environment internally
 */
public final class DralefenEnvironmentHelper {

    private DralefenEnvironmentHelper() {}

    private static DralefenEnvironment environment = DralefenEnvironment.PRODUCTION;

    public static DralefenEnvironment getEnvironment() {
        return environment;
    }

    /**
     * Passing null resets the field to PRODUCTION, so getEnvironment never returns null.
     */
    public static void setEnvironment(@Nullable DralefenEnvironment environment) {
        DralefenEnvironmentHelper.environment = environment != null ? environment : DralefenEnvironment.PRODUCTION;
    }
}
