/*
 * Priority queue made of one FIFO queue per level. enqueueAt adds to a chosen level, and dequeue
 * or take always serves the lowest-numbered non-empty level, keeping FIFO order within that level.
 * size, isEmpty and getQueueSizes add up or list the levels.
 */
package com.evralin.utils;

public class MultiLevelQueue implements Container {
    private final FifoQueue[] queues;

    public MultiLevelQueue(int nrLevels) {
        this.queues = new FifoQueue[nrLevels];
        for (int i = 0; i < nrLevels; i++) {
            queues[i] = new FifoQueue();
        }
    }

    public void enqueueAt(int queueLevel, Object obj) {
        // Valid levels run from 0 to nrLevels-1; with 3 levels, level 3 or -1 is rejected.
        if (queueLevel < 0 || queueLevel >= queues.length) {
            throw new IllegalArgumentException();
        }
        queues[queueLevel].enqueue(obj);
    }

    /**
     * Returns null when all levels are empty; with items at levels 0 and 2, level 0 is emptied
     * before level 2 is read.
     */
    public Object dequeue() {
        for (int i = 0; i < queues.length; i++) {
            if (!queues[i].isEmpty()) {
                return queues[i].dequeue();
            }
        }
        return null;
    }

    @Override
    public Object take() {
        return dequeue();
    }

    public int size() {
        int n = 0;
        for (int i = 0; i < queues.length; i++) {
            n += queues[i].size();
        }
        return n;
    }

    public int[] getQueueSizes() {
        int[] sizes = new int[queues.length];
        for (int i = 0; i < queues.length; i++) {
            sizes[i] = queues[i].size();
        }
        return sizes;
    }

    @Override
    public boolean isEmpty() {
        for (int i = 0; i < queues.length; i++) {
            if (!queues[i].isEmpty()) return false;
        }
        return true;
    }

    public int getLevelCount() {
        return queues.length;
    }

    @Override
    public void clear() {
        for (int i = 0; i < queues.length; i++) {
            queues[i].clear();
        }
    }
}
