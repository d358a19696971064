package com.mitetia.sdk.instrumentation;

/* interface to allow disabling automatic page change tracking for the specific activity
 */
public interface AutoPageChangeDisabled {
}
