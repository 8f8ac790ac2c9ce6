/*
 * Binds an AudioStream to a packet sink made by the subclass. attachStream creates the sink for an
 * identifier and, when both exist, tells the stream's observer it is ready and consumes the sink.
 * release tells the observer the stream closed, consumes null and drops both references.
 */
package com.evralin.audioengine.audiodevice;

import com.evralin.audioengine.audiostream.AudioPacketSink;
import com.evralin.audioengine.audiostream.AudioStream;
import com.evralin.recipient.Identifier;

public abstract class StreamHandler extends AudioConsumer {
   protected AudioStream stream;
   protected AudioPacketSink processor;

   public AudioPacketSink getProcessor()
   {
      return processor;
   }

   public void attachStream(AudioStream stream, Identifier id)
   {
      this.stream = stream;
      processor = createProcessor(id);

      if (stream != null && processor != null) {
         stream.getSink().onStreamReady(processor);
         consume(processor);
      }
   }

   public abstract DeviceListener getListener();

   protected abstract AudioPacketSink createProcessor(Identifier id);

   public void onStart()
   {
   }

   public void release()
   {
      if (stream != null) {
         stream.getSink().onStreamClosed();
      }

      consume(null);
      processor = null;
      stream = null;
   }
}
