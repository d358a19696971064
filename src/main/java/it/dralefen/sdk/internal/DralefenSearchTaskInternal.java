/*
 * Adds two start entry points to the public search task, one of which takes a listener.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.DralefenSearchTask;
import it.dralefen.sdk.DralefenSearchTaskListener;

public interface DralefenSearchTaskInternal extends DralefenSearchTask {
    void internalStart();

    void internalStart(DralefenSearchTaskListener listener);

}
