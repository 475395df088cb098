/*
 * Holds pending load requests in a concurrent queue and owns the worker thread that drains it; the
 * worker reads the running, dead, pending and currentTask fields directly, and enqueue and start
 * wake it through the worker's monitor.
 */
package com.cyvotia.app359102.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class LoadTaskQueue  {
    ConcurrentLinkedQueue pending;

    boolean running = false;
    boolean dead = false;

    LoadTask currentTask;
    private QueueWorker worker;
    
    public LoadTaskQueue() {
        pending = new ConcurrentLinkedQueue();
    }


    public final boolean enqueue(LoadRequest r) {
        boolean added = false;
        // start must have run first, since the worker is the lock; notifyAll wakes a worker that
        // is waiting for new requests.
        synchronized (worker) {
            added= pending.add(r);

            worker.notifyAll();
        }

        return added;
    }

    /**
     * Stops the current task,
     * clears the queue,
     * instantiates and starts the worker
     */
    public final void start() {
        if (running) {
            synchronized (worker) {
                running = false;
                pending.clear();
                cancelCurrent();
                worker.notifyAll();
            }
        }
        worker = new QueueWorker(this);
        worker.setDaemon(true);
        worker.start();
    }

    public final boolean isDead() {
        return dead;
    }


    public final void cancelCurrent() {
        if (currentTask!= null)
            currentTask.cancel(true);
    }
}
