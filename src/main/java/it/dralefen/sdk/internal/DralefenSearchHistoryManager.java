/*
 * Storage contract for search records: queries return lists, mutating calls return a boolean
 * result, and close ends use of the store.
 */
package it.dralefen.sdk.internal;

import it.dralefen.sdk.helpers.DralefenSearch;

import java.util.List;

public interface DralefenSearchHistoryManager {

    List<DralefenSearch> getRecords();
    List<DralefenSearch> getRecordForId(String recordId);
    List<DralefenSearch> getMostRecentRecordsWithCount(int count);

    boolean clearHistory();
    boolean addOrUpdateRecordForSearchTask(DralefenSearch dralefenSearch);
    boolean deleteRecordWithId(String recordId);

    void close();

}
