/*
 * Sends queued capture audio. start schedules an AudioStreamTask on a java.util.Timer at the
 * packet duration, and dequeueAll drains PacketBuffers from the PacketQueue, packetizes them
 * through the AudioPacketizer and sends the packets through the UdpAudioStream sink. While packets
 * flow, checkOverload counts how many arrive per time window and fires an AudioEvent when too many
 * windows fall short. start blocks until the started flag is set under startLock. shutdown stops
 * the timer and joins the dequeue thread before releasing the sink, router and queue. overloadMode
 * is static and therefore shared by every stream.
 */
package com.evralin.audioengine.audiostream;

import com.evralin.audioengine.audiocodec.CodecFactory;
import com.evralin.audioengine.audiodevice.PacketQueue;
import com.evralin.audioengine.packet.PacketBuffer;
import com.evralin.network.HostEndpoint;
import com.evralin.recipient.Identifier;
import com.evralin.utils.QnTimer;
import com.evralin.utils.logger.Logger;

import java.util.Timer;
import java.util.Vector;

public abstract class AudioStream extends com.evralin.events.EventSender implements com.evralin.c.AudioProcessor
{
    static Class audioStreamClass;
    private static final Logger logger;
    PacketQueue packetQueue;
    protected AudioPacketizer router = null;
    UdpAudioStream streamSink = null;
    /**
     * A cancelled java.util.Timer cannot schedule again, so after stop this object cannot be
     * started a second time.
     */
    private final Timer dequeueTimer = QnTimer.createTimer("Audio dequeuer timer");
    private Thread dequeueThread;
    long startTimeMs = 0;
    long lastActivityMs = 0;
    private Identifier remoteAddress = null;

    /**
     * Overload settings: window length in ms, the percent of expected packets a window needs, how
     * many windows are remembered, and how many failed windows fire the overload event.
     */
    protected boolean overloadCheckEnabled = true;
    protected int windowMs = 1000;
    protected int overloadPercent = 80;
    protected int windowCount = 5;
    protected int overloadThreshold = 3;

    /**
     * Ring of pass/fail results for recent windows, sized from windowCount when the object is
     * built; windowIndex wraps at windowCount, which must not exceed this length.
     */
    private boolean[] windowFailures = new boolean[windowCount];
    private int windowIndex;
    private long windowStartMs = 0L;
    private int windowPacketCount = 0;
    /**
     * Static, so enabling or disabling overload mode affects every AudioStream at once.
     */
    private static boolean overloadMode = false;

    private boolean started = false;
    private final Object startLock = new Object();

    static {
        Class loggerClass;
        if (audioStreamClass == null) {
            loggerClass = audioStreamClass = classForName("com.evralin.audioengine.audiostream.AudioStream");
        } else {
            loggerClass = audioStreamClass;
        }
        logger = Logger.getClassLogger(loggerClass);
    }

    // Static accessors for the dequeuer task.
    static Thread setDequeueThread(AudioStream stream, Thread thread)
    {
        stream.dequeueThread = thread;
        return thread;
    }

    static boolean isStarted(AudioStream stream)
    {
        return stream.started;
    }

    static boolean setStarted(AudioStream stream, boolean started)
    {
        stream.started = started;
        return started;
    }

    static Object getStartLock(AudioStream stream)
    {
        return stream.startLock;
    }

    static void runDequeue(AudioStream stream)
    {
        stream.dequeueAll();
    }

    static Class classForName(String className)
    {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public void releaseResources()
    {
        // Closes the sink first, then drops the router and queue; CodecFactory registrations are
        // cleared through a static call that takes no reference to this stream.
        streamSink.close();
        router = null;
        packetQueue = null;
        CodecFactory.unregisterAll();
    }

    public void shutdown()
    {
        // stop must come first: it waits for the dequeue thread to finish, so releaseResources
        // does not null the queue and router while a run is still using them.
        stop();
        releaseResources();
    }

    // Processes one packet, then keeps draining while the queue is above its capacity.
    private void dequeueAll()
    {
        // The first poll may return null on an empty queue; processPacket skips null.
        PacketBuffer buffer = packetQueue.pollPacket();
        processPacket(buffer);

        boolean more = true;
        while (more) {
            // Example: with capacity 5 and 8 buffers still queued after the first poll, three more
            // are processed, stopping once 5 remain.
            if (packetQueue.queueSize() > packetQueue.getCapacity()) {
                buffer = packetQueue.pollPacket();
            } else {
                more = false;
            }

            if (more) {
                processPacket(buffer);
            }
        }
    }

    private void processPacket(PacketBuffer buffer)
    {
        if (buffer != null) {
            if (buffer.getData() != null && this.router != null) {
                Vector packets;
                // In overload mode the new data is not packetized; the router only gives back what
                // it already holds.
                if (overloadMode) {
                    packets = router.flushPackets();
                } else {
                    // Normal mode first hands the data to packetQueue.enqueue with the packetizer
                    // frame size and the buffer timestamp, then packetizes it with the buffer's
                    // own frame size.
                    packetQueue.enqueue(buffer.getData(), AudioPacketizer.getFrameSize(), buffer.getTimestamp());
                    packets = router.packetize(buffer.getData(), buffer.getFrameSize());
                }

                // The buffer is released on every non-null path, including the else branch below
                // for missing data or router.
                buffer.release();

                if (this.overloadCheckEnabled) {
                    checkOverload();
                }

                if (packets != null) {
                    // Status starts at 0, so the first packet of each batch is always sent.
                    int status = 0;

                    // once a send reports a non-zero status, the remaining packets go back to the pool
                    for (int i = 0; i < packets.size(); ++i) {
                        AudioPacket packet = (AudioPacket) packets.elementAt(i);

                        if (status == 0) {
                            status = this.streamSink.sendPacket(packet);
                        } else {
                            AudioStreamController.packetPool.releasePacket(packet);
                        }
                    }

                    // A status of 2 from the last send attempt also releases every buffer still
                    // queued.
                    if (status == 2) {
                        packetQueue.flushQueue();
                    }
                }
            } else {
                buffer.release();
            }

        }
    }

    private void checkOverload()
    {
        long now = System.currentTimeMillis();


        // The first call only starts the window and is not counted.
        if (windowStartMs == 0) {
            windowStartMs = now;
        } else {
            ++windowPacketCount;

            // A window closes only when a packet arrives after windowMs has passed, so a window
            // without traffic can last longer than windowMs.
            if (now - windowStartMs > windowMs) {
                // Example: windowMs 1000, overloadPercent 80 and a 20 ms packet duration give 80 *
                // 50 / 100 = 40, so a window with 39 packets fails.
                int expected = overloadPercent * (windowMs / AudioPacketizer.getPacketDuration()) / 100;

                if (windowPacketCount < expected) {
                    // With the defaults of 5 windows and threshold 3, any three failures among the
                    // last five recorded windows fire the event, and it fires again on each
                    // further failing window while that holds.
                    windowFailures[windowIndex++] = true;
                    int failed = 0;
                    for (int i = 0; i < windowFailures.length; ++i) {
                        if (windowFailures[i]) {
                            ++failed;
                        }
                    }

                    if (failed >= overloadThreshold) {
                        logger.warn(new StringBuffer().append("Going to stop call because of device overload, ").append(failed).append(" windows failed out of "
                        ).append(windowCount).toString());
                        fire(new AudioEvent());
                    }
                } else {
                    windowFailures[windowIndex++] = false;
                }

                if (windowIndex >= windowCount) {
                    windowIndex = 0;
                }

                windowStartMs = now;
                windowPacketCount = 0;
            }
        }
    }

    public void start()
    {
        // Cleared before scheduling so the wait below ends only once the flag is set and notified
        // again; the first run starts without delay.
        started = false;
        int period = AudioPacketizer.getPacketDuration();
        dequeueTimer.scheduleAtFixedRate(new AudioStreamTask(this), 0L, (long) period);
        synchronized (startLock) {
            while (!started) {
                try {
                    // An interrupt does not end the wait; the loop goes back to waiting until
                    // started is true.
                    startLock.wait();
                } catch (InterruptedException ignored) {
                }
            }
        }
    }

    private void stop()
    {
        // Cancel prevents future runs; join then waits for the thread recorded through
        // setDequeueThread, which must have been set by then.
        dequeueTimer.cancel();

        try {
            dequeueThread.join();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    public abstract boolean open(Identifier localAddress,
    HostEndpoint remoteAddress,
    PacketQueue packetQueue,
    UdpAudioStream streamObserver,
    int windowCount);

    public AudioStreamObserver getSink()
    {
        return this.streamSink;
    }

    public static void enableOverloadMode()
    {
        overloadMode = true;
    }

    public static void disableOverloadMode()
    {
        overloadMode = false;
    }

    public static boolean isOverloadMode()
    {
        return overloadMode;
    }

}
