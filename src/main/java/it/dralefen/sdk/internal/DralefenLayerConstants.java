/*
 * Declares an empty package-private class with no members.
 */
package it.dralefen.sdk.internal;

class DralefenLayerConstants
{
}
