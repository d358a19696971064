/*
 * Declares an empty public class that has no fields or methods.
 */
package com.evdedex.mobile.android.resources;

public class LPMobileResource
{
}
