/*
 * Lets a test push views to a provider as a whole and see them on each widget: the provider-wide
 * call looks up the provider's bound widget ids in the inherited shadow state and hands them to
 * the per-id update.
 */
package com.garbetor.widgets;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The platform's update of all the widgets of a provider, which Robolectric's widget manager
 * lacks: each widget bound to the provider gets the views.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetProviderUpdates extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
