/*
 * Holds the app's custom permission names as string constants in a nested permission class.
 */
package com.garbetor;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.garbetor.permission.C2D_MESSAGE";

    public static final String MAPS_RECEIVE = "com.garbetor.permission.MAPS_RECEIVE";

    public static final String UA_DATA = "com.garbetor.permission.UA_DATA";
  }
}
