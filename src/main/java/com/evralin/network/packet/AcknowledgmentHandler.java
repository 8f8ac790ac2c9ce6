package com.evralin.network.packet;

import com.evralin.network.Connection;
import com.evralin.utils.QnTimer;
import com.evralin.utils.logger.Logger;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A handler for positive acknowledgments of {@link Packet}s via the
 * {@link ReliableChannel}.
 * An acknowledgment task is scheduled every 500 ms on a {@link Timer} that is
 * shared by all handlers created on the same thread.
 */
class AcknowledgmentHandler {

	/**
	 * Logs appear under the ReliableChannel logger name, not under this class.
	 */
	private static final Logger logger = Logger.getClassLogger(ReliableChannel.class); 

	/**
	 * Maps each creating Thread to its Timer. Entries are never removed, so a thread's timer stays
	 * here after its handlers are gone.
	 */
	private static Hashtable timersByThread = new Hashtable();

	private final ReliableChannel channel;
	private TimerTask ackTask;
	private Timer timer;
	/**
	 * Volatile so the timer thread and callers see the same count; reset to 0 whenever the task is
	 * cancelled.
	 */
	private volatile int ackCount = 0;

	static Logger getLogger() {
		return logger;
	}

	static ReliableChannel getChannel(AcknowledgmentHandler handler) {
		return handler.channel;
	}

	/**
	 * Returns the count after the increment.
	 */
	static int incrementAckCount(AcknowledgmentHandler handler) {
		return ++handler.ackCount;
	}

	/**
	 * Creates a new acknowledgment handler. The timer of the current thread is
	 * reused, or created if the thread has none yet.
	 * 
	 * @param channel		the {@link ReliableChannel} of this handler.
	 */
	public AcknowledgmentHandler(ReliableChannel channel) {
		this.channel = channel;
		// Handlers built on the same thread share one Timer, so their tasks run one after another
		// on that timer's single thread.
		timer = (Timer)timersByThread.get(Thread.currentThread());
		if(timer == null) {
			timer = QnTimer.createTimer("Ack timer 4 "+Thread.currentThread().getName());
			timersByThread.put(Thread.currentThread(), timer);
		}
	}

	/**
	 * Sets up a timer to send acknowledgments.
	 * 
	 * @param con		the current connection.
	 */
	public synchronized void startAcks(Connection con) {
		// A repeated call while a task exists does nothing, so each handler has at most one task.
		if(ackTask == null) {
			ackTask = new AcknowledgmentTimerTask(this, con);

			try {
				// The first run comes after 500 ms, then one every 500 ms.
				timer.schedule(ackTask, 500, 500);
			} catch(IllegalStateException e) {
				logger.error("Could not schedule timer task, recreating timer...");
				timer = QnTimer.createTimer("Acknowledgment timer");
				timer.schedule(ackTask, 500, 500);
			}
		}
	}

	/**
	 * Stops the {@link #startAcks started} {@link TimerTask}.
	 */
	public synchronized void deactivate() {
		if(ackTask != null) {
			ackTask.cancel();
			ackCount = 0;
			// A cancelled TimerTask can never be scheduled again, so clearing it lets the next
			// startAcks create a fresh one.
			ackTask = null;
		}
	}
	
	/**
	 * Resets the acknowledgment handler and stops the {@link #startAcks started}
	 * {@link TimerTask}.
	 */
	public synchronized void reset() {
		deactivate();
	}
}
