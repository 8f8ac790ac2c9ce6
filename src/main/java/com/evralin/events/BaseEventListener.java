package com.evralin.events;

/**
 * Basisklasse für Observer, die einen Task Thread binden, in den empfangene Events
 * eingereiht werden.
 */
public abstract class BaseEventListener extends BaseObserver {

  private final EventSource2 taskThread;
  
  private final Thread eventThread;

  /**
   * If true and the caller is the bound thread, the event is dispatched inline instead of queued.
   */
  private boolean delayedDispatch;
  
  protected BaseEventListener(EventSource2 task) {
    // Defaults to inline dispatch when called on the bound thread.
    this(task, true);
  }

  /**
   * Konstruiert einen EventListener, der in den Worker-Thread wechselt.
   * @param delayIfWorkerIsCallingThread wenn true, wird das Ereignis direkt 
   * verarbeitet, falls der aufrufende Thread der Worker-Thread ist.
   * @param task Task Thread
   */
  protected BaseEventListener(EventSource2 task, boolean delayIfWorkerIsCallingThread) {
    if (task == null)
      throw new IllegalArgumentException("Provided task thread is null!");
    
    delayedDispatch = delayIfWorkerIsCallingThread;
    this.taskThread = task;
    
    // Only a Thread can be matched against the current thread; for any other executor every event
    // is queued.
    if (task instanceof Thread)   
      eventThread = (Thread)task;
    else eventThread = null;
  }
  
  /* (non-Javadoc)
   * @see com.evralin.events.Event#visitProcessingStarted(com.evralin.events.Event2)
   */
  public boolean visitProcessingStarted(Event2 e) {
    Thread curtaskThread = Thread.currentThread();
    if (delayedDispatch && curtaskThread == eventThread)
      dispatch(e); 
    else
      if (! taskThread.submit(new DispatchTask(this, e))) {
        log.error("Failed to add task to observer thread '"
            + taskThread + "'.");
        return false;
      }
    return true;
  }

}
