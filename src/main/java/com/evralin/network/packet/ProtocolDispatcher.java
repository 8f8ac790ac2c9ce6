/*
 * Translates between raw session frames and typed packets in both directions. dispatch(byte[])
 * parses a frame and switches on its version, and a private receive method copies the matching
 * body's fields into a new packet, logs the body and passes the packet to the abstract
 * dispatch(Packet). The send methods build a body, usually stamp it with a uuid in protocol form,
 * wrap it under a type and pass the bytes to onData with a priority. The class keeps no state of
 * its own, and subclasses supply routing and transport.
 */
package com.evralin.network.packet;

import com.evralin.network.message.Attachment;
import com.evralin.network.message.AddressBook;
import com.evralin.network.message.AddressEntry;
import com.evralin.network.message.BinaryBlob;
import com.evralin.network.message.BlobMessage;
import com.evralin.network.message.CallEventMessage;
import com.evralin.network.message.HistoryInfo;
import com.evralin.network.message.KeyInfo;
import com.evralin.network.message.MappingInfo;
import com.evralin.network.message.PacketInfo;
import com.evralin.network.message.SlotInfo;
import com.evralin.network.message.TransferInfo;
import com.evralin.network.message.TransferRecord;
import com.evralin.network.message.Body;
import com.evralin.network.message.ClientMessage;
import com.evralin.network.message.DetailHolder;
import com.evralin.network.message.Endpoint2;
import com.evralin.network.message.Footer;
import com.evralin.network.message.BlobList;
import com.evralin.network.message.BufferInfo;
import com.evralin.network.message.ContentDetail;
import com.evralin.network.message.Handle;
import com.evralin.network.message.HeaderDetail;
import com.evralin.network.message.HeaderHolder;
import com.evralin.network.message.HeaderHolderDetail;
import com.evralin.network.message.ItemInfo;
import com.evralin.network.message.LeaveRequest;
import com.evralin.network.message.QueueInfo;
import com.evralin.network.message.RelayInfo;
import com.evralin.network.message.RequestChunkList;
import com.evralin.network.message.ServiceEndpoint;
import com.evralin.network.message.StreamInfo;
import com.evralin.network.message.TraceInfo;
import com.evralin.network.message.AccountInfo;
import com.evralin.network.message.AuditLog;
import com.evralin.network.message.BatchInfo;
import com.evralin.network.message.BillingRecord;
import com.evralin.network.message.BlobIndex;
import com.evralin.network.message.CacheEntry;
import com.evralin.network.message.CertificateInfo;
import com.evralin.network.message.Checkpoint;
import com.evralin.network.message.ClientHeader;
import com.evralin.network.message.ClusterInfo;
import com.evralin.network.message.ConfigBlock;
import com.evralin.network.message.ConnectionLimits;
import com.evralin.network.message.ConnectionState;
import com.evralin.network.message.ConversationContext;
import com.evralin.network.message.CountedDetailToggle;
import com.evralin.network.message.CounterSet;
import com.evralin.network.message.DetailToggle;
import com.evralin.network.message.DeviceInfo;
import com.evralin.network.message.Diagnostics;
import com.evralin.network.message.EventQueue;
import com.evralin.network.message.EventTypes;
import com.evralin.network.message.FeatureFlags;
import com.evralin.network.message.FieldInfo;
import com.evralin.network.message.FrameInfo;
import com.evralin.network.message.HeaderFooterDetail;
import com.evralin.network.message.HealthInfo;
import com.evralin.network.message.Heartbeat;
import com.evralin.network.message.JobInfo;
import com.evralin.network.message.LabelIndex;
import com.evralin.network.message.LabeledCount;
import com.evralin.network.message.LabeledCountedDetail;
import com.evralin.network.message.LevelInfo;
import com.evralin.network.message.LimitConfig;
import com.evralin.network.message.LocaleInfo;
import com.evralin.network.message.LogInfo;
import com.evralin.network.message.MetricInfo;
import com.evralin.network.message.MetricsSnapshot;
import com.evralin.network.message.ModeInfo;
import com.evralin.network.message.ModuleIndex;
import com.evralin.network.message.ModuleInfo;
import com.evralin.network.message.NodeInfo;
import com.evralin.network.message.NotificationInfo;
import com.evralin.network.message.PathInfo;
import com.evralin.network.message.PlainDetailSwitch;
import com.evralin.network.message.PlainDetailToggle;
import com.evralin.network.message.PolicyGroup;
import com.evralin.network.message.PropertyInfo;
import com.evralin.network.message.ProxyInfo;
import com.evralin.network.message.QuotaRecord;
import com.evralin.network.message.ReceiptInfo;
import com.evralin.network.message.RecordBatch;
import com.evralin.network.message.ReplicaInfo;
import com.evralin.network.message.ResourceBinding;
import com.evralin.network.message.ResourcePair;
import com.evralin.network.message.ResourceSet;
import com.evralin.network.message.RetryQueue;
import com.evralin.network.message.RoutingTable;
import com.evralin.network.message.SchedulePlan;
import com.evralin.network.message.ScopeInfo;
import com.evralin.network.message.ServerGroup;
import com.evralin.network.message.ServerPool;
import com.evralin.network.message.SessionLimits;
import com.evralin.network.message.ShardInfo;
import com.evralin.network.message.StatusInfo;
import com.evralin.network.message.StepInfo;
import com.evralin.network.message.SyncState;
import com.evralin.network.message.TagIndex;
import com.evralin.network.message.TaskInfo;
import com.evralin.network.message.ThreadInfo;
import com.evralin.network.message.TimerConfig;
import com.evralin.network.message.TimerGroup;
import com.evralin.network.message.TimerInfo;
import com.evralin.network.message.TimerState;
import com.evralin.network.message.TitledDurationDetail;
import com.evralin.network.message.TitledPrioritizedDetail;
import com.evralin.network.message.TitledTimedDetail;
import com.evralin.network.message.TokenInfo;
import com.evralin.network.message.UserProfile;
import com.evralin.network.message.ValueMessage;
import com.evralin.network.message.WindowState;
import com.evralin.network.message.WorkerInfo;
import com.evralin.network.message.SessionMessage;
import com.evralin.network.message.ChannelState;
import com.evralin.network.message.ChunkBundle;
import com.evralin.network.message.ClientInfo;
import com.evralin.network.message.Endpoint;
import com.evralin.network.message.ErrorReport;
import com.evralin.network.message.PayloadBundle;
import com.evralin.network.message.PolicySet;
import com.evralin.network.message.ProfileInfo;
import com.evralin.network.message.RetryPolicy;
import com.evralin.network.message.RouteConfig;
import com.evralin.network.message.LocationInfo;
import com.evralin.network.message.ServerInfo;
import com.evralin.network.message.SubscriptionInfo;
import com.evralin.network.message.TaggedPayload;
import com.evralin.network.message.ThrottleConfig;
import com.evralin.network.message.TokenBundle;
import com.evralin.recipient.MalformedMsisdnException;
import com.evralin.utils.QnUuid;
import com.talvora.stream.Writable;

/**
 * Protocol layer of the session connection. Incoming data is a SessionMessage whose version names
 * the packet type; the body of type N is its field N + 3. Each body becomes the Packet of that
 * type, which subclasses route in dispatch(Packet). Outgoing messages are wrapped the same way and
 * handed to onData. Versions without a packet class here are dropped.
 */
public abstract class ProtocolDispatcher {

    /**
     * Names of the protocol types that identify the startup stages.
     */
    private static final String[] typeNames = {
            null, null, null, "device", "account", "contacts", "presence", "conversations", "keys"};

    /**
     * The name of a protocol type code; codes without a name give their number as text.
     */
    public static String typeName(int code) {
        // Slots 0 to 2 hold null, so those codes fall back to their number. For example,
        // typeName(5) gives "contacts", while typeName(2), typeName(-1) and typeName(9) give "2",
        // "-1" and "9".
        if (code >= 0 && code < typeNames.length && typeNames[code] != null) {
            return typeNames[code];
        }
        return String.valueOf(code);
    }

    /**
     * The inverse of typeName: a name gives its code, a number in text gives that number, and
     * anything else gives -1.
     */
    public static int typeCode(String name) {
        // Null slots are skipped, so no name ever maps to codes 0 to 2. For example, "keys" gives
        // 8 and "device" gives 3.
        for (int i = 0; i < typeNames.length; i++) {
            if (typeNames[i] != null && typeNames[i].equals(name)) {
                return i;
            }
        }
        try {
            // A null name matches no slot and makes parseInt throw NumberFormatException, which
            // gives -1. Text numbers are not range-checked: "99" gives 99, and "-1" gives -1, the
            // same value as the failure result.
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Parses one message received from the network and dispatches the packet it carries.
     */
    public void dispatch(byte[] data) {
        // The frame is parsed once, and only the body getter chosen by the version is read. Every
        // other body field in the frame is ignored.
        SessionMessage message = SessionMessage.parseFrom(data);
        // Each case pairs one version with exactly one body getter and one receive method, so a
        // new incoming type needs all three. For example, version 26 reads getHeartbeat and ends
        // in receiveFailurePacket. Types that are only sent from here, such as 4, 11 or 46, have
        // no case.
        switch (message.getVersion()) {
            case 1:
                receiveConnectMessage(message.getClientHeader());
                break;
            case 3:
                receiveMetadataMessage(message.getServerInfo());
                break;
            case 5:
                receiveColorMessage(message.getAccountInfo());
                break;
            case 7:
                receivePrioritizedMessage(message.getConfigBlock());
                break;
            case 8:
                receiveKeepAlivePacket(message.getTimerState());
                break;
            case 10:
                receiveLevelPacket(message.getPolicyGroup());
                break;
            case 12:
                receiveCountPacket2(message.getLimitConfig());
                break;
            case 14:
                receivePingPacket(message.getSchedulePlan());
                break;
            case 17:
                receiveModePacket(message.getQuotaRecord());
                break;
            case 19:
                receiveStopPacket(message.getBillingRecord());
                break;
            case 20:
                receiveHeartbeatPacket(message.getAuditLog());
                break;
            case 21:
                receivePingMessage(message.getEventTypes());
                break;
            case 22:
                receiveNameCountReplyMessage(message.getLocaleInfo());
                break;
            case 23:
                receiveNameCountMessage(message.getLabeledCount());
                break;
            case 24:
                receiveActivePacket(message.getFeatureFlags());
                break;
            case 25:
                receiveClosePacket(message.getClusterInfo());
                break;
            case 26:
                receiveFailurePacket(message.getHeartbeat());
                break;
            case 27:
                receiveAckMessage(message.getConnectionState());
                break;
            case 28:
                receiveSizeMessage(message.getConversationContext());
                break;
            case 30:
                receivePriorityMessage(message.getCheckpoint());
                break;
            case 31:
                receiveTitledMessage(message.getResourceSet());
                break;
            case 33:
                receiveIndexMessage(message.getDiagnostics());
                break;
            case 35:
                receiveMailMessage(message.getMetricsSnapshot());
                break;
            case 37:
                receiveCountMessage(message.getNotificationInfo());
                break;
            case 39:
                receiveIndexPacket(message.getSyncState());
                break;
            case 40:
                receiveSessionOnlyMessage(message.getDeviceInfo());
                break;
            case 45:
                receiveStatusMessage(message.getCacheEntry());
                break;
            case 47:
                receiveRequestPacket(message.getCounterSet());
                break;
            case 48:
                receiveAttachmentReplyMessage(message.getBatchInfo());
                break;
            case 49:
                receivePayloadMessage2(message.getStatusInfo());
                break;
            case 51:
                receiveNamePacket(message.getModuleInfo());
                break;
            case 52:
                receiveAckPacket2(message.getModuleIndex());
                break;
            case 54:
                receiveSequenceMessage(message.getCountedDetailToggle());
                break;
            case 55:
                receiveEmptyMessage(message.getPlainDetailToggle());
                break;
            case 57:
                receiveLabeledSequenceMessage(message.getLabeledCountedDetail());
                break;
            case 58:
                receiveHeartbeatMessage(message.getPlainDetailSwitch());
                break;
            case 60:
                receiveCredentialsPacket(message.getCertificateInfo());
                break;
            case 61:
                receiveEntryPacket(message.getRoutingTable());
                break;
            case 62:
                receiveAuthPacket(message.getHeaderFooterDetail());
                break;
            case 64:
                receiveTaggedSessionMessage(message.getSessionLimits());
                break;
            case 65:
                receiveReplyOnlyMessage(message.getConnectionLimits());
                break;
            case 67:
                receiveSessionNotifyMessage(message.getServerPool());
                break;
            case 68:
                receiveReplyMessage(message.getServerGroup());
                break;
            case 70:
                receiveRefreshPacket(message.getResourcePair());
                break;
            case 71:
                receiveTokenMessage(message.getResourceBinding());
                break;
            case 73:
                receiveRecordPacket(message.getEventQueue());
                break;
            case 74:
                receiveRecordResponsePacket(message.getRetryQueue());
                break;
            case 76:
                receiveResizePacket(message.getTimerConfig());
                break;
            case 77:
                receivePingPacket2(message.getTimerGroup());
                break;
            case 79:
                receiveSequencedSessionMessage(message.getProxyInfo());
                break;
            case 80:
                receivePlainMessage(message.getDetailToggle());
                break;
            case 82:
                receivePayloadMessage(message.getWindowState());
                break;
            case 83:
                receiveTargetPacket(message.getRecordBatch());
                break;
            case 84:
                receiveSessionReplyMessage(message.getUserProfile());
                break;
            case 87:
                receiveChallengePacket(message.getReceiptInfo());
                break;
            case 88:
                receiveNamedMessage(message.getPathInfo());
                break;
            case 90:
                receiveLevelMessage2(message.getBlobIndex());
                break;
            case 92:
                receiveLevelMessage(message.getReplicaInfo());
                break;
            case 93:
                receiveLeveledSessionMessage(message.getHealthInfo());
                break;
            case 95:
                receiveSessionBindPacket(message.getShardInfo());
                break;
            case 99:
                receiveResultPacket(message.getWorkerInfo());
                break;
            case 100:
                receiveResultAckPacket(message.getJobInfo());
                break;
            case 101:
                receiveInfoPacket(message.getTaskInfo());
                break;
            case 102:
                receiveAckPacket(message.getStepInfo());
                break;
            case 105:
                receiveTargetMessage(message.getTagIndex());
                break;
            case 106:
                receiveTargetReplyMessage(message.getLabelIndex());
                break;
            case 108:
                receiveTicketMessage(message.getLogInfo());
                break;
            case 109:
                receiveOptionModeMessage(message.getMetricInfo());
                break;
            case 110:
                receiveNotificationMessage(message.getClientMessage());
                break;
            case 125:
                receiveReportPacket(message.getPacketInfo());
                break;
            case 126:
                receiveCountPacket(message.getTokenInfo());
                break;
            case 128:
                receiveTextFlagsMessage(message.getFieldInfo());
                break;
            case 129:
                receiveLengthMessage(message.getPropertyInfo());
                break;
            case 133:
                receiveRectPacket(message.getNodeInfo());
                break;
            case 135:
                receiveLabelTokenMessage(message.getScopeInfo());
                break;
            case 139:
                receiveRoutedMessage(message.getValueMessage());
                break;
            case 140:
                receiveExtraMessage(message.getThreadInfo());
                break;
            case 142:
                receiveResultMessage(message.getTimerInfo());
                break;
            case 146:
                receiveIndexedPayloadMessage(message.getModeInfo());
                break;
            case 147:
                receiveRectIndexMessage(message.getLevelInfo());
                break;
            // Unknown versions are dropped without logging, since logIncoming is called only
            // inside the receive methods.
            default:
                break;
        }
    }

    /**
     * Routes a received packet.
     */
    protected abstract void dispatch(Packet packet);

    /**
     * Hands an encoded message to the transport with its priority and uuid.
     */
    protected abstract void onData(byte[] buffer, int priority, QnUuid uuid);

    /**
     * Hooks with empty defaults. The int passed is the protocol type of the message.
     */
    protected void logIncoming(Writable msg, int context) {
    }

    /**
     * Every send path calls this just before onData, so a body is logged before its bytes reach
     * the transport.
     */
    protected void logOutgoing(Writable msg, int context) {
    }

    /**
     * A body's uuid, or null when it carries none or one that is malformed.
     */
    private static QnUuid uuidOf(Endpoint2 detail) {
        // A missing body field gives a null uuid instead of an exception, so packets built from
        // such bodies are still dispatched.
        if (detail != null) {
            try {
                // fromBytesChecked rejects malformed bytes with MalformedMsisdnException, which is
                // swallowed here. The packet is then built with a null uuid, the same as when the
                // field is missing.
                return QnUuid.fromBytesChecked(detail.getBytes());
            } catch (MalformedMsisdnException e) {
            }
        }
        return null;
    }

    /**
     * Sends a keep-alive query (type 4) under a fresh uuid. It goes out time-critical (priority
     * 2), so a query the server does not acknowledge in time closes the socket.
     */
    public void sendQuery() {
        // The same fresh uuid goes into the body and to onData, which ties the server's answer to
        // this query.
        QnUuid uuid = QnUuid.getInstance();
        DetailHolder query = new DetailHolder();
        query.setDetail(NetworkEvents.uuidToProtocol(uuid));
        SessionMessage message = new SessionMessage();
        message.setVersion(4);
        message.setDetailHolder(query);
        logOutgoing(query, 4);
        // Among the senders in this class, only this one uses priority 2. The others use 1 for
        // login-stage requests or 3 for sequenced traffic.
        onData(message.toByteArray(), 2, uuid);
    }

    /**
     * Sends the user's names and availability (type 35, the type the server's profile messages
     * come in).
     */
    public void sendProfileUpdate(String displayName, String firstName, String lastName, boolean available) {
        QnUuid uuid = QnUuid.getInstance();
        MetricsSnapshot profile = new MetricsSnapshot();
        // The body reuses the MetricsSnapshot fields that receiveMailMessage reads from incoming
        // type 35. Tag, subject, body and urgent carry the display name, first name, last name and
        // availability.
        profile.setDestination(NetworkEvents.uuidToProtocol(uuid));
        profile.setTag(displayName);
        profile.setSubject(firstName);
        profile.setBody(lastName);
        profile.setUrgent(available);
        SessionMessage message = new SessionMessage();
        message.setVersion(35);
        message.setMetricsSnapshot(profile);
        logOutgoing(profile, 35);
        // Priority 3 puts the update in the sequenced, reliable stream.
        onData(message.toByteArray(), 3, uuid);
    }

    /**
     * Sends the user's status (type 92, the type the server's status messages come in).
     */
    public void sendStatus(int status) {
        QnUuid uuid = QnUuid.getInstance();
        ReplicaInfo info = new ReplicaInfo();
        info.setDestination(NetworkEvents.uuidToProtocol(uuid));
        // The status code travels in the level field, the same field receiveLevelMessage reads
        // from incoming type 92 bodies.
        info.setLevel(status);
        SessionMessage message = new SessionMessage();
        message.setVersion(92);
        message.setReplicaInfo(info);
        logOutgoing(info, 92);
        onData(message.toByteArray(), 3, uuid);
    }

    /**
     * Wraps a request body as the given type and hands it on: priority 1 goes out directly, 3 is
     * sequenced and reliable.
     */
    private void sendRequest(SessionMessage message, Writable body, int type, int priority, QnUuid uuid) {
        // The caller must already have set the body that matches type on the message. This helper
        // only stamps the version, logs the body and hands the bytes on, so the body and type
        // passed must agree.
        message.setVersion(type);
        logOutgoing(body, type);
        // This helper does not write the uuid into the body. Among its callers, only
        // sendPushNotificationToken also puts it there; the others pass a fresh uuid that only the
        // transport sees.
        onData(message.toByteArray(), priority, uuid);
    }

    /**
     * Sends the client's version and device description (type 2), the first request on a new
     * connection.
     */
    public void sendHandshake(String fullVersion, String commitHash, Endpoint buildDate, int buildNumber,
            int protocolVersion, String osName, String osVersion, String model, String account, String appName,
            ClientInfo client, ServerInfo language, byte[] certificate) {
        // Each argument is copied into one RouteConfig field, for example fullVersion into
        // primaryHost, buildNumber into port and protocolVersion into priority. No value is
        // checked or defaulted here.
        RouteConfig handshake = new RouteConfig();
        handshake.setPrimaryHost(fullVersion);
        handshake.setSecondaryHost(commitHash);
        handshake.setEndpoint(buildDate);
        handshake.setPort(buildNumber);
        handshake.setPriority(protocolVersion);
        handshake.setPathA(osName);
        handshake.setPathB(osVersion);
        handshake.setTokenA(model);
        handshake.setTokenB(account);
        handshake.setTokenC(appName);
        handshake.setClientInfo(client);
        handshake.setServerInfo(language);
        handshake.setCertificate(certificate);
        SessionMessage message = new SessionMessage();
        message.setRouteConfig(handshake);
        // Priority 1 sends the handshake directly, with a fresh uuid that appears only in the call
        // to onData.
        sendRequest(message, handshake, 2, 1, QnUuid.getInstance());
    }

    /**
     * Sends the server name or notification token in a ServerInfo (type 3).
     */
    public void send(ServerInfo info) {
        SessionMessage message = new SessionMessage();
        message.setServerInfo(info);
        // Priority 3, unlike the login-stage requests at priority 1. Incoming bodies of this same
        // class under type 3 become MetadataMessage.
        sendRequest(message, info, 3, 3, QnUuid.getInstance());
    }

    /**
     * Registration request (type 41).
     */
    public void register(String address, int userIdType, String password, boolean reset) {
        LocationInfo request = new LocationInfo();
        request.setAddress(address);
        request.setUserIdType(userIdType);
        request.setPassword(password);
        request.setReset(reset);
        SessionMessage message = new SessionMessage();
        message.setLocationInfo(request);
        // The fresh uuid is created inline and not kept, so nothing in this class can match the
        // server's answer to it by uuid.
        sendRequest(message, request, 41, 1, QnUuid.getInstance());
    }

    /**
     * Password reset request (type 9) with the key derived from the stored password.
     */
    public void resetPassword(byte[] key, boolean reset) {
        PolicySet request = new PolicySet();
        // The key is passed through unchanged, because deriving it from the password is left to
        // the caller.
        request.setKey(key);
        request.setReset(reset);
        SessionMessage message = new SessionMessage();
        message.setPolicySet(request);
        sendRequest(message, request, 9, 1, QnUuid.getInstance());
    }

    /**
     * Login request (type 11) of the direct login flow: the server checks the password (answered by
     * type 23). flag goes in field 51.
     */
    public void sendLogin(String address, int userIdType, byte[] key, byte[] secondaryPassword, String deviceId,
            boolean flag) {
        ChunkBundle request = new ChunkBundle();
        request.setLabel(address);
        request.setCount(userIdType);
        request.setBlobA(key);
        request.setBlobB(secondaryPassword);
        request.setTag(deviceId);
        // flag goes into the enabled field. sendLoginWithNewPassword sets blobC instead and leaves
        // enabled unset, so the two type 11 variants differ only in that one field.
        request.setEnabled(flag);
        SessionMessage message = new SessionMessage();
        message.setChunkBundle(request);
        sendRequest(message, request, 11, 1, QnUuid.getInstance());
    }

    /**
     * Login request (type 11) that also carries the key of a new password.
     */
    public void sendLoginWithNewPassword(String address, int userIdType, byte[] key, byte[] secondaryPassword,
            String deviceId, byte[] newKey) {
        ChunkBundle request = new ChunkBundle();
        request.setLabel(address);
        request.setCount(userIdType);
        request.setBlobA(key);
        request.setBlobB(secondaryPassword);
        request.setTag(deviceId);
        // This sets blobC where sendLogin sets enabled, and the rest of the body is built the same
        // way.
        request.setBlobC(newKey);
        SessionMessage message = new SessionMessage();
        message.setChunkBundle(request);
        sendRequest(message, request, 11, 1, QnUuid.getInstance());
    }

    /**
     * Secondary password check (type 13): the derived key and the salted password hash.
     */
    public void sendPasswordHash(byte[] key, byte[] hash) {
        ChannelState request = new ChannelState();
        request.setKey(key);
        // Both arrays are sent as given, and nothing here hashes or salts them.
        request.setHash(hash);
        SessionMessage message = new SessionMessage();
        message.setChannelState(request);
        sendRequest(message, request, 13, 1, QnUuid.getInstance());
    }

    /**
     * Activation request (type 15).
     */
    public void requestActivation(String address, int userIdType, boolean reset) {
        RetryPolicy request = new RetryPolicy();
        request.setAddress(address);
        request.setUserIdType(userIdType);
        request.setReset(reset);
        SessionMessage message = new SessionMessage();
        message.setRetryPolicy(request);
        sendRequest(message, request, 15, 1, QnUuid.getInstance());
    }

    /**
     * Login with credentials (type 16): the server grants the login (answered by type 22).
     */
    public void sendLoginCredentials(String address, byte[] key, int userIdType, String deviceId,
            byte[] secondaryPassword) {
        PayloadBundle request = new PayloadBundle();
        request.setLabel(address);
        // Built in a PayloadBundle under type 16 with the same slot layout as sendLogin: the key
        // in blobA, the secondary password in blobB and the user id type in count.
        request.setBlobA(key);
        request.setCount(userIdType);
        request.setTag(deviceId);
        request.setBlobB(secondaryPassword);
        SessionMessage message = new SessionMessage();
        message.setPayloadBundle(request);
        sendRequest(message, request, 16, 1, QnUuid.getInstance());
    }

    /**
     * Password change request (type 18). It goes out directly, as the other login requests: the
     * login flows change a temporary password before the login is granted.
     */
    public void changePassword(String address, int userIdType, byte[] oldKey, byte[] newKey,
            byte[] secondaryPassword) {
        ThrottleConfig request = new ThrottleConfig();
        request.setAddress(address);
        request.setUserIdType(userIdType);
        request.setOldKey(oldKey);
        request.setNewKey(newKey);
        request.setSecondaryPassword(secondaryPassword);
        SessionMessage message = new SessionMessage();
        message.setThrottleConfig(request);
        // Both the old and the new key go in one request at priority 1, with a fresh uuid the
        // caller never sees.
        sendRequest(message, request, 18, 1, QnUuid.getInstance());
    }

    /**
     * Server settings request (type 29); it has no fields.
     */
    public void sendPingRequest() {
        SubscriptionInfo request = new SubscriptionInfo();
        SessionMessage message = new SessionMessage();
        // The empty body is still set, so the frame carries the body field that type 29 selects.
        message.setSubscriptionInfo(request);
        sendRequest(message, request, 29, 1, QnUuid.getInstance());
    }

    /**
     * Device activation code check (type 32).
     */
    public void checkSecondaryPassword(String address, byte[] key, int userIdType) {
        TaggedPayload request = new TaggedPayload();
        request.setTitle(address);
        request.setBlobB(key);
        request.setCount(userIdType);
        SessionMessage message = new SessionMessage();
        message.setTaggedPayload(request);
        sendRequest(message, request, 32, 1, QnUuid.getInstance());
    }

    /**
     * Tells the server that pushed messages may be delivered again (type 34); it has no fields.
     */
    public void sendResume() {
        ErrorReport request = new ErrorReport();
        SessionMessage message = new SessionMessage();
        message.setErrorReport(request);
        // Priority 3 keeps resume and its counterpart sendPause in order with each other and with
        // the rest of the sequenced traffic.
        sendRequest(message, request, 34, 3, QnUuid.getInstance());
    }

    /**
     * Tells the server to hold pushed messages (type 36); it has no fields.
     */
    public void sendPause() {
        TokenBundle request = new TokenBundle();
        SessionMessage message = new SessionMessage();
        message.setTokenBundle(request);
        sendRequest(message, request, 36, 3, QnUuid.getInstance());
    }

    /**
     * Push notification token (type 38) under the given uuid, which the reply carries back.
     */
    public void sendPushNotificationToken(byte[] token, QnUuid uuid) {
        ProfileInfo request = new ProfileInfo();
        // This is the only sendRequest caller that writes the uuid into the body as well, so it
        // takes the caller's uuid instead of creating a fresh one.
        request.setUuid(NetworkEvents.uuidToProtocol(uuid));
        request.setToken(token);
        SessionMessage message = new SessionMessage();
        message.setProfileInfo(request);
        sendRequest(message, request, 38, 3, uuid);
    }

    /**
     * Sends a session message from source to the targets (type 110). The message travels encoded
     * in the envelope's payload; info may be null.
     */
    public void sendEnvelope(Attachment source, Body targets, Footer info, SessionMessage payload, QnUuid uuid,
            boolean reliable) {
        // The envelope fills the same ClientMessage fields that receiveNotificationMessage reads.
        // Profile carries the uuid, enabled carries the reliable flag, and header, body and footer
        // carry the source, targets and info.
        ClientMessage envelope = new ClientMessage();
        envelope.setProfile(NetworkEvents.uuidToProtocol(uuid));
        envelope.setEnabled(reliable);
        envelope.setHeader(source);
        envelope.setBody(targets);
        envelope.setFooter(info);
        // The inner SessionMessage is encoded to bytes at this point, so changes made to payload
        // after the call are not part of what is sent.
        envelope.setPayload(payload.toByteArray());
        SessionMessage message = new SessionMessage();
        message.setVersion(110);
        message.setClientMessage(envelope);
        logOutgoing(envelope, 110);
        // The reliable flag travels only inside the envelope, and the transport priority is 3
        // either way.
        onData(message.toByteArray(), 3, uuid);
    }

    /**
     * Sends the partial hashes of phonebook numbers (type 44); the server answers with the full
     * hashes it knows (type 45) under the same uuid.
     */
    public void sendExistenceQuery(BlobList keys, QnUuid uuid) {
        ContentDetail query = new ContentDetail();
        query.setDetail(NetworkEvents.uuidToProtocol(uuid));
        // keys are stored as given. The caller keeps the uuid to match the type 45 answer, which
        // receiveStatusMessage turns into a StatusMessage.
        query.setContent(keys);
        SessionMessage message = new SessionMessage();
        message.setVersion(44);
        message.setContentDetail(query);
        logOutgoing(query, 44);
        onData(message.toByteArray(), 3, uuid);
    }

    /**
     * Asks for the contact book (type 46); the server sends it back in chunks (types 47 and 48)
     * under the given uuid. The four flags choose the parts of the request.
     */
    public void requestSync(boolean flagA, boolean flagB, boolean flagC, boolean flagD, QnUuid uuid) {
        QueueInfo request = new QueueInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setFlagA(flagA);
        request.setFlagB(flagB);
        request.setFlagC(flagC);
        request.setFlagD(flagD);
        SessionMessage message = new SessionMessage();
        message.setVersion(46);
        message.setQueueInfo(request);
        logOutgoing(request, 46);
        // Answers of types 47 and 48 become RequestPacket and AttachmentReplyMessage. Each is
        // built with the uuid read from its own body, which lets a subclass tie every chunk to
        // this request.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Adds a number to the server contact list (type 59); answered by type 60 or 62. */
    public void addContact(Handle msisdn, QnUuid uuid) {
        HeaderDetail request = new HeaderDetail();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setHeader(msisdn);
        SessionMessage message = new SessionMessage();
        message.setVersion(59);
        message.setHeaderDetail(request);
        logOutgoing(request, 59);
        // The answers of types 60 and 62 become CredentialsPacket and AuthPacket, both carrying
        // this uuid when the server echoes it.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Renames a contact on the server (type 63); answered by type 64 or 65. */
    public void renameContact(Handle msisdn, String name, QnUuid uuid) {
        ServiceEndpoint request = new ServiceEndpoint();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setHeader(msisdn);
        request.setTitle(name);
        SessionMessage message = new SessionMessage();
        message.setVersion(63);
        message.setServiceEndpoint(request);
        logOutgoing(request, 63);
        // The answers of types 64 and 65 become TaggedSessionMessage and ReplyOnlyMessage.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Removes a contact from the server list (type 66); answered by type 67 or 68. */
    public void removeContact(Handle msisdn, QnUuid uuid) {
        HeaderHolderDetail request = new HeaderHolderDetail();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setHeader(msisdn);
        SessionMessage message = new SessionMessage();
        message.setVersion(66);
        message.setHeaderHolderDetail(request);
        logOutgoing(request, 66);
        // The answers of types 67 and 68 become SessionNotifyMessage and ReplyMessage.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Blocks a number (type 69); answered by type 70 or 71. */
    public void blockContact(Handle msisdn, QnUuid uuid) {
        HeaderHolder request = new HeaderHolder();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setHeader(msisdn);
        SessionMessage message = new SessionMessage();
        message.setVersion(69);
        message.setHeaderHolder(request);
        logOutgoing(request, 69);
        // The answers of types 70 and 71 become RefreshPacket and TokenMessage.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Unblocks a number (type 72); answered by type 73 or 74. */
    public void unblockContact(Handle msisdn, QnUuid uuid) {
        StreamInfo request = new StreamInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setHeader(msisdn);
        SessionMessage message = new SessionMessage();
        message.setVersion(72);
        message.setStreamInfo(request);
        logOutgoing(request, 72);
        // The answers of types 73 and 74 become RecordPacket and RecordResponsePacket.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Answers a contact confirmation request (type 81); the server replies with type 84. */
    public void confirmContact(Handle msisdn, boolean accepted, QnUuid uuid) {
        TraceInfo request = new TraceInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setEnabled(accepted);
        request.setHeader(msisdn);
        SessionMessage message = new SessionMessage();
        message.setVersion(81);
        message.setTraceInfo(request);
        logOutgoing(request, 81);
        // The decision goes in enabled next to the number, and the type 84 answer becomes a
        // SessionReplyMessage.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Tells the server whether the contact list is in use (type 91). */
    public void setActive(boolean active) {
        // The uuid is created here and not returned, so a caller has no handle to match an answer.
        // sendBatch, announceTo, sendSubscribe, sendUnsubscribe and sendKeyRequest work the same
        // way.
        QnUuid uuid = QnUuid.getInstance();
        RelayInfo request = new RelayInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setEnabled(active);
        SessionMessage message = new SessionMessage();
        message.setVersion(91);
        message.setRelayInfo(request);
        logOutgoing(request, 91);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Asks for the last seen times of the listed numbers (type 94); answered by type 95. */
    public void sendBatch(LeaveRequest msisdns) {
        QnUuid uuid = QnUuid.getInstance();
        BufferInfo request = new BufferInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        // The whole list goes out in one request under one uuid, and the type 95 answer becomes a
        // SessionBindPacket.
        request.setList(msisdns);
        SessionMessage message = new SessionMessage();
        message.setVersion(94);
        message.setBufferInfo(request);
        logOutgoing(request, 94);
        onData(message.toByteArray(), 3, uuid);
    }

    /**
     * Sends the numbers with the avatar dates known here (type 144); newer avatars come back as
     * type 147.
     */
    public void requestAvatars(RequestChunkList avatars, QnUuid uuid) {
        ItemInfo request = new ItemInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setItems(avatars);
        SessionMessage message = new SessionMessage();
        message.setVersion(144);
        message.setItemInfo(request);
        logOutgoing(request, 144);
        // The type 147 answers become RectIndexMessage packets under this uuid.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Asks for the keys of a number (type 85); the server answers with a report (type 125). */
    public void send(KeyInfo request, QnUuid uuid) {
        // Unlike the other senders, this fills in the caller's own body object, so the detail
        // field of the passed request is overwritten with this uuid.
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        SessionMessage message = new SessionMessage();
        message.setVersion(85);
        message.setKeyInfo(request);
        logOutgoing(request, 85);
        // The type 125 report is read by receiveReportPacket into a ReportPacket.
        onData(message.toByteArray(), 3, uuid);
    }

    /** Announces a one-to-one conversation to its other participant (type 89); answered by type 99 and 100. */
    public void announceTo(Handle msisdn) {
        QnUuid uuid = QnUuid.getInstance();
        BinaryBlob request = new BinaryBlob();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setHeader(msisdn);
        SessionMessage message = new SessionMessage();
        // The answers of types 99 and 100 become ResultPacket and ResultAckPacket.
        message.setVersion(89);
        message.setBinaryBlob(request);
        logOutgoing(request, 89);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Subscribes to the events of a conversation topic (type 96). */
    public void sendSubscribe(Endpoint2 topic) {
        // Subscribe and unsubscribe differ only in their body class (MappingInfo or TransferInfo)
        // and their type (96 or 97). The topic sits in its own field, apart from the uuid in
        // detail.
        QnUuid uuid = QnUuid.getInstance();
        MappingInfo request = new MappingInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setTopic(topic);
        SessionMessage message = new SessionMessage();
        message.setVersion(96);
        message.setMappingInfo(request);
        logOutgoing(request, 96);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Ends the subscription to a conversation topic (type 97). */
    public void sendUnsubscribe(Endpoint2 topic) {
        QnUuid uuid = QnUuid.getInstance();
        TransferInfo request = new TransferInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setTopic(topic);
        SessionMessage message = new SessionMessage();
        message.setVersion(97);
        message.setTransferInfo(request);
        logOutgoing(request, 97);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Creates a group conversation (type 98); answered under the same uuid by type 101 and 102. */
    public void sendPacket(PacketInfo packet, QnUuid uuid) {
        SlotInfo request = new SlotInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        // The answers of types 101 and 102 become InfoPacket and AckPacket, matched by the
        // caller's uuid.
        request.setPacket(packet);
        SessionMessage message = new SessionMessage();
        message.setVersion(98);
        message.setSlotInfo(request);
        logOutgoing(request, 98);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Sends a conversation event as a packet (type 103). */
    public void sendPacket(CallEventMessage event, QnUuid uuid) {
        AddressBook request = new AddressBook();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        // The same event can go out as type 103 here or as type 104 through sendEvent, and only
        // the body class and the type differ.
        request.setEvent(event);
        SessionMessage message = new SessionMessage();
        message.setVersion(103);
        message.setAddressBook(request);
        logOutgoing(request, 103);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Sends a conversation event as an event (type 104). */
    public void sendEvent(CallEventMessage event, QnUuid uuid) {
        AddressEntry request = new AddressEntry();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setEvent(event);
        SessionMessage message = new SessionMessage();
        message.setVersion(104);
        message.setAddressEntry(request);
        logOutgoing(request, 104);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Asks for the keys of a conversation (type 107); the summary comes back as type 108. */
    public void sendKeyRequest(BlobMessage conversationId) {
        QnUuid uuid = QnUuid.getInstance();
        HistoryInfo request = new HistoryInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setConversation(conversationId);
        SessionMessage message = new SessionMessage();
        // The summary comes back as type 108, which receiveTicketMessage turns into a
        // TicketMessage.
        message.setVersion(107);
        message.setHistoryInfo(request);
        logOutgoing(request, 107);
        onData(message.toByteArray(), 3, uuid);
    }

    /**
     * Asks the file server for an upload slot for a file of the given size (type 124). It is sent
     * while the transfer entry waits for the server (state 1); the upload details come back as type
     * 125, an error as type 126, both under this uuid.
     */
    public void cancelTransfer(int size, QnUuid uuid) {
        FrameInfo request = new FrameInfo();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        // The type 125 and 126 answers become ReportPacket and CountPacket. PacketListener hands
        // both to its handle overloads through visitLater.
        request.setSize(size);
        SessionMessage message = new SessionMessage();
        message.setVersion(124);
        message.setFrameInfo(request);
        logOutgoing(request, 124);
        onData(message.toByteArray(), 3, uuid);
    }

    /**
     * Asks for a stored file from the given chunk on (type 127); answered by type 128 or, on
     * error, 129 under the same uuid.
     */
    public void requestDownload(String fileId, long remoteId, int firstChunk, QnUuid uuid) {
        TitledPrioritizedDetail request = new TitledPrioritizedDetail();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setTitle(fileId);
        // remoteId goes into the duration field and firstChunk into priority. The answers become
        // TextFlagsMessage for type 128 and LengthMessage for type 129.
        request.setDuration(remoteId);
        request.setPriority(firstChunk);
        SessionMessage message = new SessionMessage();
        message.setVersion(127);
        message.setTitledPrioritizedDetail(request);
        logOutgoing(request, 127);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Asks the file server to remove a file (type 130). */
    public void sendRemove(String fileId, long remoteId, QnUuid uuid, boolean reliable) {
        TitledTimedDetail request = new TitledTimedDetail();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        // The reliable flag is carried in the body only, and the transport priority stays 3.
        // sendClose differs by its body class, its type, and keeping the long in duration instead
        // of timestamp.
        request.setEnabled(reliable);
        request.setTitle(fileId);
        request.setTimestamp(remoteId);
        SessionMessage message = new SessionMessage();
        message.setVersion(130);
        message.setTitledTimedDetail(request);
        logOutgoing(request, 130);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Closes a transfer session on the file server (type 131). */
    public void sendClose(String fileId, long sessionId, QnUuid uuid, boolean reliable) {
        TitledDurationDetail request = new TitledDurationDetail();
        request.setDetail(NetworkEvents.uuidToProtocol(uuid));
        request.setEnabled(reliable);
        request.setTitle(fileId);
        request.setDuration(sessionId);
        SessionMessage message = new SessionMessage();
        message.setVersion(131);
        message.setTitledDurationDetail(request);
        logOutgoing(request, 131);
        onData(message.toByteArray(), 3, uuid);
    }

    /** Closes a transfer session (type 131) under a fresh uuid, without asking for a reply. */
    public void closeTransfer(String fileId, long sessionId) {
        // Delegates with reliable set to false and a uuid that is dropped after the call. The body
        // and priority are exactly those of sendClose.
        sendClose(fileId, sessionId, QnUuid.getInstance(), false);
    }

    private void receiveConnectMessage(ClientHeader message) {
        // When the body is null, nothing is logged or dispatched. Every receive method below keeps
        // this guard and the same order: build the packet, copy the fields, log, then dispatch.
        if (message != null) {
            // The uuid is decoded from the same destination bytes that are then stored on the
            // packet, so a malformed field still reaches listeners, only with a null uuid.
            ConnectMessage packet = new ConnectMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            // Logging happens after the packet is filled and before dispatch, so the raw body is
            // recorded even when routing the packet fails.
            logIncoming(message, 1);
            dispatch(packet);
        }
    }

    private void receiveMetadataMessage(ServerInfo message) {
        if (message != null) {
            // No uuid-bearing field is read from ServerInfo, so this packet is always built with a
            // null uuid. The timeout and config are copied as received.
            MetadataMessage packet = new MetadataMessage(null);
            packet.setTimeout(message.getTimeout());
            packet.setConfig(message.getConfig());
            logIncoming(message, 3);
            dispatch(packet);
        }
    }

    private void receiveColorMessage(AccountInfo message) {
        if (message != null) {
            // Red, green, blue and alpha are copied as four separate values with no range check.
            // The uuid comes from the routing bytes, which the packet also keeps.
            ColorMessage packet = new ColorMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setRed(message.getRed());
            packet.setGreen(message.getGreen());
            packet.setBlue(message.getBlue());
            packet.setAlpha(message.getAlpha());
            logIncoming(message, 5);
            dispatch(packet);
        }
    }

    private void receivePrioritizedMessage(ConfigBlock message) {
        if (message != null) {
            // This priority is a field of the message, unrelated to the transport priority that
            // onData takes for outgoing data.
            PrioritizedMessage packet = new PrioritizedMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setPriority(message.getPriority());
            logIncoming(message, 7);
            dispatch(packet);
        }
    }

    private void receiveKeepAlivePacket(TimerState message) {
        if (message != null) {
            // Packets of the target-and-enabled family take their uuid from target, the same way
            // the destination, routing and session families take theirs from their first field.
            KeepAlivePacket packet = new KeepAlivePacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            logIncoming(message, 8);
            dispatch(packet);
        }
    }

    private void receiveLevelPacket(PolicyGroup message) {
        if (message != null) {
            // Type 10 differs from type 8 only by the level value copied after the shared target
            // and enabled fields.
            LevelPacket packet = new LevelPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setLevel(message.getLevel());
            logIncoming(message, 10);
            dispatch(packet);
        }
    }

    private void receiveCountPacket2(LimitConfig message) {
        if (message != null) {
            // The LimitConfig fields are renamed on the way: metadata becomes session and is the
            // uuid source, enabled becomes ready, and count keeps its name.
            CountPacket2 packet = new CountPacket2(uuidOf(message.getMetadata()));
            packet.setSession(message.getMetadata());
            packet.setReady(message.getEnabled());
            packet.setCount(message.getCount());
            logIncoming(message, 12);
            dispatch(packet);
        }
    }

    private void receivePingPacket(SchedulePlan message) {
        if (message != null) {
            // Type 14 carries nothing beyond target and enabled, so listeners learn from the
            // packet class and uuid alone.
            PingPacket packet = new PingPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            logIncoming(message, 14);
            dispatch(packet);
        }
    }

    private void receiveModePacket(QuotaRecord message) {
        if (message != null) {
            // The mode value is copied unchecked, so any value the server sends reaches listeners.
            ModePacket packet = new ModePacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setMode(message.getMode());
            logIncoming(message, 17);
            dispatch(packet);
        }
    }

    private void receiveStopPacket(BillingRecord message) {
        if (message != null) {
            // Types 19, 20 and 25 have the same two-field shape as type 14 and differ only in the
            // packet class they produce.
            StopPacket packet = new StopPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            logIncoming(message, 19);
            dispatch(packet);
        }
    }

    private void receiveHeartbeatPacket(AuditLog message) {
        if (message != null) {
            HeartbeatPacket packet = new HeartbeatPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            logIncoming(message, 20);
            dispatch(packet);
        }
    }

    private void receivePingMessage(EventTypes message) {
        if (message != null) {
            // PingMessage (type 21) uses routing and ackRequired, where PingPacket (type 14) uses
            // target and enabled.
            PingMessage packet = new PingMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            logIncoming(message, 21);
            dispatch(packet);
        }
    }

    private void receiveNameCountReplyMessage(LocaleInfo message) {
        if (message != null) {
            // Type 22, the answer to sendLoginCredentials, names its fields as the packet does.
            // Type 23 fills the same setters from differently named fields.
            NameCountReplyMessage packet = new NameCountReplyMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setName(message.getName());
            packet.setCount(message.getCount());
            logIncoming(message, 22);
            dispatch(packet);
        }
    }

    private void receiveNameCountMessage(LabeledCount message) {
        if (message != null) {
            NameCountMessage packet = new NameCountMessage(uuidOf(message.getMetadata()));
            // Type 23 answers sendLogin. The LabeledCount fields are renamed: metadata becomes
            // routing, enabled becomes ackRequired and label becomes name, so both name-count
            // packets are filled through the same setters.
            packet.setRouting(message.getMetadata());
            packet.setAckRequired(message.getEnabled());
            packet.setName(message.getLabel());
            packet.setCount(message.getCount());
            logIncoming(message, 23);
            dispatch(packet);
        }
    }

    private void receiveActivePacket(FeatureFlags message) {
        if (message != null) {
            ActivePacket packet = new ActivePacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            // active is copied separately from enabled, and the two flags are independent fields
            // of the FeatureFlags body.
            packet.setActive(message.getActive());
            logIncoming(message, 24);
            dispatch(packet);
        }
    }

    private void receiveClosePacket(ClusterInfo message) {
        if (message != null) {
            ClosePacket packet = new ClosePacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            logIncoming(message, 25);
            dispatch(packet);
        }
    }

    private void receiveFailurePacket(Heartbeat message) {
        if (message != null) {
            // In this class, this is the one place where a FailurePacket's endpoint and flag are
            // filled. FailurePacket.dispatch then passes the packet to PacketHandler.onFailure.
            FailurePacket packet = new FailurePacket(uuidOf(message.getEndpoint()));
            packet.setEndpoint(message.getEndpoint());
            packet.setFlag(message.isFlag());
            logIncoming(message, 26);
            dispatch(packet);
        }
    }

    private void receiveAckMessage(ConnectionState message) {
        if (message != null) {
            // PacketHandler.visit(AckMessage) takes this packet type, and a
            // MalformedMsisdnException from onAck is logged there instead of thrown.
            AckMessage packet = new AckMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            logIncoming(message, 27);
            dispatch(packet);
        }
    }

    private void receiveSizeMessage(ConversationContext message) {
        if (message != null) {
            SizeMessage packet = new SizeMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            // The length is copied as received, and nothing here compares it with any payload.
            packet.setLength(message.getLength());
            logIncoming(message, 28);
            dispatch(packet);
        }
    }

    private void receivePriorityMessage(Checkpoint message) {
        if (message != null) {
            PriorityMessage packet = new PriorityMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setPriority(message.getPriority());
            logIncoming(message, 30);
            dispatch(packet);
        }
    }

    private void receiveTitledMessage(ResourceSet message) {
        if (message != null) {
            TitledMessage packet = new TitledMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            // Type 31 pairs the destination and reliable fields with a title copied as received.
            packet.setTitle(message.getTitle());
            logIncoming(message, 31);
            dispatch(packet);
        }
    }

    private void receiveIndexMessage(Diagnostics message) {
        if (message != null) {
            IndexMessage packet = new IndexMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setIndex(message.getIndex());
            logIncoming(message, 33);
            dispatch(packet);
        }
    }

    private void receiveMailMessage(MetricsSnapshot message) {
        if (message != null) {
            // Incoming type 35 has the four fields that sendProfileUpdate fills, so tag, subject,
            // body and urgent line up with display name, first name, last name and availability.
            MailMessage packet = new MailMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setTag(message.getTag());
            packet.setSubject(message.getSubject());
            packet.setBody(message.getBody());
            packet.setUrgent(message.getUrgent());
            logIncoming(message, 35);
            dispatch(packet);
        }
    }

    private void receiveCountMessage(NotificationInfo message) {
        if (message != null) {
            CountMessage packet = new CountMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setCount(message.getCount());
            logIncoming(message, 37);
            dispatch(packet);
        }
    }

    private void receiveIndexPacket(SyncState message) {
        if (message != null) {
            // Type 39 is a target-and-enabled packet with one extra index value.
            IndexPacket packet = new IndexPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setIndex(message.getIndex());
            logIncoming(message, 39);
            dispatch(packet);
        }
    }

    private void receiveSessionOnlyMessage(DeviceInfo message) {
        if (message != null) {
            // Type 40 carries a session value besides destination and reliable, and no other field
            // is read.
            SessionOnlyMessage packet = new SessionOnlyMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setSession(message.getSession());
            logIncoming(message, 40);
            dispatch(packet);
        }
    }

    private void receiveStatusMessage(CacheEntry message) {
        if (message != null) {
            // Type 45 answers sendExistenceQuery. Status and payload are copied together, and the
            // uuid from routing ties the packet to that query.
            StatusMessage packet = new StatusMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setStatus(message.getStatus());
            packet.setPayload(message.getPayload());
            logIncoming(message, 45);
            dispatch(packet);
        }
    }

    private void receiveRequestPacket(CounterSet message) {
        if (message != null) {
            // Types 47 and 48 answer requestSync. The request and source fields are copied, and
            // each chunk's uuid comes from its own body.
            RequestPacket packet = new RequestPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setRequest(message.getRequest());
            packet.setSource(message.getSource());
            logIncoming(message, 47);
            dispatch(packet);
        }
    }

    private void receiveAttachmentReplyMessage(BatchInfo message) {
        if (message != null) {
            // The attachment and the replyTo value are copied as received, and the uuid is decoded
            // from destination.
            AttachmentReplyMessage packet = new AttachmentReplyMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setAttachment(message.getAttachment());
            packet.setReplyTo(message.getReplyTo());
            logIncoming(message, 48);
            dispatch(packet);
        }
    }

    private void receivePayloadMessage2(StatusInfo message) {
        if (message != null) {
            // Type 49 uses routing and ackRequired, while type 82's PayloadMessage uses
            // destination and reliable around a payload.
            PayloadMessage2 packet = new PayloadMessage2(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setPayload(message.getPayload());
            logIncoming(message, 49);
            dispatch(packet);
        }
    }

    private void receiveNamePacket(ModuleInfo message) {
        if (message != null) {
            // session and ready form the uuid-bearing pair here, and size and label follow as
            // plain content.
            NamePacket packet = new NamePacket(uuidOf(message.getSession()));
            packet.setSession(message.getSession());
            packet.setReady(message.getReady());
            packet.setSize(message.getSize());
            packet.setLabel(message.getLabel());
            logIncoming(message, 51);
            dispatch(packet);
        }
    }

    private void receiveAckPacket2(ModuleIndex message) {
        if (message != null) {
            // Type 52 is the bare session-and-ready pair with no content field.
            AckPacket2 packet = new AckPacket2(uuidOf(message.getSession()));
            packet.setSession(message.getSession());
            packet.setReady(message.getReady());
            logIncoming(message, 52);
            dispatch(packet);
        }
    }

    private void receiveSequenceMessage(CountedDetailToggle message) {
        if (message != null) {
            SequenceMessage packet = new SequenceMessage(uuidOf(message.getDetail()));
            // The CountedDetailToggle fields are renamed: detail becomes destination and the uuid
            // source, enabled becomes reliable, and count becomes sequence.
            packet.setDestination(message.getDetail());
            packet.setReliable(message.isEnabled());
            packet.setSequence(message.getCount());
            logIncoming(message, 54);
            dispatch(packet);
        }
    }

    private void receiveEmptyMessage(PlainDetailToggle message) {
        if (message != null) {
            EmptyMessage packet = new EmptyMessage(uuidOf(message.getDetail()));
            // Type 55 carries nothing beyond the renamed detail and enabled fields.
            packet.setDestination(message.getDetail());
            packet.setReliable(message.isEnabled());
            logIncoming(message, 55);
            dispatch(packet);
        }
    }

    private void receiveLabeledSequenceMessage(LabeledCountedDetail message) {
        if (message != null) {
            LabeledSequenceMessage packet = new LabeledSequenceMessage(uuidOf(message.getDetail()));
            // Uses the same renaming as type 54, plus a label copied under its own name.
            packet.setDestination(message.getDetail());
            packet.setReliable(message.isEnabled());
            packet.setSequence(message.getCount());
            packet.setLabel(message.getLabel());
            logIncoming(message, 57);
            dispatch(packet);
        }
    }

    private void receiveHeartbeatMessage(PlainDetailSwitch message) {
        if (message != null) {
            HeartbeatMessage packet = new HeartbeatMessage(uuidOf(message.getDetail()));
            // Type 58 has the same shape as type 55, but a PlainDetailSwitch yields a
            // HeartbeatMessage where a PlainDetailToggle yields an EmptyMessage.
            packet.setDestination(message.getDetail());
            packet.setReliable(message.isEnabled());
            logIncoming(message, 58);
            dispatch(packet);
        }
    }

    private void receiveCredentialsPacket(CertificateInfo message) {
        if (message != null) {
            CredentialsPacket packet = new CredentialsPacket(uuidOf(message.getSession()));
            // Type 60 answers addContact. Handle, user, domain, token and payload are copied after
            // the session and ready pair.
            packet.setSession(message.getSession());
            packet.setReady(message.getReady());
            packet.setHandle(message.getHandle());
            packet.setUser(message.getUser());
            packet.setDomain(message.getDomain());
            packet.setToken(message.getToken());
            packet.setPayload(message.getPayload());
            logIncoming(message, 60);
            dispatch(packet);
        }
    }

    private void receiveEntryPacket(RoutingTable message) {
        if (message != null) {
            EntryPacket packet = new EntryPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            // Type 61 adds a single entry to the target-and-enabled pair.
            packet.setEntry(message.getEntry());
            logIncoming(message, 61);
            dispatch(packet);
        }
    }

    private void receiveAuthPacket(HeaderFooterDetail message) {
        if (message != null) {
            AuthPacket packet = new AuthPacket(uuidOf(message.getDetail()));
            // Type 62, the other answer to addContact, fills the session, ready, handle and
            // payload setters that CredentialsPacket also has. It reads them from the renamed
            // detail, enabled, header and footer fields.
            packet.setSession(message.getDetail());
            packet.setReady(message.isEnabled());
            packet.setHandle(message.getHeader());
            packet.setPayload(message.getFooter());
            logIncoming(message, 62);
            dispatch(packet);
        }
    }

    private void receiveTaggedSessionMessage(SessionLimits message) {
        if (message != null) {
            // Type 64 answers renameContact and carries session, tag and replyTo next to
            // destination and reliable.
            TaggedSessionMessage packet = new TaggedSessionMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setSession(message.getSession());
            packet.setTag(message.getTag());
            packet.setReplyTo(message.getReplyTo());
            logIncoming(message, 64);
            dispatch(packet);
        }
    }

    private void receiveReplyOnlyMessage(ConnectionLimits message) {
        if (message != null) {
            // Type 65, the other answer to renameContact, carries only replyTo beyond the
            // destination pair.
            ReplyOnlyMessage packet = new ReplyOnlyMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setReplyTo(message.getReplyTo());
            logIncoming(message, 65);
            dispatch(packet);
        }
    }

    private void receiveSessionNotifyMessage(ServerPool message) {
        if (message != null) {
            // Type 67 answers removeContact. Type 68 below is the same shape without the session
            // value.
            SessionNotifyMessage packet = new SessionNotifyMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setSession(message.getSession());
            packet.setReplyTo(message.getReplyTo());
            logIncoming(message, 67);
            dispatch(packet);
        }
    }

    private void receiveReplyMessage(ServerGroup message) {
        if (message != null) {
            ReplyMessage packet = new ReplyMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setReplyTo(message.getReplyTo());
            logIncoming(message, 68);
            dispatch(packet);
        }
    }

    private void receiveRefreshPacket(ResourcePair message) {
        if (message != null) {
            RefreshPacket packet = new RefreshPacket(uuidOf(message.getMetadata()));
            // Type 70 answers blockContact. The metadata, enabled, header and extra fields become
            // session, ready, handle and payload.
            packet.setSession(message.getMetadata());
            packet.setReady(message.getEnabled());
            packet.setHandle(message.getHeader());
            packet.setPayload(message.getExtra());
            logIncoming(message, 70);
            dispatch(packet);
        }
    }

    private void receiveTokenMessage(ResourceBinding message) {
        if (message != null) {
            TokenMessage packet = new TokenMessage(uuidOf(message.getMetadata()));
            // The same four ResourcePair-style fields as type 70 are read here into routing,
            // ackRequired, token and payload, so the two answers to blockContact expose different
            // setters.
            packet.setRouting(message.getMetadata());
            packet.setAckRequired(message.getEnabled());
            packet.setToken(message.getHeader());
            packet.setPayload(message.getExtra());
            logIncoming(message, 71);
            dispatch(packet);
        }
    }

    private void receiveRecordPacket(EventQueue message) {
        if (message != null) {
            // Types 73 and 74 answer unblockContact. They are built field for field the same way
            // and differ only in the packet class.
            RecordPacket packet = new RecordPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setRecord(message.getRecord());
            packet.setSource(message.getSource());
            logIncoming(message, 73);
            dispatch(packet);
        }
    }

    private void receiveRecordResponsePacket(RetryQueue message) {
        if (message != null) {
            RecordResponsePacket packet = new RecordResponsePacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setRecord(message.getRecord());
            packet.setSource(message.getSource());
            logIncoming(message, 74);
            dispatch(packet);
        }
    }

    private void receiveResizePacket(TimerConfig message) {
        if (message != null) {
            // Resize carries a handle and a size after the session and ready pair. Type 77 below
            // is that pair alone.
            ResizePacket packet = new ResizePacket(uuidOf(message.getSession()));
            packet.setSession(message.getSession());
            packet.setReady(message.getReady());
            packet.setHandle(message.getHandle());
            packet.setSize(message.getSize());
            logIncoming(message, 76);
            dispatch(packet);
        }
    }

    private void receivePingPacket2(TimerGroup message) {
        if (message != null) {
            PingPacket2 packet = new PingPacket2(uuidOf(message.getSession()));
            packet.setSession(message.getSession());
            packet.setReady(message.getReady());
            logIncoming(message, 77);
            dispatch(packet);
        }
    }

    private void receiveSequencedSessionMessage(ProxyInfo message) {
        if (message != null) {
            // Type 79 carries both a session and a sequence value besides the destination pair.
            SequencedSessionMessage packet = new SequencedSessionMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setSession(message.getSession());
            packet.setSequence(message.getSequence());
            logIncoming(message, 79);
            dispatch(packet);
        }
    }

    private void receivePlainMessage(DetailToggle message) {
        if (message != null) {
            PlainMessage packet = new PlainMessage(uuidOf(message.getDetail()));
            // Type 80 uses the same detail-to-destination renaming as types 54, 55 and 58.
            packet.setDestination(message.getDetail());
            packet.setReliable(message.isEnabled());
            logIncoming(message, 80);
            dispatch(packet);
        }
    }

    private void receivePayloadMessage(WindowState message) {
        if (message != null) {
            PayloadMessage packet = new PayloadMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setPayload(message.getPayload());
            logIncoming(message, 82);
            dispatch(packet);
        }
    }

    private void receiveTargetPacket(RecordBatch message) {
        if (message != null) {
            // Here target is a content field, not the uuid source, because the uuid comes from
            // session.
            TargetPacket packet = new TargetPacket(uuidOf(message.getSession()));
            packet.setSession(message.getSession());
            packet.setReady(message.getReady());
            packet.setTarget(message.getTarget());
            logIncoming(message, 83);
            dispatch(packet);
        }
    }

    private void receiveSessionReplyMessage(UserProfile message) {
        if (message != null) {
            // Type 84 answers confirmContact with a session and a replyTo value.
            SessionReplyMessage packet = new SessionReplyMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setSession(message.getSession());
            packet.setReplyTo(message.getReplyTo());
            logIncoming(message, 84);
            dispatch(packet);
        }
    }

    private void receiveChallengePacket(ReceiptInfo message) {
        if (message != null) {
            // Token and handler are copied after the target and enabled pair.
            ChallengePacket packet = new ChallengePacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setToken(message.getToken());
            packet.setHandler(message.getHandler());
            logIncoming(message, 87);
            dispatch(packet);
        }
    }

    private void receiveNamedMessage(PathInfo message) {
        if (message != null) {
            NamedMessage packet = new NamedMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setName(message.getName());
            logIncoming(message, 88);
            dispatch(packet);
        }
    }

    private void receiveLevelMessage2(BlobIndex message) {
        if (message != null) {
            // Type 90 pairs a level with a payload under routing, while type 92 below uses the
            // destination pair.
            LevelMessage2 packet = new LevelMessage2(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setLevel(message.getLevel());
            packet.setPayload(message.getPayload());
            logIncoming(message, 90);
            dispatch(packet);
        }
    }

    private void receiveLevelMessage(ReplicaInfo message) {
        if (message != null) {
            // Type 92 is also what sendStatus sends, so the level field holds a status code in
            // both directions.
            LevelMessage packet = new LevelMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setLevel(message.getLevel());
            logIncoming(message, 92);
            dispatch(packet);
        }
    }

    private void receiveLeveledSessionMessage(HealthInfo message) {
        if (message != null) {
            LeveledSessionMessage packet = new LeveledSessionMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setSession(message.getSession());
            packet.setLevel(message.getLevel());
            logIncoming(message, 93);
            dispatch(packet);
        }
    }

    private void receiveSessionBindPacket(ShardInfo message) {
        if (message != null) {
            // Type 95 answers sendBatch, with source and session copied as content after target
            // and enabled.
            SessionBindPacket packet = new SessionBindPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setSource(message.getSource());
            packet.setSession(message.getSession());
            logIncoming(message, 95);
            dispatch(packet);
        }
    }

    private void receiveResultPacket(WorkerInfo message) {
        if (message != null) {
            // Types 99 and 100 answer announceTo. The result packet carries a status and a result,
            // and the acknowledgement carries the result only.
            ResultPacket packet = new ResultPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setStatus(message.getStatus());
            packet.setResult(message.getResult());
            logIncoming(message, 99);
            dispatch(packet);
        }
    }

    private void receiveResultAckPacket(JobInfo message) {
        if (message != null) {
            ResultAckPacket packet = new ResultAckPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setResult(message.getResult());
            logIncoming(message, 100);
            dispatch(packet);
        }
    }

    private void receiveInfoPacket(TaskInfo message) {
        if (message != null) {
            // Types 101 and 102 answer sendPacket(PacketInfo). Both copy source, and the info
            // packet also copies info.
            InfoPacket packet = new InfoPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setInfo(message.getInfo());
            packet.setSource(message.getSource());
            logIncoming(message, 101);
            dispatch(packet);
        }
    }

    private void receiveAckPacket(StepInfo message) {
        if (message != null) {
            AckPacket packet = new AckPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setSource(message.getSource());
            logIncoming(message, 102);
            dispatch(packet);
        }
    }

    private void receiveTargetMessage(TagIndex message) {
        if (message != null) {
            // In types 105 and 106, target is copied as content while routing supplies the uuid.
            TargetMessage packet = new TargetMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setTarget(message.getTarget());
            logIncoming(message, 105);
            dispatch(packet);
        }
    }

    private void receiveTargetReplyMessage(LabelIndex message) {
        if (message != null) {
            TargetReplyMessage packet = new TargetReplyMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setTarget(message.getTarget());
            logIncoming(message, 106);
            dispatch(packet);
        }
    }

    private void receiveTicketMessage(LogInfo message) {
        if (message != null) {
            // Type 108 carries the key summary asked for by sendKeyRequest in its ticket field.
            TicketMessage packet = new TicketMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setTicket(message.getTicket());
            logIncoming(message, 108);
            dispatch(packet);
        }
    }

    private void receiveOptionModeMessage(MetricInfo message) {
        if (message != null) {
            // option and mode are copied as two independent values.
            OptionModeMessage packet = new OptionModeMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setOption(message.getOption());
            packet.setMode(message.getMode());
            logIncoming(message, 109);
            dispatch(packet);
        }
    }

    private void receiveNotificationMessage(ClientMessage message) {
        if (message != null) {
            // This reverses sendEnvelope: profile, enabled, header, body, footer and payload
            // become routing, ackRequired, key, value, info and data. The data bytes stay encoded
            // and are not parsed here.
            NotificationMessage packet = new NotificationMessage(uuidOf(message.getProfile()));
            packet.setRouting(message.getProfile());
            packet.setAckRequired(message.isEnabled());
            packet.setKey(message.getHeader());
            packet.setValue(message.getBody());
            packet.setInfo(message.getFooter());
            packet.setData(message.getPayload());
            logIncoming(message, 110);
            dispatch(packet);
        }
    }

    private void receiveReportPacket(TransferRecord message) {
        if (message != null) {
            // Nine TransferRecord fields go to renamed setters: payload becomes target and the
            // uuid source, enabled stays enabled, extra becomes source, name becomes label, size
            // becomes time, total becomes duration, offset becomes code, label becomes message,
            // and rank becomes status.
            ReportPacket packet = new ReportPacket(uuidOf(message.getPayload()));
            packet.setTarget(message.getPayload());
            packet.setEnabled(message.isEnabled());
            packet.setSource(message.getExtra());
            packet.setLabel(message.getName());
            packet.setTime(message.getSize());
            packet.setDuration(message.getTotal());
            packet.setCode(message.getOffset());
            packet.setMessage(message.getLabel());
            packet.setStatus(message.getRank());
            logIncoming(message, 125);
            dispatch(packet);
        }
    }

    private void receiveCountPacket(TokenInfo message) {
        if (message != null) {
            // Type 126 is the error answer to cancelTransfer. PacketListener passes it to
            // handle(CountPacket) through visitLater.
            CountPacket packet = new CountPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setSource(message.getSource());
            packet.setCount(message.getCount());
            logIncoming(message, 126);
            dispatch(packet);
        }
    }

    private void receiveTextFlagsMessage(FieldInfo message) {
        if (message != null) {
            // Types 128 and 129 answer requestDownload. The first carries text, flags and payload,
            // and the second carries a length and payload.
            TextFlagsMessage packet = new TextFlagsMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setText(message.getText());
            packet.setFlags(message.getFlags());
            packet.setPayload(message.getPayload());
            logIncoming(message, 128);
            dispatch(packet);
        }
    }

    private void receiveLengthMessage(PropertyInfo message) {
        if (message != null) {
            LengthMessage packet = new LengthMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setLength(message.getLength());
            packet.setPayload(message.getPayload());
            logIncoming(message, 129);
            dispatch(packet);
        }
    }

    private void receiveRectPacket(NodeInfo message) {
        if (message != null) {
            // left, top, right and bottom are copied in that order and are not normalized.
            RectPacket packet = new RectPacket(uuidOf(message.getTarget()));
            packet.setTarget(message.getTarget());
            packet.setEnabled(message.getEnabled());
            packet.setLeft(message.getLeft());
            packet.setTop(message.getTop());
            packet.setRight(message.getRight());
            packet.setBottom(message.getBottom());
            logIncoming(message, 133);
            dispatch(packet);
        }
    }

    private void receiveLabelTokenMessage(ScopeInfo message) {
        if (message != null) {
            // The token and label are copied as received, and the uuid comes from routing.
            LabelTokenMessage packet = new LabelTokenMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setToken(message.getToken());
            packet.setLabel(message.getLabel());
            logIncoming(message, 135);
            dispatch(packet);
        }
    }

    private void receiveRoutedMessage(ValueMessage message) {
        if (message != null) {
            RoutedMessage packet = new RoutedMessage(uuidOf(message.getSession()));
            // The ValueMessage fields are renamed: session becomes request and the uuid source,
            // enabled becomes flag, and owner becomes response. PacketListener sees this packet
            // through visitProcessingStarted.
            packet.setRequest(message.getSession());
            packet.setFlag(message.isEnabled());
            packet.setResponse(message.getOwner());
            logIncoming(message, 139);
            dispatch(packet);
        }
    }

    private void receiveExtraMessage(ThreadInfo message) {
        if (message != null) {
            // PacketListener forwards this packet and type 139 to the same onMessage hook.
            ExtraMessage packet = new ExtraMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setExtra(message.getExtra());
            logIncoming(message, 140);
            dispatch(packet);
        }
    }

    private void receiveResultMessage(TimerInfo message) {
        if (message != null) {
            // The packet reaches PacketHandler.onResult through visit(ResultMessage), where a
            // MalformedMsisdnException propagates.
            ResultMessage packet = new ResultMessage(uuidOf(message.getRouting()));
            packet.setRouting(message.getRouting());
            packet.setAckRequired(message.getAckRequired());
            packet.setResult(message.getResult());
            logIncoming(message, 142);
            dispatch(packet);
        }
    }

    private void receiveIndexedPayloadMessage(ModeInfo message) {
        if (message != null) {
            // index and payload are copied as received, and the uuid is decoded from destination.
            IndexedPayloadMessage packet = new IndexedPayloadMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setIndex(message.getIndex());
            packet.setPayload(message.getPayload());
            logIncoming(message, 146);
            dispatch(packet);
        }
    }

    private void receiveRectIndexMessage(LevelInfo message) {
        if (message != null) {
            // Type 147 answers requestAvatars, and its index and rect are copied as received.
            RectIndexMessage packet = new RectIndexMessage(uuidOf(message.getDestination()));
            packet.setDestination(message.getDestination());
            packet.setReliable(message.getReliable());
            packet.setIndex(message.getIndex());
            packet.setRect(message.getRect());
            logIncoming(message, 147);
            dispatch(packet);
        }
    }
}
