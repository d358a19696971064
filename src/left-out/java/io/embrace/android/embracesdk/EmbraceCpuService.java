/*
 * Samples this process's share of total CPU time every 100 ms on a single background worker and
 * records when usage crosses above, or falls back below, 70%. Each sample re-reads the first line
 * of /proc/stat and the process's own stat line, then compares both totals with the previous
 * sample. saveResult keeps only the transitions, in cpuPegging, keyed by wall-clock time.
 * getCpuCriticalIntervals turns those transitions into high-usage intervals for a time window,
 * sharing the map with the sampler through this object's monitor. If the proc files cannot be
 * opened, close stops the worker and closes whatever was opened.
 */
package io.embrace.android.embracesdk;

import io.embrace.android.embracesdk.utils.exceptions.Unchecked;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

final class EmbraceCpuService implements CpuService {
    private static final double HIGH_CPU_USAGE_THRESHOLD = 0.7;

    // print debug message if failureCount exceeds 50
    private final AtomicInteger failureCount = new AtomicInteger(0);

    /**
     * Totals from the previous successful sample. They are null until the first read, so the first
     * sample only sets the baseline.
     */
    private volatile Long lastUptime;
    private volatile Long lastCpuTime;
    private final NavigableMap<Long, Boolean> cpuPegging;
    private final ScheduledWorker cpuWorker;

    private RandomAccessFile procFile;
    private RandomAccessFile pidProcFile;

    EmbraceCpuService() {
        cpuWorker = ScheduledWorker.ofSingleThread("CPU Service");
        // The task is scheduled before the proc files are opened. A run that finds a file still
        // null makes the reader throw, and cpuSample counts that as a failure.
        cpuWorker.scheduleAtFixedRate(this::cpuSample, 0L, 100L, TimeUnit.MILLISECONDS);
        cpuPegging = new TreeMap<>();

        try {
            procFile = new RandomAccessFile("/proc/stat", "r");
            pidProcFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
        } catch (FileNotFoundException ex) {
            EmbraceLogger.logInfo("CPU monitoring is currently not supported on this device.");
            close();
        } catch (Exception ex) {
            EmbraceLogger.logDebug("EmbraceCpuService failed to start. CPU monitoring unavailable.", ex);
            close();
        }
    }

    // read the CPU usage for the whole OS
    private long getTotalUpTime() {
        if (procFile == null) {
            throw new IllegalStateException("proc file reader not initialized");
        }

        try {
            procFile.seek(0);
            // Splits the line into at most 9 fields. Index 0 is the aggregate cpu label, and
            // indexes 1 to 7 are the user, nice, system, idle, iowait, irq and softirq tick
            // counts, which together give the elapsed total.
            String[] cpuInfo = procFile.readLine().split("[ ]+", 9);
            long user = Long.parseLong(cpuInfo[1]);
            long nice = Long.parseLong(cpuInfo[2]);
            long system = Long.parseLong(cpuInfo[3]);
            long idle = Long.parseLong(cpuInfo[4]);
            long iowait = Long.parseLong(cpuInfo[5]);
            long irq = Long.parseLong(cpuInfo[6]);
            long softIrq = Long.parseLong(cpuInfo[7]);
            return user + nice + system + idle + iowait + irq + softIrq;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // read the CPU usage for the application process
    private long getTotalProcessCpuTime() {
        if (pidProcFile == null) {
            throw new IllegalStateException("PID proc file reader not initialized");
        }

        try {
            pidProcFile.seek(0);
            // Zero-based fields 13 to 16 of the process stat line are utime, stime, cutime and
            // cstime in clock ticks. Splitting stops at 18 fields because later fields are not
            // read.
            String[] pidInfo = pidProcFile.readLine().split("[ ]+", 18);
            long utime = Long.parseLong(pidInfo[13]);
            long stime = Long.parseLong(pidInfo[14]);
            long cutime = Long.parseLong(pidInfo[15]);
            long cstime = Long.parseLong(pidInfo[16]);
            return utime + stime + cutime + cstime;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private void cpuSample() {
        try {
            long totalTime = getTotalUpTime();
            long totalProcessTime = getTotalProcessCpuTime();
            if (lastUptime != null && lastCpuTime != null) {
                long diffTotal = totalTime - lastUptime;
                long diffProcess = totalProcessTime - lastCpuTime;

                if (diffTotal > 0) {
                    // Ticks this process used divided by ticks elapsed system-wide. For example,
                    // 35 of 50 ticks gives 0.7, which is not above the threshold. A zero or
                    // negative diffTotal skips saving, but the baseline below is still updated.
                    double cpuPercent = (double) diffProcess / (double) diffTotal;
                    //this value can be greater than 1 if there is a context switch during the calculation
                    cpuPercent = Math.min(1, cpuPercent);
                    saveResult(cpuPercent);
                }
            }
            lastUptime = totalTime;
            lastCpuTime = totalProcessTime;
        } catch (Exception ex) {
            // Failures are counted instead of logged each time. The 51st failure logs, and the
            // count then resets, so at most one message is written per 51 failures.
            if (failureCount.incrementAndGet() > 50) {
                EmbraceLogger.logDebug("Failed to sample CPU usage", ex);
                failureCount.set(0);
            }
        }
    }

    private void saveResult(double value) {
        synchronized (this) {
            boolean pegging = value > HIGH_CPU_USAGE_THRESHOLD;
            // Only changes of state are stored, so consecutive entries alternate between true and
            // false, and each one marks when a new state began.
            if (cpuPegging.isEmpty() || cpuPegging.lastEntry().getValue() != pegging) {
                cpuPegging.put(System.currentTimeMillis(), pegging);
            }
        }
    }

    @Override
    public List<Interval> getCpuCriticalIntervals(long startTimeMs, long endTimeMs) {
        synchronized (this) {
            List<Interval> criticalIntervals = new ArrayList<>();
            // Only transitions with times from startTimeMs up to, but not including, endTimeMs are
            // read. Each true entry ends at the next transition, even one after endTimeMs. A high
            // state that is still going on gives a zero-length interval at its start.
            NavigableMap<Long, Boolean> subMap = cpuPegging.subMap(startTimeMs, true, endTimeMs, false);
            for (Map.Entry<Long, Boolean> entry : subMap.entrySet()) {
                if (entry.getValue()) {
                    long startKey = entry.getKey();
                    Long endKey = cpuPegging.higherKey(startKey);
                    criticalIntervals.add(new Interval(startKey, endKey != null ? endKey : startKey));
                }
            }
            return criticalIntervals;
        }
    }

    @Override
    public void close() {
        // Also called from the constructor's failure paths. Each file gets a null check because
        // either one may never have been opened.
        cpuWorker.close();
        if (procFile != null) {
            Unchecked.wrap(() -> {
                procFile.close();
            });
        }
        if (pidProcFile != null) {
            Unchecked.wrap(() -> {
                pidProcFile.close();
            });
        }
    }
}
