/*
 * Plain counters of received, delivered and sent packets and timeouts.
 */
package com.evralin.audioengine.audiostream;

public class AudioStreamStats
{
  public int receivedPackets;
  public int deliveredPackets;
  public int sentPackets;
  public int timeouts;
}
