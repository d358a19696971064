/*
 * The database field serves only as a gate. The insert itself goes through HistoryUtils' static
 * call, not through this reference.
 */
package com.garbetor.product.model;

import com.garbetor.THDApplication;
import com.garbetor.core.utils.persist.SqliteUtils;
import com.garbetor.search.history.utils.HistoryUtils;

/**
 * The searches' history on the device: a search (its source, type and words) is kept in the history
 * table of the app's database, between {@link #open()} and {@link #close()}.
 */
public class PLPDatasource {

    private SqliteUtils database;

    public void open() {
        database = SqliteUtils.getInstance(THDApplication.getInstance()).open();
    }

    public void close() {
        // Only the reference is cleared here; the shared database is not closed.
        database = null;
    }

    public void insertSearchHistoryData(String historySource, String historyType, String searchKey) {
        // Outside an open/close pair the insert is silently skipped.
        if (database != null) {
            HistoryUtils.insertHistory(historySource, historyType, searchKey);
        }
    }
}
