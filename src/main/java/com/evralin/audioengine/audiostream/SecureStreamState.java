/*
 * Stream stats that also hold the SecureChannel's packet counters.
 */
package com.evralin.audioengine.audiostream;

public class SecureStreamState extends AudioStreamStats
{
  public PacketCounters packetStats;
}
