/*
 * Carries audio packets over a UDP socket in both directions. sendPacket stamps each packet with
 * its send delay, writes the serialized bytes and always returns the packet to the shared pool.
 * Incoming bytes arrive through onData, are parsed, and are handed to the sink set by
 * onStreamReady; packets that are not delivered go back to the pool. A timer thread checks, every
 * second after an initial 30 s, how long ago a valid packet arrived and reports a timeout. close
 * must be called to stop that timer and the socket.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.events.EventSender;
import com.evralin.network.DataListener;
import com.evralin.network.UdpReceiver;
import com.evralin.utils.QnTimer;
import com.evralin.utils.QnVersion;
import com.evralin.utils.datastorage.RecordBuffer;
import com.evralin.utils.datastorage.StreamRegistry;
import com.evralin.utils.logger.Logger;

import java.nio.ByteBuffer;
import java.util.Timer;
import java.util.TimerTask;

public class UdpAudioStream extends EventSender
  implements AudioStreamObserver, DataListener
{
  private static final Logger logger;
  private AudioPacketSink packetListener;
  /**
   * Created only in debug builds with the registry enabled; otherwise they stay null and no
   * statistics are recorded.
   */
  protected RecordBuffer sendStats = null, receiveStats = null;
  
  static{
	  logger = Logger.getClassLogger(UdpAudioStream.class);
  }
  

  /**
   * Updated on every onData call and used as the arrival time in the debug receive records.
   */
  protected long lastSendTime = 0L;
  private final Timer timeoutTimer = QnTimer.createTimer("Udp timeout timer");
  /**
   * The task reads lastReceiveTime through the static accessor and fires events from this stream.
   */
  private final TimerTask timeoutTask = new UdpTimeoutTask(this);
  
  /**
   * Volatile because the receive path writes it and the timer thread reads it.
   */
  private volatile long lastReceiveTime = 0L;
  private final UdpReceiver socket;

  /**
   * Reference point for computeDelay; a base time of 0 means none has been set yet.
   */
  private long sequenceBaseTime = 0L;
  private long sequenceBase = 0L;

  protected final AudioStreamStats stats;

  static long getLastReceiveTime(UdpAudioStream stream)
  {
    return stream.lastReceiveTime;
  }
  
  static Logger getLogger(){
	  return logger;
  }
  
  UdpAudioStream(String host, int port)
  {
    this.socket = new UdpReceiver(host, port, this);
    this.stats = createStats();
    if (QnVersion.isDebugBuild() && StreamRegistry.getInstance("AudioStream").isEnabled()){
      sendStats = StreamRegistry.getInstance("AudioStream").createStream("UdpSendStats", 8, true, false);
      receiveStats = StreamRegistry.getInstance("AudioStream").createStream("UdpRecvStats", 8, true, false);
    }
    // First check after 30 s, then one check every second.
    this.timeoutTimer.schedule(this.timeoutTask, 30000L, 1000L);
  }

  public void close() {
    this.timeoutTimer.cancel();
    this.socket.close();
  }

  /**
   * Status 0 means sent, 1 means the socket refused the bytes, and 2 means sent but the call took
   * 500 ms or more. sentPackets counts failed attempts too, and the packet is released in every
   * case, so the caller must not use it afterwards.
   */
  public int sendPacket(AudioPacket pkt) {
    int status = 0;
    if (pkt.getSerialized() == null){
      logger.warn("Empty serialized packet");
    }
    else{
      computeDelay(pkt);

      long startTime = System.currentTimeMillis();
      if (!this.socket.sendBytes(pkt.getSerialized())) {
        status = 1;
      }
      this.stats.sentPackets += 1;
      if ((status == 0) && (System.currentTimeMillis() - startTime >= 500L)) {
        logger.warn("UDP socket send() has blocked!");
        status = 2;
      }

    }

    AudioStreamController.packetPool.releasePacket(pkt);
    return status;
  }

  public void onData(byte[] bytes){
    this.lastSendTime = System.currentTimeMillis();
    handleIncoming(bytes);
  }

  protected final void handleIncoming(byte[] packetBytes){
    // Every datagram is counted, including ones that fail to parse and are dropped.
    this.stats.receivedPackets += 1;
    AudioPacket pkt = AudioPacketFactory.parsePacket(packetBytes);
    if (pkt != null){
      if (deliverPacket(pkt)) {
        this.stats.deliveredPackets += 1;
      }
      else AudioStreamController.packetPool.releasePacket(pkt);
    }
  }

  /**
   * Returns true only when the packet reaches the sink. Any valid packet refreshes
   * lastReceiveTime, including a no-audio packet, so such packets also hold off the timeout.
   */
  protected boolean deliverPacket(AudioPacket packet){
    boolean delivered = false;
    if ((packet == null) || (!packet.isValid())){
      logger.warn("Read Invalid packet");
    }
    else{
      this.lastReceiveTime = System.currentTimeMillis();

      if ((QnVersion.isDebugBuild()) && 
        (this.receiveStats != null) && (packet.isAmr())){
        ByteBuffer buf = this.receiveStats.getBuffer();
        if (buf != null){
          // Each record holds the arrival offset from the record stream's start time and the
          // packet's sequence number.
          buf.putInt((int)(this.lastSendTime - this.receiveStats.getStartTime()));
          buf.putInt(packet.getSequenceNumber());
          this.receiveStats.flushBuffer();
        }
      }

      if ((this.packetListener != null) && (!packet.isNoAudio())){
        this.packetListener.handlePacket(packet);
        delivered = true;
      }
    }

    return delivered;
  }

  public void onStreamReady(AudioPacketSink packetSink) {
    this.packetListener = packetSink;
  }

  public void onStreamClosed() {
    this.packetListener = null;
  }

  // deviation of the send time from the time expected for this sequence number;
  // the reference point moves on every 128 packets
  private void computeDelay(AudioPacket pkt){
    long seqNo = pkt.getSequenceNumber();
    int delay = 0;

    if (this.sequenceBaseTime == 0L){
      this.sequenceBaseTime = System.currentTimeMillis();
      this.sequenceBase = seqNo;
    }
    else{
      long now = System.currentTimeMillis();
      // Example: with a packet duration of 20 ms, base sequence 100 set at time T, and sequence
      // 110 sent at T+230, the delay is 230 - 20 * 10 = 30 ms.
      delay = (int)(now - this.sequenceBaseTime - AudioPacketizer.getPacketDuration() * (seqNo - this.sequenceBase));
      // The base moves only after this packet's delay has been computed against the old base.
      if (seqNo % 128L == 0L){
        this.sequenceBaseTime = now;
        this.sequenceBase = seqNo;
      }
    }

    pkt.setTimestamp(delay);
  }

  public final AudioStreamStats getStats(){
    return this.stats;
  }

  /**
   * Overridable hook, called from the constructor before any subclass fields are initialized.
   */
  protected AudioStreamStats createStats(){
    return new AudioStreamStats();
  }
}
