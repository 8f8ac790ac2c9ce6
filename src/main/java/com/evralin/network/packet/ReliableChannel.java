/*
 * Provides ordered, acknowledged, flow-controlled delivery of byte blocks over a Connection.
 * onData numbers each outgoing block and keeps it in MessageWindow until the peer's cumulative
 * acknowledgment removes it. Blocks pass through retransmitQueue, so at most peerWindowSize
 * numbered blocks are written beyond the last acknowledgment; priority 1 blocks skip numbering and
 * the window. getData decodes incoming 10-byte headers (2-byte type, 4-byte length, 4-byte
 * sequence number) and their payloads. ResendTask, SyncTask and TimeoutTask run deferred work on
 * the handler's event queue. Numbered blocks wait for a sync handshake (type 1 out, type 0 with
 * sequence 0 back), and onRequest must run before anything that uses the handler or listener.
 */
package com.evralin.network.packet;

import com.evralin.events.EventSender;
import com.evralin.network.Connection;
import com.evralin.network.ConnectionHandler;
import com.evralin.network.ConnectionListener;
import com.evralin.utils.Encodings;
import com.evralin.utils.List;
import com.evralin.utils.QnElapsedTimer;
import com.evralin.utils.QnUuid;
import com.evralin.utils.logger.Logger;

public class ReliableChannel extends EventSender implements ConnectionListener {
    public static final byte[] EMPTY_DATA = new byte[0];
    private static final Logger log = Logger.getClassLogger(ReliableChannel.class);
    private static final int NORMAL_MESSAGE_TYPE = 10;
    private static final int URGENT_MESSAGE_TYPE = 20;
    private static final int MAX_WAIT_MILLIS = 8000;
    private static final int INACTIVITY_TIMEOUT_MILLIS = 30000;
    /**
     * These are two-byte type prefixes prebuilt for writeBlock: type 20 goes with priority 1, type
     * 10 with every other priority.
     */
    private static final byte[] urgentHeader = Encodings.shortToBytes(URGENT_MESSAGE_TYPE);
    private static final byte[] normalHeader = Encodings.shortToBytes(NORMAL_MESSAGE_TYPE);
    /**
     * Type 1 is the sync request; sendSyn writes it, and getData routes it to handleResync.
     */
    private static final int SYNC_HEADER_TYPE = 1;
    /**
     * Type 0 carries acknowledgments: sequence 0 answers a sync, and any higher number
     * acknowledges every block up to it.
     */
    private static final int RESYNC_HEADER_TYPE = 0;
    /**
     * This is the largest payload accepted from onData or from a data header; zero-length data
     * blocks are rejected as well.
     */
    private static final int MAX_BLOCK_SIZE = 65535;
    /**
     * This is the initial size of both windows, so at most 25 numbered blocks may be outstanding
     * in each direction.
     */
    private static final int WINDOW_SIZE = 25;
    /**
     * When true, onSessionReset also performs a full reset(), which fails every block in the
     * window.
     */
    private final boolean resetOnDisconnect;
    private BlockHeader pendingHeader;
    private boolean flowControlEnabled;
    private ConnectionHandler connection;
    private ConnectionRequest listener;
    /**
     * onSessionReset clears this flag. While it is false, checkTimeouts is skipped and
     * resendUnacked proceeds even with an empty window.
     */
    private boolean active = true;
    /**
     * Starts true, so onData only queues numbered blocks until resume() resends the window.
     */
    private boolean paused = true;
    /**
     * Set when a header was consumed but its payload was not fully buffered. getData then reuses
     * pendingHeader instead of reading another header.
     */
    private boolean headerPending = false;
    /**
     * True while a received data block still needs acknowledging; writeSyncAt clears it once the
     * acknowledgment is written.
     */
    private volatile boolean nackPending = false;
    // set while the syn handshake with the peer is still outstanding
    private volatile boolean inSync = true;
    /**
     * Holds the last sequence number assigned by onData; numbering starts at 1 after each reset.
     */
    protected volatile int lastSentSeq = 0;
    /**
     * Holds the highest sequence number the peer has acknowledged; it only grows until reset.
     */
    protected volatile int lastAckedSeq = 0;
    /**
     * Holds the highest incoming sequence number accepted; blocks at or below it are treated as
     * duplicates.
     */
    protected volatile int lastReceivedSeq = 0;
    private final QnElapsedTimer clock = QnElapsedTimer.getInstance();
    /**
     * Time in nowMillis units after which checkTimeouts closes the socket if blocks are still
     * unacknowledged.
     */
    private volatile int inactivityDeadline = 0;
    /**
     * Priority 2 blocks are inserted here sorted. checkTimeouts asks this queue whether one of
     * them has run out of time.
     */
    private MessageRetryQueue criticalTimeouts = new MessageRetryQueue(this);
    private MessageWindow messageWindow = new MessageWindow(this);
    /**
     * This buffer is reused for every header read.
     */
    private final byte[] headerBuffer = new byte[BlockHeader.HEADER_SIZE];
    protected int peerWindowSize = WINDOW_SIZE;
    protected int localWindowSize = WINDOW_SIZE;
    /**
     * Writes of numbered blocks stop once lastNotifiedSeq reaches this limit.
     */
    protected int peerAckLimit = WINDOW_SIZE;
    /**
     * Holds the highest incoming sequence number the peer may send; a block beyond it closes the
     * socket.
     */
    protected int localAckLimit = WINDOW_SIZE;
    /**
     * FIFO of blocks waiting for room in the peer's window, holding both first sends and resends.
     */
    private List retransmitQueue = List.create();
    /**
     * Holds the sequence number of the last numbered block actually written.
     */
    protected volatile int lastNotifiedSeq = 0;
    /**
     * Holds the incoming sequence number from which localAckLimit is counted.
     */
    protected volatile int sequenceBase = 0;
    private AcknowledgmentHandler ackTimer = new AcknowledgmentHandler(this);

    static Logger getLog() {
        return log;
    }

    /**
     * Package-level accessors that let MessageWindow, ResendTask and TimeoutTask reach this
     * channel's private state.
     */
    static ConnectionRequest getListener(ReliableChannel channel) {
        return channel.listener;
    }

    static boolean isNackPending(ReliableChannel channel) {
        return channel.nackPending;
    }

    public ReliableChannel() {
        this(false);
        setFlowControl(true);
    }

    /**
     * Flow control is on from the start, so both ack limits are set from the initial window sizes.
     */
    public ReliableChannel(boolean resetOnDisconnect) {
        this.resetOnDisconnect = resetOnDisconnect;
        setFlowControl(true);
    }

    /**
     * Writes type 1 with zero length and sequence; the sequence bytes stay 0 from array creation,
     * so the peer's handleResync lowers its lastReceivedSeq to 0.
     */
    public byte[] buildSyncMessage() {
        byte[] msg = new byte[BlockHeader.HEADER_SIZE];
        System.arraycopy(Encodings.shortToBytes(SYNC_HEADER_TYPE), 0, msg, 0, 2);
        System.arraycopy(Encodings.intToBytes(0), 0, msg, 2, 4);
        return msg;
    }

    /**
     * Writes a type 0 block whose bytes 6..9 hold lastReceived: 0 confirms a sync, and n
     * acknowledges every block up to n.
     */
    public byte[] buildResyncMessage(final int lastReceived) {
        byte[] msg = new byte[BlockHeader.HEADER_SIZE];
        System.arraycopy(Encodings.shortToBytes(RESYNC_HEADER_TYPE), 0, msg, 0, 2);
        System.arraycopy(Encodings.intToBytes(0), 0, msg, 2, 4);
        Encodings.writeIntAt(lastReceived, msg, 6);
        return msg;
    }

    /**
     * onData, handleAck, scheduleNackResend, scheduleSync and resume dereference the stored
     * handler and listener without checks, so this call must come before them.
     */
    @Override
    public void onRequest(ConnectionRequest listener, ConnectionHandler sourceConnection) {
        this.listener = listener;
        this.connection = sourceConnection;
    }

    /**
     * Returns early only when the channel is active and the window is empty. After onSessionReset
     * it proceeds even when empty, so the handshake restarts. During the handshake it only sends a
     * syn; afterwards it requeues each written, unexpired block through sendQueued, which keeps
     * window order and flow control.
     */
    public void resendUnacked(final Connection c) {
        if (active && messageWindow.isEmpty()) {
            return;
        }
        synchronized (c) {
            active = true;
            if (inSync) {
                sendSyn(c, 0);
            } else {
                int resent = 0;
                int resentPriority = 0;
                // Locks are taken in the order connection, window, then retransmitQueue in
                // sendQueued; keep this order when adding locks.
                synchronized (messageWindow) {
                    if (!messageWindow.isEmpty()) {
                        // Acknowledgment timing and the inactivity clock restart only when there
                        // is something to wait for.
                        ackTimer.startAcks(c);
                        refreshInactivityDeadline();
                    }
                    for (int i = 0; i < messageWindow.size(); i++) {
                        final PendingMessage pb = messageWindow.get(i);
                        // skip messages not sent yet and expired time-critical ones
                        if (pb.seqNum > lastSentSeq || pb.isExpired(nowMillis())) {
                            continue;
                        }
                        if (!pb.isCritical()) {
                            resent++;
                        } else {
                            resentPriority++;
                        }
                        sendQueued(c, pb);
                    }
                }
                log.info("Resent " + resentPriority + " time-critical and " + resent + " non-time-critical messages");
            }
        }
    }

    /**
     * Appends pb (a null pb only drains) and writes queued blocks in FIFO order while canSendNext
     * holds. Blocks that remain wait for a later call such as SyncTask.
     */
    protected void sendQueued(final Connection c, final PendingMessage pb) {
        synchronized (c) {
            synchronized (retransmitQueue) {
                if (pb != null) {
                    retransmitQueue.append(pb);
                }
                // lastNotifiedSeq advances before each numbered write. With peerAckLimit 25 and
                // lastNotifiedSeq 24, block 25 is written and block 26 waits for an acknowledgment
                // to raise the limit.
                while (!retransmitQueue.isEmpty() && canSendNext()) {
                    PendingMessage next = (PendingMessage) retransmitQueue.first();
                    retransmitQueue.removeFirst();
                    // Unnumbered priority 1 blocks do not advance lastNotifiedSeq, but they still
                    // wait behind any queued blocks.
                    if (next.seqNum != PendingMessage.NO_SEQNR) {
                        lastNotifiedSeq = next.seqNum;
                    }
                    writeBlock(c, next);
                }
                if (!retransmitQueue.isEmpty()) {
                    log.debug("Still " + retransmitQueue.size() + " messages waiting to be sent.... " + lastAckedSeq
                            + " -- " + lastNotifiedSeq);
                }
            }
        }
    }

    @Override
    public void onConnectionAdded(Connection c) {
        isConnectionReady(c);
    }

    /**
     * Runs housekeeping on each poll: it schedules a pending acknowledgment, checks critical and
     * inactivity timeouts, then flushes. The connection is checked again before the flush because
     * checkTimeouts may have closed it. Returns true only when neither direction has anything
     * awaiting acknowledgment.
     */
    @Override
    public synchronized boolean isConnectionReady(final Connection c) {
        if (c != null && c.isConnected()) {
            if (nackPending) {
                scheduleNackResend(c);
            }
            if (active) {
                checkTimeouts(c);
            }
        }
        if (c != null && c.isConnected()) {
            c.flush();
        }
        // even if this returns true, the caller can't be sure that
        // it's still true by the time the function returns due to synchronization
        // problems.
        return !nackPending && messageWindow.isEmpty();
    }

    /**
     * Decodes one block from c. Returns the payload for data blocks, EMPTY_DATA for control blocks
     * and duplicates, and null when the header or payload is not fully buffered or the header was
     * rejected. Every call pushes the inactivity deadline 30000 ms ahead.
     */
    @Override
    public byte[] getData(final Connection c) {
        refreshInactivityDeadline();
        BlockHeader hdr = null;
        // The saved header's bytes were already consumed on an earlier call, so they must not be
        // read again.
        if (headerPending) {
            hdr = pendingHeader;
            headerPending = false;
        } else {
            hdr = readHeader(c);
        }

        if (hdr.valid) {
            switch (hdr.type) {
            case URGENT_MESSAGE_TYPE:
            case NORMAL_MESSAGE_TYPE:
                return handleIncoming(hdr, c);
            case RESYNC_HEADER_TYPE:
                if (hdr.length != 0) {
                    log.warn("Invalid block length for ACK message");
                }
                // Sequence 0 is the peer's reply to our syn, so the handshake is over and the
                // window is resent.
                if (hdr.seqNum == 0) {
                    inSync = false;
                    resendUnacked(c);
                } else if (hdr.seqNum > lastAckedSeq) {
                    // Acknowledgments are cumulative: with lastAckedSeq 4, seqNum 7 acknowledges
                    // 5, 6 and 7 at once.
                    handleAck(hdr.seqNum);
                } else {
                    log.warn("Received out of order acknowledgement: " + hdr.seqNum
                            + ", but already acknowledged " + lastAckedSeq);
                }
                // Drains blocks held back by flow control, now that an acknowledgment may have
                // raised peerAckLimit.
                scheduleSync(c);
                return EMPTY_DATA;
            case SYNC_HEADER_TYPE:
                if (hdr.length != 0) {
                    log.warn("Invalid block length for SYN message");
                }
                handleResync(hdr.seqNum, c);
                return EMPTY_DATA;
            // Type 2 reuses the sequence field to carry the peer's new window size.
            case 2:
                if (hdr.length != 0) {
                    log.warn("Invalid block length for WindowSize message");
                }
                handleWindowSize(hdr.seqNum);
                return EMPTY_DATA;
            default:
                // unknown block type
                return null;
            }
        }

        // we don't have all the data or we have corrupted data
        return null;
    }

    @Override
    public void onDisconnected() {
        reset();
    }

    /**
     * A full reset fails every windowed block through abortAll and zeroes the counters, so the
     * next numbered block is 1. It also sets inSync, so that block first triggers a syn.
     * lastNotifiedSeq becomes -1, which the forced peerAckLimit of 25 still permits.
     */
    private void reset() {
        criticalTimeouts.clear();
        synchronized (messageWindow) {
            messageWindow.abortAll();
        }
        clock.reset();
        lastSentSeq = 0;
        lastAckedSeq = 0;
        lastNotifiedSeq = -1;
        lastReceivedSeq = 0;
        updateWindow(true);
        nackPending = false;
        inSync = true;
        active = true;
        ackTimer.reset();
    }

    /**
     * Keeps the window but drops blocks waiting in retransmitQueue. lastNotifiedSeq falls back to
     * lastAckedSeq, so flow control counts those blocks again when resendUnacked requeues them.
     */
    @Override
    public void onSessionReset() {
        active = false;
        nackPending = false;
        headerPending = false;
        criticalTimeouts.resendAll();
        criticalTimeouts.clear();
        synchronized (retransmitQueue) {
            retransmitQueue.clear();
        }
        lastNotifiedSeq = lastAckedSeq;
        updateWindow(true);
        ackTimer.deactivate();
        if (resetOnDisconnect) {
            reset();
        }
    }

    /**
     * Payloads must be 1..65535 bytes. Priority 1 is written at once, without a sequence number or
     * window entry. Other priorities are numbered and kept until acknowledged, or failed
     * asynchronously through TimeoutTask.
     */
    @Override
    public void onData(final Connection c, final byte[] data, final int priority, QnUuid uuid) {
        if (data.length == 0 || data.length > MAX_BLOCK_SIZE) {
            log.warn("Invalid block size: " + data.length);
            return;
        }

        // priority 1 is sent directly, without sequence number
        if (priority == 1 && (c == null || !c.isConnected())) {
            log.warn("Skip send direct block of size " + data.length);
            return;
        }

        // This call may close the socket through checkTimeouts, which is why the connection state
        // is checked again below.
        isConnectionReady(c);

        PendingMessage pb = new PendingMessage();
        pb.data = data;
        pb.priority = priority;
        pb.uuid = uuid;

        // Priority 1 is written directly. Other blocks are queued only when the handler's
        // isReady() is false and either the handler is connected or the priority is not 2; a
        // priority 2 block offered while the handler is disconnected is failed instead.
        if (priority == 1) {
            if (c == null || !c.isConnected()) {
                log.warn("Wrong socket state!");
            } else {
                pb.deadline = PendingMessage.NO_DEADLINE;
                pb.seqNum = PendingMessage.NO_SEQNR;
                sendQueued(c, pb);
            }
        } else if (!connection.isReady() && (connection.isConnected() || priority != 2)) {
            // The number is assigned even if the block cannot be written now; the block then stays
            // in the window for resendUnacked.
            pb.seqNum = ++lastSentSeq;
            if (pb.isCritical()) {
                ackTimer.startAcks(c);
                // The deadline, 8000 ms ahead, is what isExpired and the critical timeout queue
                // compare against.
                pb.deadline = nowMillis() + MAX_WAIT_MILLIS;
                criticalTimeouts.insertSorted(pb);
            } else {
                // don't even bother with a deadline if it's not time critical
                pb.deadline = PendingMessage.NO_DEADLINE;
            }

            boolean wasEmpty = false;
            synchronized (messageWindow) {
                wasEmpty = messageWindow.isEmpty();
                messageWindow.add(pb);
            }

            // The block is written only when the channel is resumed, active and connected;
            // otherwise resendUnacked delivers it later.
            if (!paused && active && c != null && c.isConnected()) {
                ackTimer.startAcks(c);
                if (wasEmpty) {
                    // last acknowledged message yielded an empty message window,
                    // so refresh the inactivity timeout
                    refreshInactivityDeadline();
                }
                // During the handshake only block 1 starts a syn; later blocks wait in the window
                // until the type 0 reply triggers resendUnacked.
                if (inSync) {
                    if (pb.seqNum == 1) {
                        sendSyn(c, 0);
                    }
                } else {
                    sendQueued(c, pb);
                }
            }
        } else {
            // Failure is reported later on the event queue, not inside this call.
            connection.getEventQueue().submit(new TimeoutTask(this, pb));
        }
    }

    /**
     * Consumes 10 header bytes only when all of them are buffered; otherwise valid is false and
     * nothing is read. Data types need a length of 1..65535, and types 0, 1 and 2 may not carry a
     * positive length. Any other header closes the socket and comes back invalid.
     */
    private BlockHeader readHeader(final Connection c) {
        final BlockHeader result = new BlockHeader(this);
        result.valid = c.getBufferedBytes() >= BlockHeader.HEADER_SIZE;
        if (result.valid) {
            c.read(headerBuffer);
            result.type = Encodings.readShort(headerBuffer);
            result.length = Encodings.readIntAt(headerBuffer, 2);
            result.seqNum = Encodings.readIntAt(headerBuffer, 6);
            boolean corrupted = false;
            switch (result.type) {
            case URGENT_MESSAGE_TYPE:
            case NORMAL_MESSAGE_TYPE:
                if (result.length == 0 || result.length > MAX_BLOCK_SIZE) {
                    corrupted = true;
                }
                break;
            case SYNC_HEADER_TYPE:
                if (result.length > 0) {
                    corrupted = true;
                }
                break;
            case RESYNC_HEADER_TYPE:
            case 2:
                if (result.length > 0) {
                    corrupted = true;
                }
                break;
            default:
                // corrupted data stream detected
                corrupted = true;
                break;
            }
            if (corrupted) {
                log.warn("Corrupted data stream at header. Aborting.");
                result.valid = false;
                c.closeSocket(true);
            }
        }
        return result;
    }

    protected void scheduleNackResend(final Connection c) {
        connection.getEventQueue().submit(new ResendTask(this, c));
    }

    protected void scheduleSync(final Connection c) {
        connection.getEventQueue().submit(new SyncTask(this, c));
    }

    /**
     * Acknowledges every block received so far.
     */
    protected void resendAfterNack(final Connection c) {
        writeSyncAt(c, lastReceivedSeq);
    }

    /**
     * Acknowledges with 0, which tells the peer its syn was accepted.
     */
    protected void resyncFromStart(final Connection c) {
        writeSyncAt(c, 0);
    }

    /**
     * Also moves sequenceBase to the acknowledged number, so updateWindow can raise localAckLimit.
     * Acknowledging 26 with a window of 25 lets the peer send up to 51.
     */
    private void writeSyncAt(final Connection c, final int seqNum) {
        synchronized (c) {
            sequenceBase = seqNum;
            c.write(buildResyncMessage(seqNum));
            c.flush();
            nackPending = false;
            updateWindow(false);
        }
    }

    /**
     * Removes the acknowledged blocks, firing completion for each, then raises peerAckLimit so
     * sendQueued can write more. onMessageProcessed is called even when seq is stale.
     */
    protected void handleAck(final int seq) {
        if (seq > lastAckedSeq) {
            synchronized (messageWindow) {
                messageWindow.acknowledge(seq);
            }
            lastAckedSeq = seq;
            updateWindow(false);
        }
        connection.onMessageProcessed();
    }

    /**
     * seq appears only in the log line; buildSyncMessage always sends sequence 0.
     */
    private void sendSyn(final Connection c, final int seq) {
        log.info("Have to resynchronize sockets. Sending syn for sequence number "
                + seq + " to " + c.getDescription());
        synchronized (c) {
            c.write(buildSyncMessage());
        }
    }

    /**
     * Can only lower lastReceivedSeq, so blocks the peer resends after the handshake are accepted
     * again rather than dropped as duplicates. It then replies with a type 0 block carrying 0.
     */
    protected void handleResync(final int seq, final Connection c) {
        log.info("Received resync event from other side. Resyncing to " + seq);
        if (seq < lastReceivedSeq) {
            lastReceivedSeq = seq;
        }
        resyncFromStart(c);
    }

    /**
     * updateWindow never lowers peerAckLimit unless forced. With lastAckedSeq 5, shrinking the
     * window from 25 to 10 keeps the limit at 30 rather than 15, until lastAckedSeq passes 20 or a
     * forced update occurs.
     */
    protected void handleWindowSize(int size) {
        log
                .info("Received window size change event from other side. Changing to "
                        + size);
        peerWindowSize = size;
        updateWindow(false);
    }

    /**
     * Frames a block as type, length, sequence number and payload, so a 5-byte payload becomes 15
     * bytes.
     */
    private void writeBlock(final Connection c, final PendingMessage pb) {
        final byte[] result = new byte[BlockHeader.HEADER_SIZE + pb.data.length];
        if (pb.priority == 1) {
            System.arraycopy(urgentHeader, 0, result, 0, 2);
        } else {
            System.arraycopy(normalHeader, 0, result, 0, 2);
        }
        Encodings.writeIntAt(pb.data.length, result, 2);
        Encodings.writeIntAt(pb.seqNum, result, 6);
        System.arraycopy(pb.data, 0, result, BlockHeader.HEADER_SIZE, pb.data.length);
        synchronized (c) {
            c.write(result);
            // Only priority 1 and 2 blocks are flushed at once; others wait for the flush in
            // isConnectionReady.
            if (pb.priority == 2
                    || pb.priority == 1) {
                c.flush();
            }
        }
    }

    /**
     * Reads the payload once all hdr.length bytes are buffered; otherwise it parks the header for
     * the next getData and returns null. Type 10 blocks go through sequence checks and flow
     * control, while type 20 blocks are returned as they are.
     */
    private byte[] handleIncoming(final BlockHeader hdr, final Connection c) {
        byte[] result = null;
        if (c.getBufferedBytes() >= hdr.length) {
            if (hdr.type == NORMAL_MESSAGE_TYPE) {
                boolean flush = false;
                if (hdr.seqNum > lastReceivedSeq) {
                    // The first block after a reset sets the base, so seq 1 gives a localAckLimit
                    // of 26.
                    if (lastReceivedSeq <= 0) {
                        sequenceBase = hdr.seqNum;
                        updateWindow(true);
                    }
                    lastReceivedSeq = hdr.seqNum;
                    result = new byte[hdr.length];
                    c.read(result);
                    // A peer that sends past localAckLimit is disconnected, and the block is
                    // discarded.
                    if (!withinAckLimit(hdr.seqNum)) {
                        log
                                .warn("Peer exceeded the number of messages it was allowed to send... Shutting down the socket... ");
                        c.closeSocket(true);
                        c.clearBuffers();
                        return null;
                    }
                    // When the limit is reached exactly, a ResendTask is scheduled and the timer
                    // is not armed. That task writes only while nackPending is still set from an
                    // earlier block.
                    if (localAckLimit == lastReceivedSeq) {
                        // We have reached the unacknowledged limit, acknowledge right away.
                        scheduleNackResend(c);
                        flush = true;
                    }
                } else {
                    // Duplicates are still consumed so the stream stays aligned, and they still
                    // mark an acknowledgment as pending.
                    log.warn("Ignoring block " + hdr.seqNum
                            + ", already seen up to " + lastReceivedSeq);
                    byte[] blackHole = new byte[hdr.length];
                    c.read(blackHole);
                    result = EMPTY_DATA;
                }
                if (!flush) {
                    nackPending = true;
                    ackTimer.startAcks(c);
                }
            } else {
                result = new byte[hdr.length];
                c.read(result);
            }
        } else {
            headerPending = true;
            pendingHeader = hdr;
        }
        return result;
    }

    /**
     * A true result from criticalTimeouts.acknowledge, given the current time and lastAckedSeq, is
     * treated as a timed-out critical block. Otherwise the socket closes for inactivity when
     * blocks are unacknowledged, the channel is active and resumed, and the deadline has passed.
     */
    private void checkTimeouts(Connection c) {
        boolean closeSocket = false;
        if (criticalTimeouts.acknowledge(nowMillis(), lastAckedSeq)) {
            closeSocket = true;
            log.info("Sending of time critical message timed out. Aborting socket...");
        } else {
            synchronized (messageWindow) {
                closeSocket = active && !paused && !messageWindow.isEmpty()
                        && nowMillis() > inactivityDeadline;
            }
            if (closeSocket) {
                log.info("Socket inactivity timeout. Aborting socket...");
            }
        }

        if (closeSocket) {
            synchronized (c) {
                c.closeSocket(true);
                c.clearBuffers();
            }
        }
    }

    private void refreshInactivityDeadline() {
        inactivityDeadline = nowMillis() + INACTIVITY_TIMEOUT_MILLIS;
    }

    public void pause() {
        paused = true;
    }

    /**
     * Only the first call after pause() resends; repeated calls do nothing.
     */
    public void resume() {
        if (paused) {
            paused = false;
            resendUnacked(connection.getActiveConnection());
        }
    }

    @Override
    public void onSessionEnded() {
        ackTimer.deactivate();
    }

    /**
     * Disabling sets both limits to Integer.MAX_VALUE, and canSendNext and withinAckLimit bypass
     * the limits in that case.
     */
    public void setFlowControl(boolean enable) {
        flowControlEnabled = enable;
        if (enable) {
            log.debug("Enabling flow control...");
            updateWindow(true);
        } else {
            log.debug("Disabling flow control...");
            localAckLimit = peerAckLimit = Integer.MAX_VALUE;
        }
    }

    public boolean isFlowControlEnabled() {
        return flowControlEnabled;
    }

    /**
     * Without forceUpdate both limits only grow. localAckLimit is sequenceBase + localWindowSize
     * and peerAckLimit is lastAckedSeq + peerWindowSize, so lastAckedSeq 10 with a window of 25
     * gives 35.
     */
    void updateWindow(boolean forceUpdate) {
        if (flowControlEnabled) {
            if (forceUpdate || sequenceBase + localWindowSize > localAckLimit) {
                localAckLimit = sequenceBase + localWindowSize;
            }
            final int newPeerAckLimit = lastAckedSeq + peerWindowSize;
            if (forceUpdate || newPeerAckLimit > peerAckLimit) {
                peerAckLimit = newPeerAckLimit;
            }
        }
    }

    /**
     * The comparison is strict, so the block numbered peerAckLimit is the last one written before
     * waiting.
     */
    boolean canSendNext() {
        return !isFlowControlEnabled() || peerAckLimit > lastNotifiedSeq;
    }

    /**
     * The check is inclusive: a block numbered exactly localAckLimit is allowed.
     */
    boolean withinAckLimit(int msgAck) {
        return !isFlowControlEnabled() || localAckLimit >= msgAck;
    }

    /**
     * Divides the clock's elapsed value by 1,000,000; the int cast truncates once the quotient
     * exceeds Integer.MAX_VALUE.
     */
    private int nowMillis() {
        return (int) (clock.getElapsed() / 1000000);
    }

    /**
     * True when no outgoing block is awaiting acknowledgment.
     */
    @Override
    public boolean isSessionActive() {
        return messageWindow.isEmpty();
    }
}
