/*
 * Stores each operation's duration through an injected PerfDataRepository. Each call opens the
 * repository, inserts one record, logs the same INFO message as the LogCat logger, and then closes
 * the repository.
 */
package com.mitetia.mobileReplay.perfLog;

import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.google.inject.Inject;

import java.sql.SQLException;

public class PerfLoggerSqliteImpl implements PerfLogger {

    /**
     * Guice fills this field; an instance built with plain new leaves it unset.
     */
    @Inject
    private PerfDataRepository repo;

    @Override
    public void logOperation(String sessionId, String operationType, long duration) {

        try {
            repo.open();
            repo.insertOperation(sessionId, operationType, duration);

            Logging.log(Logging.LogLevel.INFO, LogTags.PERF_LOG,
                    String.format("Operation (%s) logged at %d ms", operationType, duration));

            repo.close();
        }
        catch(SQLException e) {
            // The error is logged rather than rethrown, so callers never receive the SQLException.
            Logging.log(Logging.LogLevel.ERROR, LogTags.PERF_LOG, e.getMessage(), e);
        }
    }
}
