/*
 * Guice module that wires the replay library's service interfaces to implementation classes and
 * supplies named configuration constants. configure binds the constants under names from Constants
 * to values from CapacityMonitor, BandwidthMonitor, FsProperties and a literal ratio. It makes the
 * capacity and bandwidth monitors eager singletons, so they are built when the injector is
 * created. It also chooses one of three PerfLogger implementations from the constructor flag and
 * the configured logging level.
 */
package com.mitetia.mobileReplay;

import com.mitetia.mobileReplay.data.BandwidthMonitor;
import com.mitetia.mobileReplay.data.BandwidthMonitorImpl;
import com.mitetia.mobileReplay.data.CapacityMonitor;
import com.mitetia.mobileReplay.data.CapacityMonitorImpl;
import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.mobileReplay.data.SessionRepositoryImpl;
import com.mitetia.mobileReplay.http.FsServiceClient;
import com.mitetia.mobileReplay.http.FsServiceClientImpl;
import com.mitetia.mobileReplay.jobQueue.JobQueueService;
import com.mitetia.mobileReplay.jobQueue.JobQueueServiceImpl;
import com.mitetia.mobileReplay.perfLog.PerfDataRepository;
import com.mitetia.mobileReplay.perfLog.PerfDataSqliteRepo;
import com.mitetia.mobileReplay.perfLog.PerfDb;
import com.mitetia.mobileReplay.perfLog.PerfLogger;
import com.mitetia.mobileReplay.perfLog.PerfLoggerImplStub;
import com.mitetia.mobileReplay.perfLog.PerfLoggerLogCatImpl;
import com.mitetia.mobileReplay.perfLog.PerfLoggerSqliteImpl;
import com.mitetia.mobileReplay.session.SessionManagerFactory;
import com.mitetia.mobileReplay.session.SessionManagerFactoryImpl;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.mitetia.util.FsProperties;
import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

public class MobileReplayModule extends AbstractModule {
    /**
     * Set once by the constructor and read only by configure, so it must be decided before the
     * injector is built.
     */
    private boolean perfLoggingEnabled;

    public MobileReplayModule(boolean perfLoggingEnabled) {
        this.perfLoggingEnabled = perfLoggingEnabled;
    }

    protected void configure() {
        bind(JobQueueService.class).to(JobQueueServiceImpl.class);
        bind(SessionRepository.class).to(SessionRepositoryImpl.class);
        bind(SessionManagerFactory.class).to(SessionManagerFactoryImpl.class);
        bind(FsServiceClient.class).to(FsServiceClientImpl.class);
        // Constants bound this way are injected only where the same string appears in @Named. This
        // one gives a down-sample ratio of 0.5f.
        bindConstant().annotatedWith(Names.named(Constants.DOWNSAMPLE_RATIO)).to(0.5f);
        bindConstant().annotatedWith(Names.named(Constants.STORAGE_LIMIT_ABSOLUTE)).to(CapacityMonitor.STORAGE_LIMIT_ABSOLUTE);
        bindConstant().annotatedWith(Names.named(Constants.STORAGE_LIMIT_PERCENTAGE)).to(CapacityMonitor.MIN_FREE_SPACE_PERCENTAGE);
        bindConstant().annotatedWith(Names.named(Constants.DATA_USAGE_CAP)).to(BandwidthMonitor.DEFAULT_DATA_USAGE_CAP);
        // FsProperties is read while the module configures. The blacklist template is therefore
        // fixed for the life of the injector, and later property changes are not seen.
        bindConstant().annotatedWith(Names.named(Constants.BLACKLIST_URL_TEMPLATE)).to(FsProperties.instance().getBlacklistUrlTemplate());
        bind(PerfDataRepository.class).to(PerfDataSqliteRepo.class);
        bind(CapacityMonitor.class).to(CapacityMonitorImpl.class).asEagerSingleton();
        bind(BandwidthMonitor.class).to(BandwidthMonitorImpl.class).asEagerSingleton();
        bind(FsServiceClient.class).to(FsServiceClientImpl.class);
        // An untargeted binding registers PerfDb with the injector itself, so Guice resolves its
        // dependencies when the injector is created.
        bind(PerfDb.class);
        // The SQL flag takes precedence over the logging level. With the flag false and level 1 or
        // higher, LogCat logging is used; with level 0 or below, the stub is bound.
        if (this.perfLoggingEnabled) {
            Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Perf logging to SQL enabled");
            bind(PerfLogger.class).to(PerfLoggerSqliteImpl.class);
        } else if (FsProperties.instance().getLoggingLevel() >= 1) {
            Logging.log(Logging.LogLevel.INFO, LogTags.CAPTURE, "Perf logging to LogCat enabled");
            bind(PerfLogger.class).to(PerfLoggerLogCatImpl.class);
        } else {
            bind(PerfLogger.class).to(PerfLoggerImplStub.class);
        }
    }
}
