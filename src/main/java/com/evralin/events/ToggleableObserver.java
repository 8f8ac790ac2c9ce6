package com.evralin.events;

/**
 * Observer, der deaktiviert werden kann.
 */
public abstract class ToggleableObserver extends BaseEventListener {

  private boolean disabled = false;
  /**
   * Only ever false here, so a disabled observer warns but still processes events.
   */
  private boolean strict = false;    

  protected ToggleableObserver(EventSource2 taskThread) {
    super(taskThread);
  }

  /**
   * Disables this observer.
   * Any calls to {@link #visitProcessingStarted(Event2)} log a warning after a call to this method.
   */
  public void disable() {
    disabled = true;
  }

  /** @see com.evralin.events.BaseEventListener#visitProcessingStarted(com.evralin.events.Event2) */
  public boolean visitProcessingStarted(Event2 event) {
    // Disabling does not drop events; they are still passed on to super after the warning.
    if (disabled) {
      String name = getClass().getName();
      log.warn("Using disabled " + name + " by some controller !");
      if (strict) {
        throw new IllegalStateException(); 
      }
    }
    return super.visitProcessingStarted(event);
  }
}
