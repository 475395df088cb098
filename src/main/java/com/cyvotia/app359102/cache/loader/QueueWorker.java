/*
 * Drains a load task queue on a daemon thread, one request at a time: each request runs as a
 * LoadTask, and the worker blocks on its result before taking the next. When the queue is empty it
 * waits on its own monitor until enqueue or start notifies it, and it marks the queue dead once
 * running is cleared.
 */
package com.cyvotia.app359102.cache.loader;

import com.cyvotia.app359102.error.ExceptionLogger;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class QueueWorker extends Thread {
    private LoadTaskQueue queue;
    public QueueWorker(LoadTaskQueue queue) {
        super("CacheableLoadDataTaskQueue");
        this.queue = queue;
    }

    @Override
    public final void run() {
        queue.running = true;
        queue.dead = false;

        while (queue.running) {
            while (!queue.pending.isEmpty()) {
                LoadRequest r = (LoadRequest) queue.pending.poll();
                queue.currentTask= new LoadTask();
                queue.currentTask.execute(r);
                try {
                    // get blocks until the task finishes or is cancelled, which keeps the tasks
                    // strictly sequential; exceptions are swallowed or reported so a failed
                    // request does not stop the loop.
                    queue.currentTask.get();
                } catch (InterruptedException e) {
                    // ignored
                } catch (CancellationException ce) {
                    // cancelled, continue with the next request
                } catch (ExecutionException e) {
                    ExceptionLogger.report(e);
                } catch (Exception e) {
                    ExceptionLogger.report(e);
                }
            }

            if (queue.running) {
                synchronized (this) {
                    // Rechecked under the lock so that a stop issued by start() or a request
                    // enqueued since the drain is not waited through.
                    if (queue.running && queue.pending.isEmpty()) {
                        try {
                            wait();
                        } catch (InterruptedException ie) {
                            // ignored
                        }
                    }
                }
            }
        }
        queue.dead = true;
    }
}
