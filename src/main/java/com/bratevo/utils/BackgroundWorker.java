/*
 * Runs submitted tasks one at a time, in the order they were submitted, on a single named daemon
 * thread, so pending work does not keep the process alive.
 */
package com.bratevo.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 单个后台线程，按顺序执行任务
 */
public class BackgroundWorker {
    private final ExecutorService executor;

    public BackgroundWorker(final String name) {
        executor = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        });
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
