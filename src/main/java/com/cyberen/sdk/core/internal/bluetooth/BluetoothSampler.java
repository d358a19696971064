package com.cyberen.sdk.core.internal.bluetooth;

import android.os.Build;

import com.cyberen.sdk.core.SonicService;
import com.cyberen.sdk.core.internal.SonicInternal;

public class BluetoothSampler {

    private AbstractSampler mDelegateSampler = null;

    /**
     * Picks a delegate by platform version; any throwable during construction leaves no delegate,
     * and every method below then does nothing or reports not listening.
     */
    public BluetoothSampler(SonicService service, SonicInternal delegate) {
          /*
            Starting in Android 5.0 (Api 21), the Scanning for nearby bluetooth devices has changed.
            We are breaking up the bluetooth sampler from this point and delegating the actual semantics
            of the implementation to another class.  Depending on the platform version, the proper delegate
            will be instantiated and used.

            We now have 3 api paths for bluetooth support
            0) No Bluetooth support
            1) Bluetooth support pre Android 5.0 (pre Lollipop)
            2) Bluetooth support post Android 5.0 (for Lollipop and beyond)
         */
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mDelegateSampler = new BluetoothSamplerLInternal(service, delegate);
            } else {
                mDelegateSampler = new BluetoothSamplerInternal(service, delegate);
            }
        } catch (Throwable t) {
            //no usable sampler, bluetooth stays disabled
            mDelegateSampler = null;
        }
    }
    public void destroy() { if (mDelegateSampler != null) mDelegateSampler.destroy(); }
    public boolean isListening() { return mDelegateSampler != null ? mDelegateSampler.isListening() : false; }
    public void startListening() { if (mDelegateSampler != null) mDelegateSampler.startListening(); }
    public void stopListening() { if (mDelegateSampler != null) mDelegateSampler.stopListening(); }
}
