/*
 * Hands each queued job the application and the session repository, and runs it on one background
 * thread shared by every instance. Jobs therefore run strictly in the order they were queued.
 */
package com.mitetia.mobileReplay.jobQueue;

import android.app.Application;

import com.mitetia.mobileReplay.data.SessionRepository;
import com.mitetia.sdk.Logging;
import com.mitetia.sdk.constants.LogTags;
import com.google.inject.Inject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the queued jobs one at a time, in order, off the calling thread. */
public class JobQueueServiceImpl implements JobQueueService {
    /**
     * Static, so jobs from all instances share the one thread and its order. ScreenRecorder's
     * delete job thus always runs after the diff job queued before it.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Application application;
    private final SessionRepository sessionRepository;

    @Inject
    public JobQueueServiceImpl(Application application, SessionRepository sessionRepository) {
        this.application = application;
        this.sessionRepository = sessionRepository;
    }

    @Override
    public void enqueueJob(final QueueableJob job) {
        Logging.log(Logging.LogLevel.DEBUG, LogTags.JOB_QUEUE,
                String.format("Queueing %s %s", job.getShortDescription(), job.getDescription()));
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    job.execute(application, sessionRepository);
                } catch (RuntimeException e) {
                    Logging.log(Logging.LogLevel.ERROR, LogTags.JOB_QUEUE, job.getShortDescription() + " failed", e);
                }
            }
        });
    }
}
