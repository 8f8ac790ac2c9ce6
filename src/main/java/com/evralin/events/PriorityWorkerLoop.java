package com.evralin.events;

import com.evralin.utils.Arrays;
import com.evralin.utils.BlockingQueue;
import com.evralin.utils.QnElapsedTimer;
import com.evralin.utils.logger.Logger;

public class PriorityWorkerLoop extends AbstractEventLoop {
     
    private static final Logger log = Logger.getClassLogger(PriorityWorkerLoop.class);


    private final QnElapsedTimer timer = QnElapsedTimer.getInstance();

    /**
     * Refers to the same queue as taskQueue; removeByType keeps using that queue.
     */
    private BlockingQueue pending;


    public PriorityWorkerLoop (String name, int numPrios) {
        // numPrios is the number of priority levels of the queue.
        super(name, new BlockingQueue(numPrios));
        pending = (BlockingQueue)taskQueue;
    }

    /**
     * @param priority .
     * @param runnable .
     * @param type .
     * @return true, wenn Task erfolgreich enqueued werden konnte.
     */
    boolean enqueue(int priority, Runnable runnable, int type) {
        boolean ok = false;
        if (canEnqueue()) {
            synchronized (pending) {
                // The warning is throttled by the timer, which is reset after each warning.
                if (pending.size() > 400
                    && timer.getElapsed() > 1410065408L)
                {
                    log.warn("Enqueing new task to queue of thread " + name
                        + " which already contains " + pending.size()
                        + " (" + Arrays.toString(pending.getQueueSizes()) + ") elements.");
                    timer.reset();
                }
                // Cleared under the queue lock before enqueueing, so awaitIdle does not return
                // before this task has run.
                idleFlags[0] = Boolean.FALSE;
                // Priority and type are kept with the task so removeByType can filter and
                // re-enqueue it.
                pending.enqueueAt(priority, new PriorityTask(this, priority, runnable, type));
                ok = true;
            }
        }
        return ok;
    }

    /**
     * Arbeite Task Queue ab.
     * @see com.evralin.events.AbstractEventLoop#processQueue()
     */
    void processQueue() {
        do {
            PriorityTask pt = (PriorityTask)taskQueue.take();
            // A null take ends the pass; under forceStop the task just taken is discarded.
            if (pt == null || forceStop)
                break;
            if (pt.threadunsafe == null)
                throw new RuntimeException("Race condition in processEvents due to multiple consumers.");
            // Due delayed tasks run between queued tasks, not only once the queue is empty.
            runSafely(pt.threadunsafe);
            runDueTasks();
        }
        while (true);
    }

    int removeByType(int type) {
        // Moves remaining tasks through a scratch queue back into the queue at their original
        // priority, dropping and counting those of the given type.
        synchronized(taskQueue) {
            BlockingQueue old = pending;
            BlockingQueue trimmed = new BlockingQueue(pending.getLevelCount());
            int count = 0;
            while (!old.isEmpty()) {
                PriorityTask pt = (PriorityTask) old.take();
                if (pt.type == type)
                    count++;
                else trimmed.enqueueAt(pt.priority, pt);
            }
            // The same queue object is refilled so a worker blocked in take() still sees the tasks.
            while (!trimmed.isEmpty()) {
                PriorityTask pt = (PriorityTask) trimmed.take();
                old.enqueueAt(pt.priority, pt);
            }
            return count;
        }
    }

}
