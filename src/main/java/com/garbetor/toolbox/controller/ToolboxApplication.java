/*
 * Keeps a static reference to the running Application, set in onCreate and returned by
 * getInstance.
 */
package com.garbetor.toolbox.controller;

import android.app.Application;

public class ToolboxApplication extends Application {


private static ToolboxApplication application;

public static ToolboxApplication getInstance() {
	return application;
}


@Override
public void onCreate() {
	super.onCreate();
	application=this;
}
}
