/*
 * Abstract holder of the shared Dralefen.Net log tag; it declares nothing else.
 */
package it.dralefen.sdk.internal;

public abstract class BaseNetworkDescriptor
{
    public static final String TAG = "Dralefen.Net";
}
