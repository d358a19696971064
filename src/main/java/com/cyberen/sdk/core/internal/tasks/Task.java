/*
 * Gives access to a task's request code and its Android Context.
 */
package com.cyberen.sdk.core.internal.tasks;

import android.content.Context;

public interface Task {

	int getRequestCode();
	
	Context getContext();
	
}
