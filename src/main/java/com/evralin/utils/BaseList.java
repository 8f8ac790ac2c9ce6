/*
 * Tracks list validity by time. The constructor and restart set startTime from the clock, and
 * hasExpired compares the elapsed milliseconds with duration.
 */
package com.evralin.utils;

/**
 * Base of the phonebook lists: remembers when the list was last (re)started and for how many
 * milliseconds its content counts as valid after that.
 */
public class BaseList {

  private long duration;

  private long startTime;

  /**
   * Starts the validity period now; a duration of 0 makes the list expired at once.
   */
  public BaseList(long duration) {
    this.duration = duration;
    restart();
  }

  /**
   * Starts the validity period again from now, keeping the duration.
   */
  public void restart() {
    startTime = System.currentTimeMillis();
  }

  /**
   * Changes the duration; the period still counts from the last restart.
   */
  public void setDuration(long duration) {
    this.duration = duration;
  }

  public boolean hasExpired() {
    // Example: with a duration of 60000 and a restart 60000 ms ago, the list has expired. The >=
    // makes the boundary itself count as expired.
    return System.currentTimeMillis() - startTime >= duration;
  }
}
