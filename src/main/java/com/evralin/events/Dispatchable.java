/*
 * Exposes a target listener and can register it at a source.
 */
package com.evralin.events;

public interface Dispatchable {
  
  Event getTarget();
  void dispatchTo(EventSource to);
  
}
