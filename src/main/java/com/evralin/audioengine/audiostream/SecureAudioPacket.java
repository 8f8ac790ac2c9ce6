/*
 * Secure variant of AudioPacket whose payload holds a 4-byte counter, then a 4-byte mac, then the
 * encrypted frames. On receive, validateHeader runs readHeader to split those parts out of the
 * packet's payload view. On send, setPayload, setCounter and setMac fill the fields, and
 * readPayload writes them out in the same order. The packet can also own a decrypted
 * AudioPayloadPacket, which is released to the packet pool when replaced or cleared.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.recipient.Identifier;
import com.evralin.utils.ByteSlice;
import com.evralin.utils.Encodings;

public class SecureAudioPacket extends AudioPacket
{
   private final ByteSlice payload = new ByteSlice();
   private int counter;
   private int mac;
   private AudioPayloadPacket pendingBuffer = null;

   protected SecureAudioPacket(int connId, int streamId, Identifier senderId, int sequence, byte[] payload, int counter, int mac)
   {
      super(true, connId, streamId, senderId, sequence);
      this.counter = counter;
      this.mac = mac;
      setPayload(payload);
   }

   @Override
   protected boolean validateHeader(byte[] buf)
   {
      boolean baseValid = super.validateHeader(buf);
      // Short-circuit order: readHeader only runs when the base header is valid and the packet is
      // marked secure; the combined result is stored in valid.
      valid = baseValid && checkValid() && readHeader();

      return valid;
   }

   @Override
   public void clear()
   {
      super.clear();
      payload.clear();
      setPendingBuffer((AudioPayloadPacket)null);
   }

   private final boolean checkValid()
   {
      return secure;
   }

   // Reads the 4-byte counter and 4-byte mac that precede the encrypted payload.
   private boolean readHeader()
   {
      boolean success = true;
      ByteSlice view = getPayloadView();
      // A view shorter than 8 bytes, such as 7, cannot hold counter and mac, so parsing fails and
      // the fields keep their values.
      if (view.getLength() >= 4 + 4) {
         int offset = view.getOffset();
         this.counter = (int) Encodings.readLongBytes(view.getBuffer(), offset, 4);
         offset += 4;
         this.mac = (int) Encodings.readLongBytes(view.getBuffer(), offset, 4);
         offset += 4;
         // The encrypted part covers the remaining length minus 8 bytes of the same buffer,
         // starting right after the header.
         this.payload.wrap(view.getBuffer(), offset, view.getLength() - (4 + 4));
         // Parsed packets get payloadStage 1, while the setters below use 2.
         this.payloadStage = 1;
      } else {
         success = false;
      }

      return success;
   }

   @Override
   protected int getPayloadLength()
   {
      // Counts the 8 header bytes with the encrypted payload; for 160 payload bytes it reports
      // 168.
      return this.payload.getLength() + 4 + 4;
   }

   @Override
   protected int readPayload(byte[] buf, int start)
   {
      int offset = Encodings.writeLongBytes(this.counter, buf, start, 4);
      offset = Encodings.writeLongBytes(this.mac, buf, offset, 4);
      // The 8 added to the copied count accounts for the counter and mac written first.
      return this.payload.copyTo(buf, offset) + 8;
   }

   public void setPayload(byte[] buf)
   {
      this.payload.wrapArray(buf, true);
      this.payloadStage = 2;
      // Payload size includes the 8 header bytes, which getCapacity subtracts again.
      this.setPayloadSize(this.payload.getLength() + 4 + 4);
   }

   public int getMac()
   {
      return this.mac;
   }

   public int getCounter()
   {
      return this.counter;
   }

   @Override
   protected ByteSlice getPayloadBuffer()
   {
      return this.payload;
   }

   public void setCounter(int counter)
   {
      this.counter = counter;
      this.payloadStage = 2;
   }

   public void setMac(int mac)
   {
      this.mac = mac;
      this.payloadStage = 2;
   }

   @Override
   public int getCapacity()
   {
      // Example: a payloadSize of 168 leaves 160 bytes for encrypted frames.
      return this.payloadSize - (4 + 4);
   }

   @Override
   public String toString()
   {
      String text = super.toString();
      text = new StringBuffer().append(text).append("SecureAudioPacket:\n").toString();
      text = new StringBuffer().append(text).append("  counter:   ").append(this.counter).append("\n").toString();
      text = new StringBuffer().append(text).append("  mac:       ").append(Integer.toHexString(this.mac)).append("\n").toString();
      return text;
   }

   /**
    * The decrypted copy of this packet, or null.
    */
   public AudioPayloadPacket getPendingBuffer()
   {
      return this.pendingBuffer;
   }

   void setPendingBuffer(AudioPayloadPacket buffer)
   {
      // The packet owns its pending buffer: a previous one goes back to the pool before being
      // replaced, and passing null, as clear does, only releases it.
      if (this.pendingBuffer != null) {
          AudioStreamController.packetPool.releasePacket(this.pendingBuffer);
      }

      this.pendingBuffer = buffer;
   }
}
