/*
 * Single entry point through which callers hand a QueueableJob to the queue.
 */
package com.mitetia.mobileReplay.jobQueue;

public interface JobQueueService {
    void enqueueJob(QueueableJob job);
}
