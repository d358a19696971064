package com.mitetia.mobileReplay.http;

/**
 * Interface to handle asynchornous callbacks from FsServiceClient
 */
public interface Callback {
	/**
	 * Called when a submission to FsServiceClient completes.
	 */
	void onSuccess();
	/**
	 * deletable tells the caller whether the pending data may be discarded.
	 */
	void onFailure(boolean deletable);
}
