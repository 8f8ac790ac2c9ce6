/*
 * Registers and unregisters activity holders; ThemedActivity passes itself here for its
 * background.
 */
package com.evralin.commons;

public interface ActivityListenerRegistry {
  void addListener(ActivityHolder listener);

  void removeListener(ActivityHolder listener);
}
