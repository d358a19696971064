/*
 * Holds a single global, mutable flag that starts out false.
 */
package it.dralefen.sdk.internal;

public class Helpers {

    public static boolean DRALEFEN_IS_LITE=false;

}
