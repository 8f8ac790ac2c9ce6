/*
 * Drives the framing and parsing path of the packet layer without a socket. A RecordingDispatcher
 * encodes an outgoing envelope, and block() wraps those bytes in a header. The block is fed into a
 * MemoryConnection, ReliableChannel.getData strips the header, and a second dispatcher parses the
 * body into a packet. Each channel() call wires a fresh connection and handler into a new channel
 * and replaces the shared connection field. The timeout test swaps the channel's private clock for
 * a ManualClock so that time moves only when the test says.
 */
package com.evralin.network.packet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evralin.events.EventSource2;
import com.evralin.network.Connection;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.message.Attachment;
import com.evralin.network.message.Body;
import com.evralin.network.message.Handle;
import com.evralin.network.message.SessionMessage;
import com.evralin.utils.Encodings;
import com.evralin.utils.QnElapsedTimer;
import com.evralin.utils.QnUuid;
import com.talvora.stream.SerializationException;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Blocks framed by ReliableChannel and parsed by ProtocolDispatcher, over a connection that
 * buffers bytes in memory instead of a socket.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PacketFramingTest {

    /** Records what the protocol layer sends and the packets it parses. */
    static class RecordingDispatcher extends ProtocolDispatcher {
        /**
         * Holds each encoded buffer handed to onData, in send order, so a test can take the bytes
         * that sendEnvelope produced.
         */
        final Vector sent = new Vector();
        final Vector received = new Vector();

        /**
         * Catches the packet after the byte-array dispatch has parsed it, instead of letting it go
         * on further.
         */
        @Override
        protected void dispatch(Packet packet) {
            received.addElement(packet);
        }

        @Override
        protected void onData(byte[] buffer, int priority, QnUuid uuid) {
            sent.addElement(buffer);
        }
    }

    /** The socket side: incoming bytes are fed in, written bytes and a close are recorded. */
    static class MemoryConnection extends Connection {
        boolean closed;

        MemoryConnection() {
            // allocate() skips this constructor, so none of these nulls ever reaches Connection.
            super(null, null, null, null, null, null, null, null);
        }

        /**
         * Needed because the skipped constructor leaves receivedBuffers null, and getData reads
         * incoming chunks from this vector.
         */
        void init() {
            receivedBuffers = new Vector();
        }

        /**
         * Each call adds one chunk as if it had just been read from the socket; a chunk may end
         * anywhere inside a block.
         */
        void feed(byte[] bytes) {
            receivedBuffers.addElement(bytes);
        }

        @Override
        public synchronized boolean isConnected() {
            // The channel sees the connection as gone once closeSocket has run.
            return !closed;
        }

        @Override
        public synchronized void write(byte[] array) {
        }

        @Override
        public void flush() {
        }

        @Override
        public synchronized void closeSocket(boolean abort) {
            // Only records the close; the tests check this flag to see that the channel dropped
            // the connection.
            closed = true;
        }
    }

    /** A handler that is connected and runs its queue inline. */
    static class MemoryHandler extends ConnectionHandler {
        Connection active;

        MemoryHandler() {
            super(null, null, 0);
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public boolean isConnected() {
            return true;
        }

        @Override
        public Connection getActiveConnection() {
            return active;
        }

        @Override
        public EventSource2 getEventQueue() {
            // Runs each task at once on the caller's thread, so whatever the channel queues has
            // taken effect before the call returns. Delayed tasks are refused by returning false.
            return new EventSource2() {
                public boolean submit(Runnable task) {
                    task.run();
                    return true;
                }

                public boolean submitDelayed(Runnable task, long delayMs) {
                    return false;
                }
            };
        }

        @Override
        public void onMessageProcessed() {
        }
    }

    /**
     * Elapsed time in nanoseconds, moved only by the test; for example, 8500 ms is set as 8500 *
     * 1000000.
     */
    static class ManualClock extends QnElapsedTimer {
        long nanos;

        @Override
        public long getElapsed() {
            return nanos;
        }

        @Override
        public void reset() {
            nanos = 0;
        }
    }

    /** The connection and handler stand in for a socket, so their constructors are not run. */
    private static Object allocate(Class cls) throws Exception {
        // Calls Unsafe.allocateInstance through reflection, which makes the object without running
        // any constructor, so every field starts as null, false or 0.
        Field f = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
        f.setAccessible(true);
        Object unsafe = f.get(null);
        return unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, cls);
    }

    /**
     * Replaced by every channel() call; feeding and the closed checks always act on the connection
     * of the last channel built.
     */
    private MemoryConnection connection;

    private ReliableChannel channel() throws Exception {
        connection = (MemoryConnection) allocate(MemoryConnection.class);
        connection.init();
        MemoryHandler handler = (MemoryHandler) allocate(MemoryHandler.class);
        handler.active = connection;
        ReliableChannel channel = new ReliableChannel();
        // The request callbacks are no-ops and getNetwork returns null; the tests look only at the
        // connection and the data returned.
        channel.onRequest(new ConnectionRequest() {
            public void dispatch(byte[] data) {
            }

            public ConnectionHandler getNetwork() {
                return null;
            }

            public void messageFailed(QnUuid uuid) {
            }

            public void messageTransmitted(QnUuid uuid) {
            }

            public void reset() {
            }
        }, handler);
        return channel;
    }

    /** A block as the peer writes it: type, length and sequence number, then the body. */
    private static byte[] block(int type, int seq, byte[] body) {
        // Layout: type in 2 bytes at offset 0, body length in 4 bytes at offset 2, sequence number
        // in 4 bytes at offset 6, and the body from HEADER_SIZE on. A 40-byte body thus makes a
        // block of HEADER_SIZE + 40 bytes.
        byte[] result = new byte[BlockHeader.HEADER_SIZE + body.length];
        System.arraycopy(Encodings.shortToBytes(type), 0, result, 0, 2);
        Encodings.writeIntAt(body.length, result, 2);
        Encodings.writeIntAt(seq, result, 6);
        System.arraycopy(body, 0, result, BlockHeader.HEADER_SIZE, body.length);
        return result;
    }

    @Test
    public void framedPacketIsParsedAndTruncatedOneRejected() throws Exception {
        // The client's own send path encodes a session message as a type-110 packet.
        RecordingDispatcher client = new RecordingDispatcher();
        Handle number = new Handle();
        number.setName("+491701234567");
        Attachment source = new Attachment();
        source.setRequest(number);
        source.setCount(2);
        Body targets = new Body();
        targets.addItem(source);
        SessionMessage inner = new SessionMessage();
        inner.setVersion(116);
        QnUuid uuid = QnUuid.getInstance();
        // The envelope's encoded bytes come out through onData and land in client.sent, where
        // element 0 is this message.
        client.sendEnvelope(source, targets, null, inner, uuid, true);
        byte[] message = (byte[]) client.sent.elementAt(0);

        ReliableChannel channel = channel();
        connection.feed(block(10, 1, message));
        // With the whole block buffered, getData returns exactly the body: the header is removed
        // and the length field decides where the body ends.
        byte[] body = channel.getData(connection);
        assertArrayEquals(message, body);

        RecordingDispatcher receiver = new RecordingDispatcher();
        // The byte-array overload parses the body and hands the packet to the overridden
        // dispatch(Packet), which stores it in received.
        receiver.dispatch(body);
        // A type-110 packet parses as a NotificationMessage whose key is the source attachment and
        // whose data is the inner session message.
        NotificationMessage packet = (NotificationMessage) receiver.received.elementAt(0);
        assertEquals(110, packet.getType());
        assertEquals(uuid, packet.getUuid());
        assertEquals("+491701234567", packet.getKey().getRequest().getName());
        assertEquals(2, packet.getKey().getCount());
        assertEquals(116, packet.getData().getVersion());

        // A block that has not fully arrived yields nothing until its rest is buffered.
        byte[] second = block(10, 2, message);
        // All but the last 5 bytes arrive. The header's length says more is due, so getData
        // returns null and keeps the partial bytes for the next call.
        connection.feed(Arrays.copyOf(second, second.length - 5));
        assertNull(channel.getData(connection));
        connection.feed(Arrays.copyOfRange(second, second.length - 5, second.length));
        assertArrayEquals(message, channel.getData(connection));

        // A truncated message is refused by the parser and dispatches nothing.
        try {
            receiver.dispatch(Arrays.copyOf(message, message.length - 5));
            fail("truncated message parsed");
        } catch (SerializationException expected) {
        }
        // Still one packet: the failed parse added nothing to received.
        assertEquals(1, receiver.received.size());

        // A header announcing an empty data block breaks the framing: the socket is closed.
        assertFalse(connection.closed);
        connection.feed(block(10, 3, new byte[0]));
        // A zero length in the header makes getData return null and close the socket instead of
        // waiting for more bytes.
        assertNull(channel.getData(connection));
        assertTrue(connection.closed);
    }

    @Test
    public void unacknowledgedTimeCriticalMessageDropsTheConnection() throws Exception {
        ManualClock clock = new ManualClock();
        ReliableChannel channel = channel();
        // Replacing the private clock lets the test decide what elapsed time the channel sees.
        Field clockField = ReliableChannel.class.getDeclaredField("clock");
        clockField.setAccessible(true);
        clockField.set(channel, clock);

        // Priority 2 is time-critical: it must be acknowledged within 8000 ms.
        channel.onData(connection, new byte[] {1, 2, 3}, 2, QnUuid.getInstance());
        clock.nanos = 7000 * 1000000L;
        // The pending acknowledgement is checked here. At 7000 ms the limit has not passed, so the
        // connection stays open.
        channel.isConnectionReady(connection);
        assertFalse(connection.closed);
        clock.nanos = 8500 * 1000000L;
        channel.isConnectionReady(connection);
        assertTrue(connection.closed);

        // Acknowledged in time, the same message leaves the connection open.
        ManualClock clock2 = new ManualClock();
        // This call swaps the connection field, so the closed check below looks at the second
        // channel's connection.
        ReliableChannel acked = channel();
        clockField.set(acked, clock2);
        acked.onData(connection, new byte[] {1, 2, 3}, 2, QnUuid.getInstance());
        // A resync message for sequence number 1 is fed back as if from the peer and answers the
        // one block sent. getData then reads and applies it.
        connection.feed(acked.buildResyncMessage(1));
        acked.getData(connection);
        clock2.nanos = 8500 * 1000000L;
        acked.isConnectionReady(connection);
        assertFalse(connection.closed);
        channel.onSessionEnded();
        acked.onSessionEnded();
    }
}
