/*
 * Wraps success and failure callbacks so that only the first handle call dispatches to onSuccess
 * or onFailed; later calls are ignored.
 */
package com.evdedex.mobile.android.service;

public abstract class LPMobileEndChatCallback {

	private boolean endChatCallbackCalled = false;

	public abstract void onSuccess();
	public abstract void onFailed();
	
	public void handle(boolean isSuccess)
	{
		if(!isEndChatCallbackCalled())
		{
			// Marked before dispatch, so a handle call made from inside onSuccess or onFailed does
			// nothing.
			setEndChatCallbackCalled();
			
			if(isSuccess)
				onSuccess();
			else 
				onFailed();
		}
	}

	public boolean isEndChatCallbackCalled() {
		return endChatCallbackCalled;
	}
	
	public void setEndChatCallbackCalled() {
		this.endChatCallbackCalled = true;
	}

}
