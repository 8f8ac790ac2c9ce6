/*
 * Comparable key wrapping a fresh Identifier made from the given id, with -1 when the input is
 * null. Equality and ordering delegate to the wrapped Identifier. compareTo casts its argument, so
 * anything other than an AudioPacketId throws ClassCastException.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.recipient.Identifier;

public class AudioPacketId
  implements Comparable
{
  protected Identifier packetId;

  public AudioPacketId(Identifier packetId)
  {
    this.packetId = new Identifier(packetId != null ? packetId.getId() : -1);
  }

  public AudioPacketId()
  {
    this.packetId = new Identifier(-1);
  }

  public final Identifier getPacketId()
  {
    return this.packetId;
  }

  public boolean equals(Object packet) {
    return !(packet instanceof AudioPacketId) ? false : this.packetId.equals(((AudioPacketId)packet).packetId);
  }

  public int compareTo(Object object) {
    return this.packetId.compareTo(((AudioPacketId)object).packetId);
  }
}
