/*
 * Drains a queue of RecordTask and ChangeTask objects in rounds. Each round fixes the current
 * count and, when saving is enabled, stores the records' documents. It then has the engine prepare
 * every task, applies records and changes to the cache, and finally drops exactly the tasks it
 * counted. Tasks enqueued in the meantime wait for the next round. enqueue runs the engine's
 * trigger only when the queue was empty before the add.
 */
package com.evralin.sync;

import com.evralin.recipient.ConversationId;
import com.evralin.messages.Document2;
import com.evralin.messages.DocumentList;
import com.evralin.utils.ObjectSet;
import com.evralin.utils.Pair;

import java.util.Vector;

class QueueProcessor implements Runnable {

	private final SyncEngine engine;
	
	private Vector pending;

	private QueueProcessor(SyncEngine engine) {
		this.engine = engine;
		pending = new Vector();
	}

	QueueProcessor(SyncEngine engine, TimeComparator unused) {
		this(engine);
	}
	
	@Override
	public void run() {
		boolean ok;

		while (!pending.isEmpty()) {
			// Fixing the count here leaves tasks added during this round for the next one.
			int index = pending.size();

			if (SyncEngine.isSaveEnabled(engine)) {
				// The request starts empty; ResponseCallback appends the documents it is handed to
				// it.
				DocumentList request = new DocumentList();
				Vector pending2 = new Vector();

				for (int i = 0; i < index; i++) {
					if (pending.elementAt(i) instanceof RecordTask) {
						RecordTask record = (RecordTask) pending.elementAt(i);
						pending2.addElement(record.record);
					}
				}

				// The store is called only when at least one record is pending. A false result
				// leads to sendAds on the cache below.
				if (!pending2.isEmpty())
					ok = SyncEngine.getStore(engine).updateMessage(
						"unsaved_events", request, pending2, new ResponseCallback(this));
				else
					ok = true;
			} else {
				ok = true;
			}
			if (!ok) {
				SyncEngine.getCache(engine).sendAds();
			}

			// Every task in the round is prepared before any task is applied to the cache.
			for (int i = 0; i < index; i++) {
				if (pending.elementAt(i) instanceof RecordTask) {
					RecordTask task = (RecordTask) pending.elementAt(i);
					SyncEngine.prepareRecord(engine, task);
				} else {
					ChangeTask task = (ChangeTask) pending.elementAt(i);
					SyncEngine.prepareChange(engine, task);
				}
			}

			// Tracks the (conversation, version) pairs already reset, so each pair's position is
			// reset once per round even when several records share it.
			ObjectSet reset = new ObjectSet();

			for (int i = 0; i < index; i++) {
				if (pending.elementAt(i) instanceof RecordTask) {
					RecordTask task = (RecordTask) pending.elementAt(i);

					Document2 record = task.record;
					ConversationId conversation = ConversationId.fromBytesUnchecked(record.getContent());

					boolean dirty = task.dirty;

					// Locked records are neither reset nor applied.
					boolean remove = record.isLocked();

					if (!remove) {
						Pair key =
							new Pair(conversation, new Integer(
								record.getVersion()));
						if (!reset.contains(key)) {
							SyncEngine.resetPosition(engine, conversation, record.getVersion());
							reset.add(key);
						}
						SyncEngine.getCache(engine).applyEntry(record, dirty);
					}
				} else {
					ChangeTask task = (ChangeTask) pending.elementAt(i);

					Vector keys = task.keys;
					Vector values = task.values;
					StoredItem[] items = task.items;
					int action = task.action;
					int flags = task.flags;
					// A change with no keys is skipped entirely.
					if (task.keys.isEmpty())
						continue;

					// Removals for the keys are applied before the new objects are.
					SyncEngine.getCache(engine).applyRemovals(keys, values, true);
					SyncEngine.getCache(engine).applyObjects(keys, values, items, action, flags);
				}
			}
			// Removes the counted number of tasks from the front, leaving any that were added
			// later.
			for (int i = 0; i < index; i++) {
				pending.removeElementAt(0);
			}
		}
	}

	void enqueue(PendingTask task) {
		pending.addElement(task);
		// Triggers only when the queue held nothing before this add; otherwise the task waits for
		// a round of run.
		if (pending.size() <= 1)
			SyncEngine.getTrigger(engine).run();
	}

}
