/*
 * Lazily creates one cached thread pool per process and runs submitted tasks on it. The pool
 * reuses idle threads and creates new ones on demand.
 */
package com.lm.rolls.gp.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工具类
 *
 */
public class ThreadPoolUtils {

    private static ExecutorService executor;

    /**
     * Synchronized, so the first caller creates the pool and every later call returns the same
     * instance.
     */
    public static synchronized ExecutorService getExecutor() {
        if (executor == null) {
            synchronized (ThreadPoolUtils.class) {
                if (executor == null) {
                    executor = Executors.newCachedThreadPool();
                }
            }
        }
        return executor;
    }

    public static void execute(Runnable runnable) {
        // A null pool is created through the synchronized getter before the task is submitted.
        if (executor == null) {
            executor = getExecutor();
        }
        executor.execute(runnable);
    }

}
