/*
 * Builds a session manager through the RoboGuice application injector, picks the subclass by the
 * running SDK level, and tags the manager with the caller's cid.
 */
package com.mitetia.mobileReplay.session;

import android.app.Application;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.Injector;

import roboguice.RoboGuice;

public class SessionManagerFactoryImpl implements SessionManagerFactory{

    private Injector injector;

    @Inject
    public SessionManagerFactoryImpl(final Application application) {
        injector = RoboGuice.getBaseApplicationInjector(application);
    }

    @Override
    public SessionManager createManager(final String cid){
        SessionManager sm = null;
        // A device at SDK 14 or newer gets SessionManager14; a level 10 device, for example, gets
        // the base class.
        if(Build.VERSION.SDK_INT >= 14){
            sm = injector.getInstance(SessionManager14.class);
        }else{
            sm = injector.getInstance(SessionManager.class);
        }
        sm.setCid(cid);

        return sm;
    }
}
