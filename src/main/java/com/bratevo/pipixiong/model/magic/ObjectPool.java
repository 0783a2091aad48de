/*
 * Keeps a lock-free queue of reusable objects that a subclass builds in create(). acquire takes a
 * pooled object, or builds a new one when the queue is empty. release returns any non-null object
 * with no cap. One background task, run every keepAliveSeconds, trims the queue back to maxSize
 * or, when it is below minSize, fills it up to maxSize.
 */
package com.bratevo.pipixiong.model.magic;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ObjectPool<T> {

    private final AtomicReference<Future<?>> maintenanceTask;
    private final long keepAliveSeconds;
    final int minSize;
    final int maxSize;
    Queue<T> pool;

    public ObjectPool() {
        // Defaults: no prefilled objects, a cap of 10, and a maintenance pass every 67 seconds,
        // the first one 67 seconds after construction.
        this(0, 10, 67);
    }

    private ObjectPool(final int minSize, final int maxSize, final long keepAliveSeconds) {
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.keepAliveSeconds = keepAliveSeconds;

        this.maintenanceTask = new AtomicReference<>();

        prefill(minSize);
        startMaintenance();
    }

    private void prefill(int size) {
        pool = new ConcurrentLinkedQueue<>();
        for (int i = 0; i < size; ++i) {
            pool.add(create());
        }
    }

    public T acquire() {
        final T acquired = pool.poll();
        // An empty pool builds a fresh object instead of waiting, so acquire returns null only if
        // create() does.
        if (acquired == null) return create();
        return acquired;
    }

    public void release(T object) {
        if (object != null) pool.offer(object);
    }

    protected abstract T create();

    public void stopMaintenance() {
        // Clears the slot before cancelling so startMaintenance can install a new task;
        // cancel(false) lets a pass that is already running finish.
        final Future<?> futureTask = maintenanceTask.getAndSet(null);
        if (futureTask != null) futureTask.cancel(false);
    }

    public void startMaintenance() {
        // Loops until a task is stored. If another thread stores one first, compareAndSet fails
        // and this attempt's task is cancelled, so at most one task stays registered.
        while (maintenanceTask.get() == null) {
            // The executor is shut down once scheduled; its thread ends when the task is cancelled.
            final ScheduledThreadPoolExecutor executorService = new ScheduledThreadPoolExecutor(1);
            executorService.setRemoveOnCancelPolicy(true);
            executorService.setContinueExistingPeriodicTasksAfterShutdownPolicy(true);
            final ScheduledFuture<?> scheduledFuture;

            try {
                scheduledFuture = executorService.scheduleAtFixedRate(() -> {
                    final int size = pool.size();
                    if (size < minSize) {
                        // Fills all the way to maxSize, not just to minSize.
                        final int sizeToBeAdded = maxSize - size;
                        for (int i = 0; i < sizeToBeAdded; ++i)
                            pool.add(create());

                    } else if (size > maxSize) {
                        // Trims objects released beyond the cap; for example, size 14 with maxSize
                        // 10 polls 4.
                        final int sizeToBeRemoved = size - maxSize;
                        for (int i = 0; i < sizeToBeRemoved; ++i)
                            pool.poll();
                    }
                }, keepAliveSeconds, keepAliveSeconds, TimeUnit.SECONDS);
                executorService.shutdown();
            } catch (RejectedExecutionException e) {
                // On rejection no task is stored, and the pool goes without maintenance until
                // startMaintenance is called again.
                e.printStackTrace();
                return;
            }

            if (maintenanceTask.compareAndSet(null, scheduledFuture)) return;
            else scheduledFuture.cancel(false);
        }
    }
}
