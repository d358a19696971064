/*
 * Immutable once built, so the main thread can read what the worker thread made.
 */
package com.cyberen.sdk.core.internal.tasks;

/**
 * What a task hands its listener: status 1 for success, 0 for failure, a message and the data.
 */
public class TaskResult {

	private final Task mTask;
	private final int mStatus;
	private final String mMessage;
	private final Object mData;

	public TaskResult(Task task, int status, String message, Object data) {
		mTask = task;
		mStatus = status;
		mMessage = message;
		mData = data;
	}

	public Task getTask() { return mTask; }

	/**
	 * Only exactly 1 reads as success; any other status, such as 2, reads as failure.
	 */
	public boolean isSuccessful() { return mStatus == 1; }

	public String getMessage() { return mMessage; }

	public Object getData() { return mData; }
}
