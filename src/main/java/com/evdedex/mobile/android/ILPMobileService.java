/*
 * Binder interface of the visit service with a single call that returns a process id.
 */
package com.evdedex.mobile.android;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Local binder interface of the visit service.
 */
public interface ILPMobileService extends IInterface {

	int getPid() throws RemoteException;

	/**
	 * The binder is its own interface object, so a client in the same process can use it directly.
	 */
	abstract class Stub extends Binder implements ILPMobileService {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
