package com.mitetia.mobileReplay.tasks;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>SequentialAsyncTask eliminates the restriction in the Android SDK of only executing AsyncTasks
 * from the UI thread.  This leaves it up to the developer to guarantee that it is being accessed
 * from the UI thread.</p>
 * <p>It is intended for use in scenarios where multiple threads need to use AsyncTasks over the
 * lifetime of an application in a deterministic, predictable order.</p>
 * <p>SequentialAsyncTask adheres closely to the features and contracts of AsyncTask, with the
 * following caveats:</p>
 * <ul>
 * <li>SequentialAsyncTask is not built with onPostExecute, as there is no guarantee of the backing
 * thread running or alive when it would be relevant.</li>
 * <li>getStatus is not guaranteed to be correct.  There is no mechanism that allows for it to be
 * up to date consistently.  The best effort will be made to ensure that status is returning
 * good values, however.</li>
 * <li>There is no thread-size/size funcationality; it runs in a single thread in the order that it
 * receives tasks.</li>
 * </ul>
 * <p>With the exception of those three differences, SequentialAsyncTask should be drop-in compatible with
 * AsyncTask.</p>
 */
public abstract class SequentialAsyncTask<Param> {

  /**
   * Idle seconds before the pool thread may end. Core size is 1 and core threads aren't timed out
   * here, so in practice the one thread stays alive.
   */
  private static final int KEEP_ALIVE = 10;

  public enum Status {
    /** Indicates that the task has not been executed yet */
    PENDING,
    /** Indicates that the task is running */
    RUNNING,
    /** Indicates that the {@link #execute(Param...)} method has finished */
    FINISHED,
  }

  /**
   * One unbounded queue shared by every instance. Tasks from all subclasses run one at a time, in
   * the order they were submitted.
   */
  private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>();
  private static final ThreadFactory threadFactory = new ThreadFactory() {
    private final AtomicInteger count = new AtomicInteger(1);
    public Thread newThread(Runnable r) {
      // Each new thread gets the next number, starting at 1. A new one is made only if the
      // previous thread has died.
      return new Thread(r, "SequentialAsyncTask #" + count.getAndIncrement());
    }
  };
  /**
   * One thread and one queue make execution strictly sequential across the whole process.
   */
  private static ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, KEEP_ALIVE, TimeUnit.SECONDS, workQueue, threadFactory);

  /**
   * volatile so getStatus sees writes from whichever thread called execute. Nothing ever sets
   * FINISHED or resets it.
   */
  private volatile Status status = Status.PENDING;

  private WorkerRunnable<Param> worker = new WorkerRunnable<Param>() {
    public Void call() throws Exception {
      // Background priority keeps this worker from competing with the UI thread.
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
      doInBackground(params);
      return null;
    }
  };

  /**
   * Built once per instance, so each instance can run at most once. A FutureTask does not rerun
   * after it completes.
   */
  private FutureTask future = new FutureTask<Void>(worker);

  /**
   * Executes the task with the specified parameters. The {@link #doInBackground(Object[])} method
   * of the class will be invoked on a designated background thread.
   *
   * <p>If a previous task is still running, it will be placed on the work queue and executed in
   * order once the previous task completes.</p>
   *
   * <p> If this task has already been executed, an exception will be thrown. SequentialAsyncTasks
   * are designed to only execute once.</p>
   *
   * @param params The parameters of the task.
   * @throws IllegalArgumentException if this task is already running or has already been executed.
   */
  public final void execute(Param... params) {
    // Only a PENDING task may start. Because status is checked and then set without a lock, two
    // threads calling at once could both get past this check.
    if (status != Status.PENDING) {
      String exceptionMsg = "Cannot execute task: ";
      switch (status) {
        case RUNNING:
          exceptionMsg += "the task is already running";
          break;
        case FINISHED:
          exceptionMsg += "the task is has already been executed";
          break;
        default:
          exceptionMsg += status;
          break;
      }
      throw new IllegalArgumentException(exceptionMsg);
    }
    status = Status.RUNNING;

    // Params must be stored before the future is handed to the executor, because the worker reads
    // them on the pool thread.
    worker.params = params;
    executor.execute(future);
  }

  /**
   * Override this method to perform a computation on a background thread. The specified parameters
   * are the parameters passed to {@link #execute(Param...)} by the
   * caller of this task.
   *
   * This method can call {@link #cancel(boolean)} to cancel the job from the background thread. In
   * this case, {@link #cancel(boolean)} will return true.
   *
   * You should periodically check the status of the {@link #cancel(boolean)} method while doing
   * your work and exit as soon as possible. This can be accomplished by checking the thread's
   * interrupted status through {@link Thread#currentThread()} followed by a call to
   * {@link Thread#isInterrupted()}.
   *
   * @param params The parameters of this task.
   * @see #cancel(boolean)
   * @see Thread#isInterrupted()
   * @see Thread#currentThread()
   */
  protected abstract void doInBackground(Param... params);

  /**
   * Attempts to cancel execution of this task. This attempt will fail if the task has already
   * completed or cannot be cancelled for another reason.
   *
   * This method returns immediately. If you wish to have the thread be immediately interrupted,
   * pass mayInterruptIfRunning = true.
   *
   * Calling cancel() once the doInBackground() method for this task has finished will always return
   * false.
   *
   * @param mayInterruptIfRunning true if the background task should be interrupted, false if it
   *      should be allowed to continue running.
   * @return false if the task could not be cancelled, usually because it has already completed
   *      normally
   */
  public final boolean cancel(boolean mayInterruptIfRunning) {
    // Cancelling a queued task stops it from ever running, but its status stays RUNNING.
    return future.cancel(mayInterruptIfRunning);
  }

  /**
   * Returns the current status of this task.
   *
   * @return The current status.
   */
  public final Status getStatus() {
    return status;
  }

  /**
   * Declared as an abstract class to allow parameterization of the worker runnable without leveraging
   * generics at the field level.
   */
  private static abstract class WorkerRunnable<Params> implements Callable<Void> {
    /**
     * Written by execute before submission and read once by call on the worker thread.
     */
    Params[] params;
  }
}
