/*
 * Queue entry pairing a task with its priority level, used for requeueing, and its type, used by
 * removeByType.
 */
package com.evralin.events;

class PriorityTask {

    private final PriorityWorkerLoop owner;
    
    Runnable threadunsafe;
    
    int type;
    
    int priority;

    PriorityTask(PriorityWorkerLoop loop, int priority, Runnable task, int type) {
        owner = loop;
        this.priority = priority;
        this.type = type;
        threadunsafe = task;
    }

}
