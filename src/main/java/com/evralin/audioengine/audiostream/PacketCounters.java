/*
 * Plain counters of sent, lost and pending packets, with no logic.
 */
package com.evralin.audioengine.audiostream;

public class PacketCounters
{
  public int sentCount;
  public int lostCount;
  public int pendingCount;
}
