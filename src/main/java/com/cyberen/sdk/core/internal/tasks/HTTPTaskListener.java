/*
 * SonicInternal implements it to chain registration, config loading and event sending.
 */
package com.cyberen.sdk.core.internal.tasks;

/**
 * Told on the main thread how a task ended.
 */
public interface HTTPTaskListener {

	void taskComplete(TaskResult result);

	void taskFailed(TaskResult result);
}
