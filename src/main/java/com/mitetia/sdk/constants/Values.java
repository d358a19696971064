package com.mitetia.sdk.constants;

/**
 * Values
 * <p/>
 * Defines verious constants used throughout the sdk.
 */
public class Values {

  /**
   * The constant SESSION_END_TIMEOUT.
   */
  public static final int SESSION_END_TIMEOUT = 2000;

  /**
   * The Session paused end timeout.
   */
  public static final int SESSION_PAUSED_END_TIMEOUT = 10 * 60 * 1000;

  /**
   * Instantiates a new Values.
   */
  public Values() {

    // noop
  }
    /**
     * Fallback storage cap used when no other limit applies; the companion free-space value below
     * is a fraction, so 0.10f means ten percent of the device's space.
     */
    public static final float DEFAULT_STORAGE_LIMIT_ABSOLUTE = 80.0f;
    public static final float DEFAULT_MIN_FREE_SPACE_PERCENTAGE = 0.10f;

    /**
     * Inclusive bounds on the platform API level; these fields are not final, so other code can
     * reassign them at runtime.
     */
    public static int MINIMUM_SUPPORTED_ANDROID_VERSION = 14;
    public static int MAXIMUM_SUPPORTED_ANDROID_VERSION = 23;
}
