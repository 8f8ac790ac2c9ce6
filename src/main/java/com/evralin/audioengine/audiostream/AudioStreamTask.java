package com.evralin.audioengine.audiostream;

import com.evralin.utils.ThreadPriority;

import java.util.TimerTask;

/**
 * Represents a timer task for the audio stream.
 *
 */
class AudioStreamTask extends TimerTask 
{
	/**
	 * The task only forwards to static accessors on AudioStream with this instance.
	 */
	private final AudioStream stream;
	
	/**
	 * Constructs an audio stream timer task from an audio stream.
	 * 
	 * @param stream Audio stream object.
	 */
	AudioStreamTask(AudioStream stream)
	{
		this.stream = stream;
	}

	
	public void run() 
	{
        // The first run only sets up the thread and wakes anyone waiting on the start lock. Later
        // runs do the dequeue work.
        if (!AudioStream.isStarted(stream))
        {
            ThreadPriority.getInstance().setUrgent();
	        // The flag and thread are set under the lock before notifyAll, so waiters see both
	        // once woken.
	        synchronized (AudioStream.getStartLock(stream)) 
	        {
	        	AudioStream.setStarted(stream,true);
	        	AudioStream.setDequeueThread(stream,Thread.currentThread());
	        	AudioStream.getStartLock(stream).notifyAll();
	        }
        }
        else
        {
        	AudioStream.runDequeue(stream);
        }
    }
}
