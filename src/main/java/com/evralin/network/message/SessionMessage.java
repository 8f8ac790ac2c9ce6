/*
 * Holds one session envelope made of an int version plus up to 147 optional sub-messages, and
 * converts it to and from a tagged binary stream. writeTo emits the version under field 1 and then
 * each sub-message under fields 4 through 150, in the same order the fields are declared. readFrom
 * reads tags in a loop until it gets tag 0. It matches each tag to a field, builds a fresh object
 * for that field and lets the stream fill it, and skips every tag it does not recognise. The
 * fields are the only state, and readFrom overwrites them in place without clearing them first.
 * parseFrom and toByteArray reach the same data through Serializer.
 */
package com.evralin.network.message;

import com.evralin.messages.SessionInfo;
import com.evralin.network.packet.message.KeyAgreementMessage;
import com.evralin.network.packet.message.KeyIdPayload;
import com.evralin.network.packet.message.SessionKeyRejectMessage;
import com.evralin.network.packet.message.SessionKeyRequestMessage;
import com.evralin.network.packet.message.SetSessionKeyMessage;
import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Both writeTo and readFrom are final, so subclasses can read and assign the protected fields but
 * cannot change the wire layout. No method here synchronizes. readFrom assigns fields one at a
 * time as tags arrive, so another thread reading the getters during a parse may see a partly
 * filled message.
 */
public class SessionMessage implements Writable {
	/**
	 * Each message field is written under a field number equal to its position in this list plus
	 * 3: clientHeader is the first, so it uses 4, and levelInfo is the 147th, so it uses 150.
	 * readFrom's case labels follow the same order, each equal to the field number times 8 plus 2.
	 * Inserting a field in the middle of this list would shift nothing by itself, but the matching
	 * writeTo line and readFrom case must be given a new number and not a reused one.
	 */
	protected ClientHeader clientHeader;
	protected RouteConfig routeConfig;
	protected ServerInfo serverInfo;
	protected DetailHolder detailHolder;
	protected AccountInfo accountInfo;
	protected SecurityToken securityToken;
	protected ConfigBlock configBlock;
	protected TimerState timerState;
	protected PolicySet policySet;
	protected PolicyGroup policyGroup;
	protected ChunkBundle chunkBundle;
	protected LimitConfig limitConfig;
	protected ChannelState channelState;
	protected SchedulePlan schedulePlan;
	protected RetryPolicy retryPolicy;
	protected PayloadBundle payloadBundle;
	protected QuotaRecord quotaRecord;
	protected ThrottleConfig throttleConfig;
	protected BillingRecord billingRecord;
	protected AuditLog auditLog;
	protected EventTypes eventTypes;
	protected LocaleInfo localeInfo;
	protected LabeledCount labeledCount;
	protected FeatureFlags featureFlags;
	protected ClusterInfo clusterInfo;
	protected Heartbeat heartbeat;
	protected ConnectionState connectionState;
	protected ConversationContext conversationContext;
	protected SubscriptionInfo subscriptionInfo;
	protected Checkpoint checkpoint;
	protected ResourceSet resourceSet;
	protected TaggedPayload taggedPayload;
	protected Diagnostics diagnostics;
	protected ErrorReport errorReport;
	protected MetricsSnapshot metricsSnapshot;
	protected TokenBundle tokenBundle;
	protected NotificationInfo notificationInfo;
	protected ProfileInfo profileInfo;
	protected SyncState syncState;
	protected DeviceInfo deviceInfo;
	protected LocationInfo locationInfo;
	protected ApiKeys apiKeys;
	protected RegionInfo regionInfo;
	protected ContentDetail contentDetail;
	protected CacheEntry cacheEntry;
	protected QueueInfo queueInfo;
	protected CounterSet counterSet;
	protected BatchInfo batchInfo;
	protected StatusInfo statusInfo;
	protected NamedDetail namedDetail;
	protected ModuleInfo moduleInfo;
	protected ModuleIndex moduleIndex;
	protected CountedDetail countedDetail;
	protected CountedDetailToggle countedDetailToggle;
	protected PlainDetailToggle plainDetailToggle;
	protected LabeledCountDetail labeledCountDetail;
	protected LabeledCountedDetail labeledCountedDetail;
	protected PlainDetailSwitch plainDetailSwitch;
	protected HeaderDetail headerDetail;
	protected CertificateInfo certificateInfo;
	protected RoutingTable routingTable;
	protected HeaderFooterDetail headerFooterDetail;
	protected ServiceEndpoint serviceEndpoint;
	protected SessionLimits sessionLimits;
	protected ConnectionLimits connectionLimits;
	protected HeaderHolderDetail headerHolderDetail;
	protected ServerPool serverPool;
	protected ServerGroup serverGroup;
	protected HeaderHolder headerHolder;
	protected ResourcePair resourcePair;
	protected ResourceBinding resourceBinding;
	protected StreamInfo streamInfo;
	protected EventQueue eventQueue;
	protected RetryQueue retryQueue;
	protected HeaderCountDetail headerCountDetail;
	protected TimerConfig timerConfig;
	protected TimerGroup timerGroup;
	protected HeaderCountedDetail headerCountedDetail;
	protected ProxyInfo proxyInfo;
	protected DetailToggle detailToggle;
	protected TraceInfo traceInfo;
	protected WindowState windowState;
	protected RecordBatch recordBatch;
	protected UserProfile userProfile;
	protected KeyInfo keyInfo;
	protected AddressInfo addressInfo;
	protected ReceiptInfo receiptInfo;
	protected PathInfo pathInfo;
	protected BinaryBlob binaryBlob;
	protected BlobIndex blobIndex;
	protected RelayInfo relayInfo;
	protected ReplicaInfo replicaInfo;
	protected HealthInfo healthInfo;
	protected BufferInfo bufferInfo;
	protected ShardInfo shardInfo;
	protected MappingInfo mappingInfo;
	protected TransferInfo transferInfo;
	protected SlotInfo slotInfo;
	protected WorkerInfo workerInfo;
	protected JobInfo jobInfo;
	protected TaskInfo taskInfo;
	protected StepInfo stepInfo;
	protected AddressBook addressBook;
	protected AddressEntry addressEntry;
	protected TagIndex tagIndex;
	protected LabelIndex labelIndex;
	protected HistoryInfo historyInfo;
	protected LogInfo logInfo;
	protected MetricInfo metricInfo;
	protected ClientMessage clientMessage;
	/**
	 * Typed as KeyAgreementMessage despite its generic name; it travels as field 114, which
	 * readFrom matches as tag 914 (114 * 8 + 2).
	 */
	protected KeyAgreementMessage body;
	protected KeyIdPayload keyIdPayload;
	protected SessionKeyRequestMessage sessionKeyRequest;
	protected SetSessionKeyMessage setSessionKey;
	protected SessionKeyRejectMessage sessionKeyReject;
	protected SnapshotMessage snapshotMessage;
	protected IndexHolder indexHolder;
	protected MetadataHolder metadataHolder;
	protected RouteInfo routeInfo;
	protected ChannelInfo channelInfo;
	protected HubInfo hubInfo;
	protected GateInfo gateInfo;
	protected StackInfo stackInfo;
	protected FrameInfo frameInfo;
	/**
	 * Typed as TransferRecord; it travels as field 128, which readFrom matches as tag 1026 (128 *
	 * 8 + 2).
	 */
	protected TransferRecord packetInfo;
	protected TokenInfo tokenInfo;
	protected TitledPrioritizedDetail titledPrioritizedDetail;
	protected FieldInfo fieldInfo;
	protected PropertyInfo propertyInfo;
	protected TitledTimedDetail titledTimedDetail;
	protected TitledDurationDetail titledDurationDetail;
	protected MarkerInfo markerInfo;
	protected NodeInfo nodeInfo;
	protected ContextInfo contextInfo;
	protected ScopeInfo scopeInfo;
	protected PeerInfo peerInfo;
	protected MetadataEnvelope metadataEnvelope;
	protected SignInfo signInfo;
	protected ValueMessage valueMessage;
	protected ThreadInfo threadInfo;
	protected AccountDetail accountDetail;
	protected TimerInfo timerInfo;
	protected ListInfo listInfo;
	protected ItemInfo itemInfo;
	/**
	 * The only field whose type comes from com.evralin.messages instead of this package or the
	 * packet message package; it is field 148, tag 1186.
	 */
	protected SessionInfo sessionInfo;
	protected ModeInfo modeInfo;
	/**
	 * Highest field number in use (150), so its read tag 1202 is the largest case label in
	 * readFrom; any new field needs number 151 or above to avoid clashing.
	 */
	protected LevelInfo levelInfo;

	/**
	 * Starts at 1 for every new instance. readFrom changes it only when tag 8 appears, so a stream
	 * without that tag leaves 1 in place, or whatever the instance already held.
	 */
	protected int version = 1;

	public int getVersion() {
		return version;
	}

	/**
	 * Accepts any int without a range check; writeTo sends whatever is stored here as field 1.
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	/**
	 * No setter exists; apart from readFrom (field 4, tag 34), only subclasses or code in the same
	 * package can assign it, because the field is protected.
	 */
	public ClientHeader getClientHeader() {
		return clientHeader;
	}

	/**
	 * Set either by setRouteConfig or by readFrom on tag 42 (field 5 * 8 + 2); a later tag 42 in
	 * the same stream replaces the object read earlier.
	 */
	public RouteConfig getRouteConfig() {
		return routeConfig;
	}

	public void setRouteConfig(RouteConfig routeConfig) {
		this.routeConfig = routeConfig;
	}

	/**
	 * Its value comes from field 6 (tag 50) in readFrom.
	 */
	public ServerInfo getServerInfo() {
		return serverInfo;
	}

	public void setServerInfo(ServerInfo serverInfo) {
		this.serverInfo = serverInfo;
	}

	public DetailHolder getDetailHolder() {
		return detailHolder;
	}

	public void setDetailHolder(DetailHolder detailHolder) {
		this.detailHolder = detailHolder;
	}

	/**
	 * Read-only from outside; readFrom fills it from field 8, tag 66.
	 */
	public AccountInfo getAccountInfo() {
		return accountInfo;
	}

	/**
	 * Paired with setSecurityToken; on the wire it is field 9, matched in readFrom as tag 74.
	 */
	public SecurityToken getSecurityToken() {
		return securityToken;
	}

	public void setSecurityToken(SecurityToken securityToken) {
		this.securityToken = securityToken;
	}

	/**
	 * No setter; filled only by readFrom from field 10 (tag 82) or by subclass or package code.
	 */
	public ConfigBlock getConfigBlock() {
		return configBlock;
	}

	/**
	 * No setter; readFrom fills it from field 11, tag 90.
	 */
	public TimerState getTimerState() {
		return timerState;
	}

	public PolicySet getPolicySet() {
		return policySet;
	}

	public void setPolicySet(PolicySet policySet) {
		this.policySet = policySet;
	}

	/**
	 * No setter; comes from field 13, tag 106.
	 */
	public PolicyGroup getPolicyGroup() {
		return policyGroup;
	}

	public ChunkBundle getChunkBundle() {
		return chunkBundle;
	}

	public void setChunkBundle(ChunkBundle chunkBundle) {
		this.chunkBundle = chunkBundle;
	}

	/**
	 * No setter; comes from field 15, tag 122.
	 */
	public LimitConfig getLimitConfig() {
		return limitConfig;
	}

	public ChannelState getChannelState() {
		return channelState;
	}

	public void setChannelState(ChannelState channelState) {
		this.channelState = channelState;
	}

	/**
	 * No setter; comes from field 17, tag 138.
	 */
	public SchedulePlan getSchedulePlan() {
		return schedulePlan;
	}

	public RetryPolicy getRetryPolicy() {
		return retryPolicy;
	}

	public void setRetryPolicy(RetryPolicy retryPolicy) {
		this.retryPolicy = retryPolicy;
	}

	public PayloadBundle getPayloadBundle() {
		return payloadBundle;
	}

	public void setPayloadBundle(PayloadBundle payloadBundle) {
		this.payloadBundle = payloadBundle;
	}

	/**
	 * No setter; comes from field 20, tag 162.
	 */
	public QuotaRecord getQuotaRecord() {
		return quotaRecord;
	}

	public ThrottleConfig getThrottleConfig() {
		return throttleConfig;
	}

	public void setThrottleConfig(ThrottleConfig throttleConfig) {
		this.throttleConfig = throttleConfig;
	}

	public BillingRecord getBillingRecord() {
		return billingRecord;
	}

	public AuditLog getAuditLog() {
		return auditLog;
	}

	public EventTypes getEventTypes() {
		return eventTypes;
	}

	public LocaleInfo getLocaleInfo() {
		return localeInfo;
	}

	public LabeledCount getLabeledCount() {
		return labeledCount;
	}

	public FeatureFlags getFeatureFlags() {
		return featureFlags;
	}

	public ClusterInfo getClusterInfo() {
		return clusterInfo;
	}

	/**
	 * Settable; on the wire it is field 29, matched as tag 234 (29 * 8 + 2).
	 */
	public Heartbeat getHeartbeat() {
		return heartbeat;
	}

	public void setHeartbeat(Heartbeat heartbeat) {
		this.heartbeat = heartbeat;
	}

	/**
	 * No setter; comes from field 30, tag 242.
	 */
	public ConnectionState getConnectionState() {
		return connectionState;
	}

	public ConversationContext getConversationContext() {
		return conversationContext;
	}

	public SubscriptionInfo getSubscriptionInfo() {
		return subscriptionInfo;
	}

	public void setSubscriptionInfo(SubscriptionInfo subscriptionInfo) {
		this.subscriptionInfo = subscriptionInfo;
	}

	public Checkpoint getCheckpoint() {
		return checkpoint;
	}

	public ResourceSet getResourceSet() {
		return resourceSet;
	}

	public TaggedPayload getTaggedPayload() {
		return taggedPayload;
	}

	public void setTaggedPayload(TaggedPayload taggedPayload) {
		this.taggedPayload = taggedPayload;
	}

	/**
	 * No setter; comes from field 36, tag 290.
	 */
	public Diagnostics getDiagnostics() {
		return diagnostics;
	}

	public ErrorReport getErrorReport() {
		return errorReport;
	}

	public void setErrorReport(ErrorReport errorReport) {
		this.errorReport = errorReport;
	}

	public MetricsSnapshot getMetricsSnapshot() {
		return metricsSnapshot;
	}

	public void setMetricsSnapshot(MetricsSnapshot metricsSnapshot) {
		this.metricsSnapshot = metricsSnapshot;
	}

	public TokenBundle getTokenBundle() {
		return tokenBundle;
	}

	public void setTokenBundle(TokenBundle tokenBundle) {
		this.tokenBundle = tokenBundle;
	}

	public NotificationInfo getNotificationInfo() {
		return notificationInfo;
	}

	public ProfileInfo getProfileInfo() {
		return profileInfo;
	}

	public void setProfileInfo(ProfileInfo profileInfo) {
		this.profileInfo = profileInfo;
	}

	public SyncState getSyncState() {
		return syncState;
	}

	/**
	 * No setter; comes from field 43, tag 346.
	 */
	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public LocationInfo getLocationInfo() {
		return locationInfo;
	}

	public void setLocationInfo(LocationInfo locationInfo) {
		this.locationInfo = locationInfo;
	}

	/**
	 * Settable; travels as field 45, read back on tag 362.
	 */
	public ApiKeys getApiKeys() {
		return apiKeys;
	}

	public void setApiKeys(ApiKeys apiKeys) {
		this.apiKeys = apiKeys;
	}

	public RegionInfo getRegionInfo() {
		return regionInfo;
	}

	public void setRegionInfo(RegionInfo regionInfo) {
		this.regionInfo = regionInfo;
	}

	public ContentDetail getContentDetail() {
		return contentDetail;
	}

	public void setContentDetail(ContentDetail contentDetail) {
		this.contentDetail = contentDetail;
	}

	public CacheEntry getCacheEntry() {
		return cacheEntry;
	}

	public QueueInfo getQueueInfo() {
		return queueInfo;
	}

	public void setQueueInfo(QueueInfo queueInfo) {
		this.queueInfo = queueInfo;
	}

	public CounterSet getCounterSet() {
		return counterSet;
	}

	public BatchInfo getBatchInfo() {
		return batchInfo;
	}

	/**
	 * No setter; comes from field 52, tag 418.
	 */
	public StatusInfo getStatusInfo() {
		return statusInfo;
	}

	public NamedDetail getNamedDetail() {
		return namedDetail;
	}

	public ModuleInfo getModuleInfo() {
		return moduleInfo;
	}

	public ModuleIndex getModuleIndex() {
		return moduleIndex;
	}

	public CountedDetail getCountedDetail() {
		return countedDetail;
	}

	public CountedDetailToggle getCountedDetailToggle() {
		return countedDetailToggle;
	}

	public PlainDetailToggle getPlainDetailToggle() {
		return plainDetailToggle;
	}

	public LabeledCountDetail getLabeledCountDetail() {
		return labeledCountDetail;
	}

	public LabeledCountedDetail getLabeledCountedDetail() {
		return labeledCountedDetail;
	}

	public PlainDetailSwitch getPlainDetailSwitch() {
		return plainDetailSwitch;
	}

	public HeaderDetail getHeaderDetail() {
		return headerDetail;
	}

	public void setHeaderDetail(HeaderDetail headerDetail) {
		this.headerDetail = headerDetail;
	}

	/**
	 * No setter; comes from field 63, tag 506, one of the few fields whose tag and field number
	 * look alike only by chance of the arithmetic (63 * 8 + 2).
	 */
	public CertificateInfo getCertificateInfo() {
		return certificateInfo;
	}

	public RoutingTable getRoutingTable() {
		return routingTable;
	}

	public HeaderFooterDetail getHeaderFooterDetail() {
		return headerFooterDetail;
	}

	public ServiceEndpoint getServiceEndpoint() {
		return serviceEndpoint;
	}

	public void setServiceEndpoint(ServiceEndpoint serviceEndpoint) {
		this.serviceEndpoint = serviceEndpoint;
	}

	/**
	 * No setter; comes from field 67, tag 538.
	 */
	public SessionLimits getSessionLimits() {
		return sessionLimits;
	}

	public ConnectionLimits getConnectionLimits() {
		return connectionLimits;
	}

	public HeaderHolderDetail getHeaderHolderDetail() {
		return headerHolderDetail;
	}

	public void setHeaderHolderDetail(HeaderHolderDetail headerHolderDetail) {
		this.headerHolderDetail = headerHolderDetail;
	}

	public ServerPool getServerPool() {
		return serverPool;
	}

	public ServerGroup getServerGroup() {
		return serverGroup;
	}

	public HeaderHolder getHeaderHolder() {
		return headerHolder;
	}

	public void setHeaderHolder(HeaderHolder headerHolder) {
		this.headerHolder = headerHolder;
	}

	public ResourcePair getResourcePair() {
		return resourcePair;
	}

	public ResourceBinding getResourceBinding() {
		return resourceBinding;
	}

	public StreamInfo getStreamInfo() {
		return streamInfo;
	}

	public void setStreamInfo(StreamInfo streamInfo) {
		this.streamInfo = streamInfo;
	}

	public EventQueue getEventQueue() {
		return eventQueue;
	}

	public RetryQueue getRetryQueue() {
		return retryQueue;
	}

	public HeaderCountDetail getHeaderCountDetail() {
		return headerCountDetail;
	}

	public TimerConfig getTimerConfig() {
		return timerConfig;
	}

	public TimerGroup getTimerGroup() {
		return timerGroup;
	}

	public HeaderCountedDetail getHeaderCountedDetail() {
		return headerCountedDetail;
	}

	/**
	 * No setter; comes from field 82, tag 658.
	 */
	public ProxyInfo getProxyInfo() {
		return proxyInfo;
	}

	public DetailToggle getDetailToggle() {
		return detailToggle;
	}

	public TraceInfo getTraceInfo() {
		return traceInfo;
	}

	public void setTraceInfo(TraceInfo traceInfo) {
		this.traceInfo = traceInfo;
	}

	public WindowState getWindowState() {
		return windowState;
	}

	public RecordBatch getRecordBatch() {
		return recordBatch;
	}

	/**
	 * No setter; comes from field 87, tag 698.
	 */
	public UserProfile getUserProfile() {
		return userProfile;
	}

	public KeyInfo getKeyInfo() {
		return keyInfo;
	}

	public void setKeyInfo(KeyInfo keyInfo) {
		this.keyInfo = keyInfo;
	}

	public AddressInfo getAddressInfo() {
		return addressInfo;
	}

	public ReceiptInfo getReceiptInfo() {
		return receiptInfo;
	}

	public PathInfo getPathInfo() {
		return pathInfo;
	}

	public BinaryBlob getBinaryBlob() {
		return binaryBlob;
	}

	public void setBinaryBlob(BinaryBlob binaryBlob) {
		this.binaryBlob = binaryBlob;
	}

	public BlobIndex getBlobIndex() {
		return blobIndex;
	}

	public RelayInfo getRelayInfo() {
		return relayInfo;
	}

	public void setRelayInfo(RelayInfo relayInfo) {
		this.relayInfo = relayInfo;
	}

	public ReplicaInfo getReplicaInfo() {
		return replicaInfo;
	}

	public void setReplicaInfo(ReplicaInfo replicaInfo) {
		this.replicaInfo = replicaInfo;
	}

	/**
	 * No setter; comes from field 96, tag 770.
	 */
	public HealthInfo getHealthInfo() {
		return healthInfo;
	}

	public BufferInfo getBufferInfo() {
		return bufferInfo;
	}

	public void setBufferInfo(BufferInfo bufferInfo) {
		this.bufferInfo = bufferInfo;
	}

	public ShardInfo getShardInfo() {
		return shardInfo;
	}

	public MappingInfo getMappingInfo() {
		return mappingInfo;
	}

	public void setMappingInfo(MappingInfo mappingInfo) {
		this.mappingInfo = mappingInfo;
	}

	public TransferInfo getTransferInfo() {
		return transferInfo;
	}

	public void setTransferInfo(TransferInfo transferInfo) {
		this.transferInfo = transferInfo;
	}

	public SlotInfo getSlotInfo() {
		return slotInfo;
	}

	public void setSlotInfo(SlotInfo slotInfo) {
		this.slotInfo = slotInfo;
	}

	public WorkerInfo getWorkerInfo() {
		return workerInfo;
	}

	/**
	 * No setter; comes from field 103, tag 826.
	 */
	public JobInfo getJobInfo() {
		return jobInfo;
	}

	public TaskInfo getTaskInfo() {
		return taskInfo;
	}

	public StepInfo getStepInfo() {
		return stepInfo;
	}

	public AddressBook getAddressBook() {
		return addressBook;
	}

	public void setAddressBook(AddressBook addressBook) {
		this.addressBook = addressBook;
	}

	public AddressEntry getAddressEntry() {
		return addressEntry;
	}

	public void setAddressEntry(AddressEntry addressEntry) {
		this.addressEntry = addressEntry;
	}

	public TagIndex getTagIndex() {
		return tagIndex;
	}

	public LabelIndex getLabelIndex() {
		return labelIndex;
	}

	public HistoryInfo getHistoryInfo() {
		return historyInfo;
	}

	public void setHistoryInfo(HistoryInfo historyInfo) {
		this.historyInfo = historyInfo;
	}

	public LogInfo getLogInfo() {
		return logInfo;
	}

	/**
	 * No setter; comes from field 112, tag 898.
	 */
	public MetricInfo getMetricInfo() {
		return metricInfo;
	}

	public ClientMessage getClientMessage() {
		return clientMessage;
	}

	public void setClientMessage(ClientMessage clientMessage) {
		this.clientMessage = clientMessage;
	}

	/**
	 * Returns the KeyAgreementMessage stored in body, written as field 114 and read on tag 914.
	 */
	public KeyAgreementMessage getBody() {
		return body;
	}

	public void setBody(KeyAgreementMessage body) {
		this.body = body;
	}

	/**
	 * Field 115, tag 922; its type comes from the packet message package, like the four
	 * key-related fields that follow.
	 */
	public KeyIdPayload getKeyIdPayload() {
		return keyIdPayload;
	}

	public void setKeyIdPayload(KeyIdPayload keyIdPayload) {
		this.keyIdPayload = keyIdPayload;
	}

	/**
	 * Field 116, tag 930.
	 */
	public SessionKeyRequestMessage getSessionKeyRequest() {
		return sessionKeyRequest;
	}

	public void setSessionKeyRequest(SessionKeyRequestMessage sessionKeyRequest) {
		this.sessionKeyRequest = sessionKeyRequest;
	}

	/**
	 * Field 117, tag 938.
	 */
	public SetSessionKeyMessage getSetSessionKey() {
		return setSessionKey;
	}

	public void setSetSessionKey(SetSessionKeyMessage setSessionKey) {
		this.setSessionKey = setSessionKey;
	}

	/**
	 * Field 118, tag 946.
	 */
	public SessionKeyRejectMessage getSessionKeyReject() {
		return sessionKeyReject;
	}

	public void setSessionKeyReject(SessionKeyRejectMessage sessionKeyReject) {
		this.sessionKeyReject = sessionKeyReject;
	}

	public SnapshotMessage getSnapshotMessage() {
		return snapshotMessage;
	}

	public void setSnapshotMessage(SnapshotMessage snapshotMessage) {
		this.snapshotMessage = snapshotMessage;
	}

	public IndexHolder getIndexHolder() {
		return indexHolder;
	}

	public void setIndexHolder(IndexHolder indexHolder) {
		this.indexHolder = indexHolder;
	}

	public MetadataHolder getMetadataHolder() {
		return metadataHolder;
	}

	public void setMetadataHolder(MetadataHolder metadataHolder) {
		this.metadataHolder = metadataHolder;
	}

	public RouteInfo getRouteInfo() {
		return routeInfo;
	}

	public void setRouteInfo(RouteInfo routeInfo) {
		this.routeInfo = routeInfo;
	}

	public ChannelInfo getChannelInfo() {
		return channelInfo;
	}

	public void setChannelInfo(ChannelInfo channelInfo) {
		this.channelInfo = channelInfo;
	}

	public HubInfo getHubInfo() {
		return hubInfo;
	}

	public void setHubInfo(HubInfo hubInfo) {
		this.hubInfo = hubInfo;
	}

	public GateInfo getGateInfo() {
		return gateInfo;
	}

	public void setGateInfo(GateInfo gateInfo) {
		this.gateInfo = gateInfo;
	}

	/**
	 * No setter; comes from field 126, tag 1010.
	 */
	public StackInfo getStackInfo() {
		return stackInfo;
	}

	public FrameInfo getFrameInfo() {
		return frameInfo;
	}

	public void setFrameInfo(FrameInfo frameInfo) {
		this.frameInfo = frameInfo;
	}

	/**
	 * Returns a TransferRecord; no setter exists, so outside readFrom (tag 1026) only subclass or
	 * package code can assign it.
	 */
	public TransferRecord getPacketInfo() {
		return packetInfo;
	}

	/**
	 * No setter; comes from field 129, tag 1034.
	 */
	public TokenInfo getTokenInfo() {
		return tokenInfo;
	}

	public TitledPrioritizedDetail getTitledPrioritizedDetail() {
		return titledPrioritizedDetail;
	}

	public void setTitledPrioritizedDetail(TitledPrioritizedDetail titledPrioritizedDetail) {
		this.titledPrioritizedDetail = titledPrioritizedDetail;
	}

	public FieldInfo getFieldInfo() {
		return fieldInfo;
	}

	public PropertyInfo getPropertyInfo() {
		return propertyInfo;
	}

	public TitledTimedDetail getTitledTimedDetail() {
		return titledTimedDetail;
	}

	public void setTitledTimedDetail(TitledTimedDetail titledTimedDetail) {
		this.titledTimedDetail = titledTimedDetail;
	}

	public TitledDurationDetail getTitledDurationDetail() {
		return titledDurationDetail;
	}

	public void setTitledDurationDetail(TitledDurationDetail titledDurationDetail) {
		this.titledDurationDetail = titledDurationDetail;
	}

	public MarkerInfo getMarkerInfo() {
		return markerInfo;
	}

	public void setMarkerInfo(MarkerInfo markerInfo) {
		this.markerInfo = markerInfo;
	}

	/**
	 * No setter; comes from field 136, tag 1090.
	 */
	public NodeInfo getNodeInfo() {
		return nodeInfo;
	}

	public ContextInfo getContextInfo() {
		return contextInfo;
	}

	public void setContextInfo(ContextInfo contextInfo) {
		this.contextInfo = contextInfo;
	}

	public ScopeInfo getScopeInfo() {
		return scopeInfo;
	}

	public PeerInfo getPeerInfo() {
		return peerInfo;
	}

	public void setPeerInfo(PeerInfo peerInfo) {
		this.peerInfo = peerInfo;
	}

	public MetadataEnvelope getMetadataEnvelope() {
		return metadataEnvelope;
	}

	public void setMetadataEnvelope(MetadataEnvelope metadataEnvelope) {
		this.metadataEnvelope = metadataEnvelope;
	}

	public SignInfo getSignInfo() {
		return signInfo;
	}

	public void setSignInfo(SignInfo signInfo) {
		this.signInfo = signInfo;
	}

	public ValueMessage getValueMessage() {
		return valueMessage;
	}

	public void setValueMessage(ValueMessage valueMessage) {
		this.valueMessage = valueMessage;
	}

	public ThreadInfo getThreadInfo() {
		return threadInfo;
	}

	public void setThreadInfo(ThreadInfo threadInfo) {
		this.threadInfo = threadInfo;
	}

	/**
	 * No setter; comes from field 144, tag 1154.
	 */
	public AccountDetail getAccountDetail() {
		return accountDetail;
	}

	public TimerInfo getTimerInfo() {
		return timerInfo;
	}

	public ListInfo getListInfo() {
		return listInfo;
	}

	public void setListInfo(ListInfo listInfo) {
		this.listInfo = listInfo;
	}

	public ItemInfo getItemInfo() {
		return itemInfo;
	}

	public void setItemInfo(ItemInfo itemInfo) {
		this.itemInfo = itemInfo;
	}

	/**
	 * Settable; travels as field 148, read back on tag 1186.
	 */
	public SessionInfo getSessionInfo() {
		return sessionInfo;
	}

	public void setSessionInfo(SessionInfo sessionInfo) {
		this.sessionInfo = sessionInfo;
	}

	/**
	 * No setter; comes from field 149, tag 1194.
	 */
	public ModeInfo getModeInfo() {
		return modeInfo;
	}

	/**
	 * No setter; comes from field 150, tag 1202, the last case readFrom handles.
	 */
	public LevelInfo getLevelInfo() {
		return levelInfo;
	}

	/**
	 * Emits the message in ascending field order: the version first, then every sub-message field
	 * from 4 to 150. Field numbers 2 and 3 are never written by this method. The fixed order only
	 * matters for byte-for-byte comparison, because readFrom accepts fields in any order.
	 */
	@Override
	public final void writeTo(CodedOutputStream out) throws IOException {
		// writeInt32 is called for the version on every call, whatever its value, unlike readFrom,
		// which only touches version when tag 8 appears.
		out.writeInt32(1, version);
		// Sub-message numbering starts at 4 here; each number must match the readFrom case equal
		// to that number times 8 plus 2, for example 4 gives 34.
		out.writeMessage(4, clientHeader);
		out.writeMessage(5, routeConfig);
		out.writeMessage(6, serverInfo);
		out.writeMessage(7, detailHolder);
		out.writeMessage(8, accountInfo);
		out.writeMessage(9, securityToken);
		out.writeMessage(10, configBlock);
		out.writeMessage(11, timerState);
		out.writeMessage(12, policySet);
		out.writeMessage(13, policyGroup);
		out.writeMessage(14, chunkBundle);
		out.writeMessage(15, limitConfig);
		out.writeMessage(16, channelState);
		out.writeMessage(17, schedulePlan);
		out.writeMessage(18, retryPolicy);
		out.writeMessage(19, payloadBundle);
		out.writeMessage(20, quotaRecord);
		out.writeMessage(21, throttleConfig);
		out.writeMessage(22, billingRecord);
		out.writeMessage(23, auditLog);
		out.writeMessage(24, eventTypes);
		out.writeMessage(25, localeInfo);
		out.writeMessage(26, labeledCount);
		out.writeMessage(27, featureFlags);
		out.writeMessage(28, clusterInfo);
		out.writeMessage(29, heartbeat);
		out.writeMessage(30, connectionState);
		out.writeMessage(31, conversationContext);
		out.writeMessage(32, subscriptionInfo);
		out.writeMessage(33, checkpoint);
		out.writeMessage(34, resourceSet);
		out.writeMessage(35, taggedPayload);
		out.writeMessage(36, diagnostics);
		out.writeMessage(37, errorReport);
		out.writeMessage(38, metricsSnapshot);
		out.writeMessage(39, tokenBundle);
		out.writeMessage(40, notificationInfo);
		out.writeMessage(41, profileInfo);
		out.writeMessage(42, syncState);
		out.writeMessage(43, deviceInfo);
		out.writeMessage(44, locationInfo);
		out.writeMessage(45, apiKeys);
		out.writeMessage(46, regionInfo);
		out.writeMessage(47, contentDetail);
		out.writeMessage(48, cacheEntry);
		out.writeMessage(49, queueInfo);
		out.writeMessage(50, counterSet);
		out.writeMessage(51, batchInfo);
		out.writeMessage(52, statusInfo);
		out.writeMessage(53, namedDetail);
		out.writeMessage(54, moduleInfo);
		out.writeMessage(55, moduleIndex);
		out.writeMessage(56, countedDetail);
		out.writeMessage(57, countedDetailToggle);
		out.writeMessage(58, plainDetailToggle);
		out.writeMessage(59, labeledCountDetail);
		out.writeMessage(60, labeledCountedDetail);
		out.writeMessage(61, plainDetailSwitch);
		out.writeMessage(62, headerDetail);
		out.writeMessage(63, certificateInfo);
		out.writeMessage(64, routingTable);
		out.writeMessage(65, headerFooterDetail);
		out.writeMessage(66, serviceEndpoint);
		out.writeMessage(67, sessionLimits);
		out.writeMessage(68, connectionLimits);
		out.writeMessage(69, headerHolderDetail);
		out.writeMessage(70, serverPool);
		out.writeMessage(71, serverGroup);
		out.writeMessage(72, headerHolder);
		out.writeMessage(73, resourcePair);
		out.writeMessage(74, resourceBinding);
		out.writeMessage(75, streamInfo);
		out.writeMessage(76, eventQueue);
		out.writeMessage(77, retryQueue);
		out.writeMessage(78, headerCountDetail);
		out.writeMessage(79, timerConfig);
		out.writeMessage(80, timerGroup);
		out.writeMessage(81, headerCountedDetail);
		out.writeMessage(82, proxyInfo);
		out.writeMessage(83, detailToggle);
		out.writeMessage(84, traceInfo);
		out.writeMessage(85, windowState);
		out.writeMessage(86, recordBatch);
		out.writeMessage(87, userProfile);
		out.writeMessage(88, keyInfo);
		out.writeMessage(89, addressInfo);
		out.writeMessage(90, receiptInfo);
		out.writeMessage(91, pathInfo);
		out.writeMessage(92, binaryBlob);
		out.writeMessage(93, blobIndex);
		out.writeMessage(94, relayInfo);
		out.writeMessage(95, replicaInfo);
		out.writeMessage(96, healthInfo);
		out.writeMessage(97, bufferInfo);
		out.writeMessage(98, shardInfo);
		out.writeMessage(99, mappingInfo);
		out.writeMessage(100, transferInfo);
		out.writeMessage(101, slotInfo);
		out.writeMessage(102, workerInfo);
		out.writeMessage(103, jobInfo);
		out.writeMessage(104, taskInfo);
		out.writeMessage(105, stepInfo);
		out.writeMessage(106, addressBook);
		out.writeMessage(107, addressEntry);
		out.writeMessage(108, tagIndex);
		out.writeMessage(109, labelIndex);
		out.writeMessage(110, historyInfo);
		out.writeMessage(111, logInfo);
		out.writeMessage(112, metricInfo);
		out.writeMessage(113, clientMessage);
		// The KeyAgreementMessage held in body goes out as field 114, which readFrom expects as
		// tag 914.
		out.writeMessage(114, body);
		out.writeMessage(115, keyIdPayload);
		out.writeMessage(116, sessionKeyRequest);
		out.writeMessage(117, setSessionKey);
		out.writeMessage(118, sessionKeyReject);
		out.writeMessage(119, snapshotMessage);
		out.writeMessage(120, indexHolder);
		out.writeMessage(121, metadataHolder);
		out.writeMessage(122, routeInfo);
		out.writeMessage(123, channelInfo);
		out.writeMessage(124, hubInfo);
		out.writeMessage(125, gateInfo);
		out.writeMessage(126, stackInfo);
		out.writeMessage(127, frameInfo);
		// packetInfo, a TransferRecord, goes out as field 128, read back on tag 1026.
		out.writeMessage(128, packetInfo);
		out.writeMessage(129, tokenInfo);
		out.writeMessage(130, titledPrioritizedDetail);
		out.writeMessage(131, fieldInfo);
		out.writeMessage(132, propertyInfo);
		out.writeMessage(133, titledTimedDetail);
		out.writeMessage(134, titledDurationDetail);
		out.writeMessage(135, markerInfo);
		out.writeMessage(136, nodeInfo);
		out.writeMessage(137, contextInfo);
		out.writeMessage(138, scopeInfo);
		out.writeMessage(139, peerInfo);
		out.writeMessage(140, metadataEnvelope);
		out.writeMessage(141, signInfo);
		out.writeMessage(142, valueMessage);
		out.writeMessage(143, threadInfo);
		out.writeMessage(144, accountDetail);
		out.writeMessage(145, timerInfo);
		out.writeMessage(146, listInfo);
		out.writeMessage(147, itemInfo);
		out.writeMessage(148, sessionInfo);
		out.writeMessage(149, modeInfo);
		// Last write; field 150 pairs with readFrom's case 1202.
		out.writeMessage(150, levelInfo);
	}

	/**
	 * Reads tags until the stream yields 0, dispatching each to the field it encodes. Fields may
	 * arrive in any order and any number of times. The instance is not reset first, so fields
	 * absent from the input keep their previous values. A reused instance can therefore mix data
	 * from two streams; parseFrom avoids this by always starting from a new instance.
	 */
	@Override
	public final void readFrom(CodedInputStream in) throws IOException {
		// The only normal exit is the return on tag 0; any other end comes from an IOException
		// raised by the stream calls.
		while(true) {
			// Each tag combines a field number and a wire kind as number * 8 + kind. For example,
			// field 1 with kind 0 gives 8, and field 6 with kind 2 gives 50.
			int tag = in.readTag();
			switch(tag) {
				// Tag 0 ends parsing; fields not seen by now stay as they were before the call.
				case 0:
					return;

				// Tag 8 is field 1 read as an int. The same field sent with another wire kind, for
				// example tag 10, does not match here, so it falls to the default branch and
				// version stays unchanged.
				case 8: {
					version = in.readInt32();
				} break;

				// Every sub-message case follows this pattern. A new object is created and
				// assigned before in.readMessage fills it. A repeated tag therefore replaces the
				// earlier object instead of merging into it. If readMessage throws, the field
				// already points at the new, partly read object.
				case 34: {
					clientHeader = new ClientHeader();
					in.readMessage(clientHeader);
				} break;

				case 42: {
					routeConfig = new RouteConfig();
					in.readMessage(routeConfig);
				} break;

				case 50: {
					serverInfo = new ServerInfo();
					in.readMessage(serverInfo);
				} break;

				case 58: {
					detailHolder = new DetailHolder();
					in.readMessage(detailHolder);
				} break;

				case 66: {
					accountInfo = new AccountInfo();
					in.readMessage(accountInfo);
				} break;

				case 74: {
					securityToken = new SecurityToken();
					in.readMessage(securityToken);
				} break;

				case 82: {
					configBlock = new ConfigBlock();
					in.readMessage(configBlock);
				} break;

				case 90: {
					timerState = new TimerState();
					in.readMessage(timerState);
				} break;

				case 98: {
					policySet = new PolicySet();
					in.readMessage(policySet);
				} break;

				case 106: {
					policyGroup = new PolicyGroup();
					in.readMessage(policyGroup);
				} break;

				case 114: {
					chunkBundle = new ChunkBundle();
					in.readMessage(chunkBundle);
				} break;

				case 122: {
					limitConfig = new LimitConfig();
					in.readMessage(limitConfig);
				} break;

				// From field 16 onward the tags pass 127 (16 * 8 + 2 = 130); the dispatch is
				// unaffected because the switch compares whole int values.
				case 130: {
					channelState = new ChannelState();
					in.readMessage(channelState);
				} break;

				case 138: {
					schedulePlan = new SchedulePlan();
					in.readMessage(schedulePlan);
				} break;

				case 146: {
					retryPolicy = new RetryPolicy();
					in.readMessage(retryPolicy);
				} break;

				case 154: {
					payloadBundle = new PayloadBundle();
					in.readMessage(payloadBundle);
				} break;

				case 162: {
					quotaRecord = new QuotaRecord();
					in.readMessage(quotaRecord);
				} break;

				case 170: {
					throttleConfig = new ThrottleConfig();
					in.readMessage(throttleConfig);
				} break;

				case 178: {
					billingRecord = new BillingRecord();
					in.readMessage(billingRecord);
				} break;

				case 186: {
					auditLog = new AuditLog();
					in.readMessage(auditLog);
				} break;

				case 194: {
					eventTypes = new EventTypes();
					in.readMessage(eventTypes);
				} break;

				case 202: {
					localeInfo = new LocaleInfo();
					in.readMessage(localeInfo);
				} break;

				case 210: {
					labeledCount = new LabeledCount();
					in.readMessage(labeledCount);
				} break;

				case 218: {
					featureFlags = new FeatureFlags();
					in.readMessage(featureFlags);
				} break;

				case 226: {
					clusterInfo = new ClusterInfo();
					in.readMessage(clusterInfo);
				} break;

				case 234: {
					heartbeat = new Heartbeat();
					in.readMessage(heartbeat);
				} break;

				case 242: {
					connectionState = new ConnectionState();
					in.readMessage(connectionState);
				} break;

				case 250: {
					conversationContext = new ConversationContext();
					in.readMessage(conversationContext);
				} break;

				case 258: {
					subscriptionInfo = new SubscriptionInfo();
					in.readMessage(subscriptionInfo);
				} break;

				case 266: {
					checkpoint = new Checkpoint();
					in.readMessage(checkpoint);
				} break;

				case 274: {
					resourceSet = new ResourceSet();
					in.readMessage(resourceSet);
				} break;

				case 282: {
					taggedPayload = new TaggedPayload();
					in.readMessage(taggedPayload);
				} break;

				case 290: {
					diagnostics = new Diagnostics();
					in.readMessage(diagnostics);
				} break;

				case 298: {
					errorReport = new ErrorReport();
					in.readMessage(errorReport);
				} break;

				case 306: {
					metricsSnapshot = new MetricsSnapshot();
					in.readMessage(metricsSnapshot);
				} break;

				case 314: {
					tokenBundle = new TokenBundle();
					in.readMessage(tokenBundle);
				} break;

				case 322: {
					notificationInfo = new NotificationInfo();
					in.readMessage(notificationInfo);
				} break;

				case 330: {
					profileInfo = new ProfileInfo();
					in.readMessage(profileInfo);
				} break;

				case 338: {
					syncState = new SyncState();
					in.readMessage(syncState);
				} break;

				case 346: {
					deviceInfo = new DeviceInfo();
					in.readMessage(deviceInfo);
				} break;

				case 354: {
					locationInfo = new LocationInfo();
					in.readMessage(locationInfo);
				} break;

				case 362: {
					apiKeys = new ApiKeys();
					in.readMessage(apiKeys);
				} break;

				case 370: {
					regionInfo = new RegionInfo();
					in.readMessage(regionInfo);
				} break;

				case 378: {
					contentDetail = new ContentDetail();
					in.readMessage(contentDetail);
				} break;

				case 386: {
					cacheEntry = new CacheEntry();
					in.readMessage(cacheEntry);
				} break;

				case 394: {
					queueInfo = new QueueInfo();
					in.readMessage(queueInfo);
				} break;

				case 402: {
					counterSet = new CounterSet();
					in.readMessage(counterSet);
				} break;

				case 410: {
					batchInfo = new BatchInfo();
					in.readMessage(batchInfo);
				} break;

				case 418: {
					statusInfo = new StatusInfo();
					in.readMessage(statusInfo);
				} break;

				case 426: {
					namedDetail = new NamedDetail();
					in.readMessage(namedDetail);
				} break;

				case 434: {
					moduleInfo = new ModuleInfo();
					in.readMessage(moduleInfo);
				} break;

				case 442: {
					moduleIndex = new ModuleIndex();
					in.readMessage(moduleIndex);
				} break;

				case 450: {
					countedDetail = new CountedDetail();
					in.readMessage(countedDetail);
				} break;

				case 458: {
					countedDetailToggle = new CountedDetailToggle();
					in.readMessage(countedDetailToggle);
				} break;

				case 466: {
					plainDetailToggle = new PlainDetailToggle();
					in.readMessage(plainDetailToggle);
				} break;

				case 474: {
					labeledCountDetail = new LabeledCountDetail();
					in.readMessage(labeledCountDetail);
				} break;

				case 482: {
					labeledCountedDetail = new LabeledCountedDetail();
					in.readMessage(labeledCountedDetail);
				} break;

				case 490: {
					plainDetailSwitch = new PlainDetailSwitch();
					in.readMessage(plainDetailSwitch);
				} break;

				case 498: {
					headerDetail = new HeaderDetail();
					in.readMessage(headerDetail);
				} break;

				case 506: {
					certificateInfo = new CertificateInfo();
					in.readMessage(certificateInfo);
				} break;

				case 514: {
					routingTable = new RoutingTable();
					in.readMessage(routingTable);
				} break;

				case 522: {
					headerFooterDetail = new HeaderFooterDetail();
					in.readMessage(headerFooterDetail);
				} break;

				case 530: {
					serviceEndpoint = new ServiceEndpoint();
					in.readMessage(serviceEndpoint);
				} break;

				case 538: {
					sessionLimits = new SessionLimits();
					in.readMessage(sessionLimits);
				} break;

				case 546: {
					connectionLimits = new ConnectionLimits();
					in.readMessage(connectionLimits);
				} break;

				case 554: {
					headerHolderDetail = new HeaderHolderDetail();
					in.readMessage(headerHolderDetail);
				} break;

				case 562: {
					serverPool = new ServerPool();
					in.readMessage(serverPool);
				} break;

				case 570: {
					serverGroup = new ServerGroup();
					in.readMessage(serverGroup);
				} break;

				case 578: {
					headerHolder = new HeaderHolder();
					in.readMessage(headerHolder);
				} break;

				case 586: {
					resourcePair = new ResourcePair();
					in.readMessage(resourcePair);
				} break;

				case 594: {
					resourceBinding = new ResourceBinding();
					in.readMessage(resourceBinding);
				} break;

				case 602: {
					streamInfo = new StreamInfo();
					in.readMessage(streamInfo);
				} break;

				case 610: {
					eventQueue = new EventQueue();
					in.readMessage(eventQueue);
				} break;

				case 618: {
					retryQueue = new RetryQueue();
					in.readMessage(retryQueue);
				} break;

				case 626: {
					headerCountDetail = new HeaderCountDetail();
					in.readMessage(headerCountDetail);
				} break;

				case 634: {
					timerConfig = new TimerConfig();
					in.readMessage(timerConfig);
				} break;

				case 642: {
					timerGroup = new TimerGroup();
					in.readMessage(timerGroup);
				} break;

				case 650: {
					headerCountedDetail = new HeaderCountedDetail();
					in.readMessage(headerCountedDetail);
				} break;

				case 658: {
					proxyInfo = new ProxyInfo();
					in.readMessage(proxyInfo);
				} break;

				case 666: {
					detailToggle = new DetailToggle();
					in.readMessage(detailToggle);
				} break;

				case 674: {
					traceInfo = new TraceInfo();
					in.readMessage(traceInfo);
				} break;

				case 682: {
					windowState = new WindowState();
					in.readMessage(windowState);
				} break;

				case 690: {
					recordBatch = new RecordBatch();
					in.readMessage(recordBatch);
				} break;

				case 698: {
					userProfile = new UserProfile();
					in.readMessage(userProfile);
				} break;

				case 706: {
					keyInfo = new KeyInfo();
					in.readMessage(keyInfo);
				} break;

				case 714: {
					addressInfo = new AddressInfo();
					in.readMessage(addressInfo);
				} break;

				case 722: {
					receiptInfo = new ReceiptInfo();
					in.readMessage(receiptInfo);
				} break;

				case 730: {
					pathInfo = new PathInfo();
					in.readMessage(pathInfo);
				} break;

				case 738: {
					binaryBlob = new BinaryBlob();
					in.readMessage(binaryBlob);
				} break;

				case 746: {
					blobIndex = new BlobIndex();
					in.readMessage(blobIndex);
				} break;

				case 754: {
					relayInfo = new RelayInfo();
					in.readMessage(relayInfo);
				} break;

				case 762: {
					replicaInfo = new ReplicaInfo();
					in.readMessage(replicaInfo);
				} break;

				case 770: {
					healthInfo = new HealthInfo();
					in.readMessage(healthInfo);
				} break;

				case 778: {
					bufferInfo = new BufferInfo();
					in.readMessage(bufferInfo);
				} break;

				case 786: {
					shardInfo = new ShardInfo();
					in.readMessage(shardInfo);
				} break;

				case 794: {
					mappingInfo = new MappingInfo();
					in.readMessage(mappingInfo);
				} break;

				case 802: {
					transferInfo = new TransferInfo();
					in.readMessage(transferInfo);
				} break;

				case 810: {
					slotInfo = new SlotInfo();
					in.readMessage(slotInfo);
				} break;

				case 818: {
					workerInfo = new WorkerInfo();
					in.readMessage(workerInfo);
				} break;

				case 826: {
					jobInfo = new JobInfo();
					in.readMessage(jobInfo);
				} break;

				case 834: {
					taskInfo = new TaskInfo();
					in.readMessage(taskInfo);
				} break;

				case 842: {
					stepInfo = new StepInfo();
					in.readMessage(stepInfo);
				} break;

				case 850: {
					addressBook = new AddressBook();
					in.readMessage(addressBook);
				} break;

				case 858: {
					addressEntry = new AddressEntry();
					in.readMessage(addressEntry);
				} break;

				case 866: {
					tagIndex = new TagIndex();
					in.readMessage(tagIndex);
				} break;

				case 874: {
					labelIndex = new LabelIndex();
					in.readMessage(labelIndex);
				} break;

				case 882: {
					historyInfo = new HistoryInfo();
					in.readMessage(historyInfo);
				} break;

				case 890: {
					logInfo = new LogInfo();
					in.readMessage(logInfo);
				} break;

				case 898: {
					metricInfo = new MetricInfo();
					in.readMessage(metricInfo);
				} break;

				case 906: {
					clientMessage = new ClientMessage();
					in.readMessage(clientMessage);
				} break;

				// Tag 914 (field 114) fills body with a fresh KeyAgreementMessage.
				case 914: {
					body = new KeyAgreementMessage();
					in.readMessage(body);
				} break;

				case 922: {
					keyIdPayload = new KeyIdPayload();
					in.readMessage(keyIdPayload);
				} break;

				// Tags 930, 938 and 946 (fields 116 to 118) each build their own packet message
				// type; none of them depends on the others being present.
				case 930: {
					sessionKeyRequest = new SessionKeyRequestMessage();
					in.readMessage(sessionKeyRequest);
				} break;

				case 938: {
					setSessionKey = new SetSessionKeyMessage();
					in.readMessage(setSessionKey);
				} break;

				case 946: {
					sessionKeyReject = new SessionKeyRejectMessage();
					in.readMessage(sessionKeyReject);
				} break;

				case 954: {
					snapshotMessage = new SnapshotMessage();
					in.readMessage(snapshotMessage);
				} break;

				case 962: {
					indexHolder = new IndexHolder();
					in.readMessage(indexHolder);
				} break;

				case 970: {
					metadataHolder = new MetadataHolder();
					in.readMessage(metadataHolder);
				} break;

				case 978: {
					routeInfo = new RouteInfo();
					in.readMessage(routeInfo);
				} break;

				case 986: {
					channelInfo = new ChannelInfo();
					in.readMessage(channelInfo);
				} break;

				case 994: {
					hubInfo = new HubInfo();
					in.readMessage(hubInfo);
				} break;

				case 1002: {
					gateInfo = new GateInfo();
					in.readMessage(gateInfo);
				} break;

				case 1010: {
					stackInfo = new StackInfo();
					in.readMessage(stackInfo);
				} break;

				case 1018: {
					frameInfo = new FrameInfo();
					in.readMessage(frameInfo);
				} break;

				// Tag 1026 (field 128) builds a TransferRecord for packetInfo.
				case 1026: {
					packetInfo = new TransferRecord();
					in.readMessage(packetInfo);
				} break;

				case 1034: {
					tokenInfo = new TokenInfo();
					in.readMessage(tokenInfo);
				} break;

				case 1042: {
					titledPrioritizedDetail = new TitledPrioritizedDetail();
					in.readMessage(titledPrioritizedDetail);
				} break;

				case 1050: {
					fieldInfo = new FieldInfo();
					in.readMessage(fieldInfo);
				} break;

				case 1058: {
					propertyInfo = new PropertyInfo();
					in.readMessage(propertyInfo);
				} break;

				case 1066: {
					titledTimedDetail = new TitledTimedDetail();
					in.readMessage(titledTimedDetail);
				} break;

				case 1074: {
					titledDurationDetail = new TitledDurationDetail();
					in.readMessage(titledDurationDetail);
				} break;

				case 1082: {
					markerInfo = new MarkerInfo();
					in.readMessage(markerInfo);
				} break;

				case 1090: {
					nodeInfo = new NodeInfo();
					in.readMessage(nodeInfo);
				} break;

				case 1098: {
					contextInfo = new ContextInfo();
					in.readMessage(contextInfo);
				} break;

				case 1106: {
					scopeInfo = new ScopeInfo();
					in.readMessage(scopeInfo);
				} break;

				case 1114: {
					peerInfo = new PeerInfo();
					in.readMessage(peerInfo);
				} break;

				case 1122: {
					metadataEnvelope = new MetadataEnvelope();
					in.readMessage(metadataEnvelope);
				} break;

				case 1130: {
					signInfo = new SignInfo();
					in.readMessage(signInfo);
				} break;

				case 1138: {
					valueMessage = new ValueMessage();
					in.readMessage(valueMessage);
				} break;

				case 1146: {
					threadInfo = new ThreadInfo();
					in.readMessage(threadInfo);
				} break;

				case 1154: {
					accountDetail = new AccountDetail();
					in.readMessage(accountDetail);
				} break;

				case 1162: {
					timerInfo = new TimerInfo();
					in.readMessage(timerInfo);
				} break;

				case 1170: {
					listInfo = new ListInfo();
					in.readMessage(listInfo);
				} break;

				case 1178: {
					itemInfo = new ItemInfo();
					in.readMessage(itemInfo);
				} break;

				case 1186: {
					sessionInfo = new SessionInfo();
					in.readMessage(sessionInfo);
				} break;

				case 1194: {
					modeInfo = new ModeInfo();
					in.readMessage(modeInfo);
				} break;

				// Largest recognised tag, 150 * 8 + 2.
				case 1202: {
					levelInfo = new LevelInfo();
					in.readMessage(levelInfo);
				} break;

				// Receives the tags for fields 2 and 3, for anything above 150, and for known
				// field numbers sent with an unexpected wire kind. They are handed to skipField
				// and not stored anywhere in this class. A read followed by writeTo therefore
				// drops them.
				default:
					in.skipField(tag);
					break;
			}
		}
	}

	/**
	 * Starts from a new instance, so before Serializer.parseFrom runs, every sub-message field is
	 * null and version is 1. Anything the parse does not set keeps those starting values. The same
	 * instance is returned, and the result of Serializer.parseFrom is not inspected here.
	 */
	public static SessionMessage parseFrom(byte[] buffer) {
		SessionMessage data = new SessionMessage();
		Serializer.parseFrom(buffer, data);
		return data;
	}

	/**
	 * Hands this instance to Serializer.toBytes as a Writable. The field numbers and order this
	 * class defines for its output are the ones in writeTo.
	 */
	public byte[] toByteArray() {
		return Serializer.toBytes(this);
	}
}
