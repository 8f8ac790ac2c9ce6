/*
 * One record in TaskQueue. selectTop orders records by priority and then by the timestamp taken at
 * construction. dispatch leaves blocking records waiting, the kind decides how a record is shown,
 * and callback or resultHandler receive the outcome.
 */
package com.evralin.commons.calls;

import com.evralin.core.commands.CommandListener;

public class QueueEntry {
	private final TaskQueue queue;
	public int kind;
    public  int  priority;
    public  int id;
    public  long timestamp;
    public  boolean blocking;
    public  Object extra;
// The  payload which varies depending on the entry kind
    public  Object payload;
    public  CommandListener callback;
	public ResultHandler resultHandler;
	public QueueEntry(TaskQueue taskQueue, int id, int priority, boolean blocking, int kind, Object payload, CommandListener callback, ResultHandler resultHandler) {
		this.queue = taskQueue;
		this.id = id;
        this.priority = priority;
        this.blocking = blocking;
		this.kind = kind;
		this.payload = payload;
		this.extra = null;
		this.callback = callback;
		this.resultHandler = resultHandler;
		this.timestamp = System.currentTimeMillis();
	}

}
