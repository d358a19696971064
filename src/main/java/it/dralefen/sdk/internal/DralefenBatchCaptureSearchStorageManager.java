/*
 * Stores and looks up, per search id and results index, which result item the user selected.
 */
package it.dralefen.sdk.internal;

interface DralefenBatchCaptureSearchStorageManager {
    void setSelectedItemIndex(int selectedIndex, int resultsIndex, String searchId);
    int getSelectedItemIndexForResultIndex(int resultsIndex, String searchId);
}
