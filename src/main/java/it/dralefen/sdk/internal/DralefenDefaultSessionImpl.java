/*
 * A session built with all eight superclass arguments null. Its invalidate only logs a warning and
 * leaves the session as it was.
 */
package it.dralefen.sdk.internal;

import android.util.Log;

@Deprecated
class DralefenDefaultSessionImpl extends DralefenSessionImpl{

    protected DralefenDefaultSessionImpl() {
        super(null, null, null, null, null, null, null, null);
    }

    @Override
    public void invalidate() {
        Log.w("Dralefen", "Default Session cannnot be invalidated");
    }
}
