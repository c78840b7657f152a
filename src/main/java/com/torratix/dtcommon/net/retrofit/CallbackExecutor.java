/*
 * Adds nothing to ThreadPoolExecutor: every sizing, queueing and rejection choice comes from
 * whoever constructs it.
 */
package com.torratix.dtcommon.net.retrofit;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread pool on which Retrofit runs the callbacks of its calls.
 */
public class CallbackExecutor extends ThreadPoolExecutor {

    public CallbackExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
                            BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        // Threads beyond corePoolSize start only when the work queue refuses a task, so with an
        // unbounded queue the pool stays at corePoolSize.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
    }
}
