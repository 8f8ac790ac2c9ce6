package com.evralin.events;

/**
 * Receives SignalEvent and ErrorEvent; their dispatch methods call the matching visit method.
 */
public interface EventHandler extends Event {
  
  /**
   * Signal-Ereignis erhalten.
   * @param e Ereignis
   */
  void visitSignal(SignalEvent e);
  
  void visitError(ErrorEvent e);
    
}
