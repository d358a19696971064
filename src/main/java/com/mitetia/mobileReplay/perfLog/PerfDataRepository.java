/*
 * Storage for timing records: open before insertOperation, then close afterwards.
 */
package com.mitetia.mobileReplay.perfLog;

import java.sql.SQLException;

public interface PerfDataRepository {

    void open() throws SQLException;
    void insertOperation(String sessionId, String operationType, long duration) throws SQLException;
    void close();

}
