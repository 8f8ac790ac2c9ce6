package com.evralin.engine2;

import com.evralin.events.PriorityWorkerThread;
import com.evralin.utils.ThreadPriority;

/**
 * The Client Engine thread is the main thread on which all execution inside
 * the Client Engine is run.
 * <p>
 * Tasks are submitted with a priority. Tasks submitted with higher priority
 * will be executed before all tasks with lower priority.
 *
 */
public class ConversationSettings extends PriorityWorkerThread {
    
    /**
     * These values are passed to the base class unchanged.
     */
    private static int PRIORITY_NORMAL = 1;
    private static int PRIORITY_LOW = 2;
    private static int PRIORITY_HIGH = 3;
    private static int TYPE_UNKNOWN = 0;
    private static int TYPE_NORMAL = 1;
    
    /**
     * new instance with the default name.
     */
    public ConversationSettings() {
        this( "Client Engine thread" );
    }
    
    /**
     * new instance with the specified name.
     * @param name the specified name.
     */
    public ConversationSettings( final String name ) {
        // The second argument is one more than the largest level used here: 3 + 1 = 4.
        super( name, PRIORITY_HIGH + 1, PRIORITY_NORMAL, TYPE_UNKNOWN );
    }
    
    @Override
    public String toString() {
        // The identity hash keeps instances apart in logs, even when they share a name.
        return "Client Engine thread " + System.identityHashCode( this );
    }
    
    /**
     * Submits a runnable for execution at the low thread execution priority.
     * 
     * @param r		runnable to be executed.
     */
    @Override
    public boolean submitLast( final Runnable r ) {
        // Tasks queued here carry no TYPE_NORMAL tag, so removeNormalTasks leaves them in place.
        return enqueueAtLevel( PRIORITY_LOW, r );
    }
    
    /**
     * Submits a runnable for execution at a high thread execution priority.
     * Only runnables submitted via this method become subject to removal by the
     * removeNormalTasks() method.
     * 
     * @param r	runnable to be executed.
     */
    public void submitHighPriority( final Runnable r ) {
        enqueueWithPriority( PRIORITY_HIGH, r, TYPE_NORMAL );
    }
    
    /**
     * Removes all tasks submitted via the submitHighPriority() method that
     * have not yet been executed.
     */
    public void removeNormalTasks() {
        // Removes only queued tasks tagged TYPE_NORMAL, which only submitHighPriority adds.
        removeByType( TYPE_NORMAL );
    }
    
    @Override
    public void run() {
        // The thread priority is lowered before the loop starts, so it applies for the thread's
        // whole life.
        ThreadPriority.getInstance().setLessFavorable();
        super.run();
    }
}
