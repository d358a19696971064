/*
 * A search task that can be cancelled, with listeners that can be added and removed.
 */
package it.dralefen.sdk;

import it.dralefen.sdk.helpers.DralefenSearch;

public interface DralefenSearchTask extends DralefenSearch {
    void addListener(DralefenSearchTaskListener listener);
    void cancel();
    DralefenSession getSession();
    void removeListener(DralefenSearchTaskListener listener);
}
