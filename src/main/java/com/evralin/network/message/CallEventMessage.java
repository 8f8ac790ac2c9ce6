/*
 * Holds one event record as a flat set of optional fields and converts it to and from the tagged
 * stream format of the imported coded streams. Each wire field of scalar, string or byte-array
 * type pairs its value with a flag that its setter or readFrom sets to true, and writeTo emits the
 * field only while that flag is true. The five nested-message fields (header, body, footer, owner
 * and details) have no flag and are passed to writeMessage on every write. readFrom dispatches on
 * tags until it reads 0, so each field number and wire type used in writeTo needs a matching case
 * there.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Nothing in this class sets a presence flag back to false, so once a field has been set or read
 * it is sent by every later writeTo; dropping a field again means starting from a new object.
 */
public class CallEventMessage implements Writable {
  /**
   * status is field 1. Because 0 is both its default and a value that can be sent, writeTo decides
   * by statusSet and never by comparing status with 0.
   */
  protected int status; protected boolean statusSet;
  /**
   * Field 2, with no flag. On tag 18 readFrom replaces this reference with a new BlobMessage
   * instead of filling the one already held.
   */
  protected BlobMessage header; 
  /**
   * Initialised to 100, yet that initial value is never sent: while prioritySet is false writeTo
   * skips field 3, and a reader that starts from a new object sees 100 anyway. The other fields
   * initialised to 100 (pageSize, pageLimit, quality, batchSize, rate, mode, level, flags and
   * weight) behave the same way.
   */
  protected int priority = 100; protected boolean prioritySet;
  protected Endpoint body; 
  protected Handle footer;
  /**
   * The byte-array setters keep the array they are given and the getters hand back that same
   * array, so changing its contents after setNonce changes what a later writeTo sends.
   */
  protected byte[] nonce; protected boolean nonceSet;
  protected byte[] preview; protected boolean previewSet;
  protected byte[] iv; protected boolean ivSet;
  protected byte[] avatar; protected boolean avatarSet;
  protected boolean active; protected boolean activeSet;
  /**
   * owner is a second Handle beside footer, at field 11, and like the other nested messages it has
   * no flag.
   */
  protected Handle owner;
  protected byte[] attachmentData; protected boolean attachmentDataSet;
  protected int pageSize = 100; protected boolean pageSizeSet;
  protected int pageLimit = 100; protected boolean pageLimitSet;
  protected String nickname; protected boolean nicknameSet;
  protected int depth; protected boolean depthSet;
  protected int index; protected boolean indexSet;
  protected String subject; protected boolean subjectSet;
  protected int total; protected boolean totalSet;
  protected boolean verified; protected boolean verifiedSet;
  protected byte[] cookie; protected boolean cookieSet;
  protected String code; protected boolean codeSet;
  protected byte[] keyData; protected boolean keyDataSet;
  protected byte[] salt; protected boolean saltSet;
  protected byte[] token; protected boolean tokenSet;
  protected int quality = 100; protected boolean qualitySet;
  protected String label; protected boolean labelSet;
  protected byte[] attachment; protected boolean attachmentSet;
  protected int sequence; protected boolean sequenceSet;
  /**
   * startTime and endTime are longs: fields 305 and 306 go out through writeInt64 and come back
   * through readInt64, so values beyond the int range survive the round trip.
   */
  protected long startTime; protected boolean startTimeSet;
  protected long endTime; protected boolean endTimeSet;
  protected int retryCount; protected boolean retryCountSet;
  protected byte[] metadata; protected boolean metadataSet;
  protected byte[] extraData; protected boolean extraDataSet;
  protected byte[] thumbnail; protected boolean thumbnailSet;
  protected String description; protected boolean descriptionSet;
  protected int version; protected boolean versionSet;
  protected int batchSize = 100; protected boolean batchSizeSet;
  protected int rate = 100; protected boolean rateSet;
  protected byte[] digest; protected boolean digestSet;
  protected int revision; protected boolean revisionSet;
  protected byte[] checksum; protected boolean checksumSet;
  protected int mode = 100; protected boolean modeSet;
  protected byte[] payload; protected boolean payloadSet;
  protected int level = 100; protected boolean levelSet;
  protected int flags = 100; protected boolean flagsSet;
  protected String messageKey; protected boolean messageKeySet;
  protected int weight = 100; protected boolean weightSet;
  /**
   * details, at field 502, is the only nested message outside the 1-12 block, and like the others
   * it carries no flag.
   */
  protected LeaveRequest details; 
  protected String title; protected boolean titleSet;
  protected byte[] signature; protected boolean signatureSet;
  protected boolean enabled; protected boolean enabledSet;
  protected int category; protected boolean categorySet;
  protected int eventType; protected boolean eventTypeSet;
  protected String sipOutCallee; protected boolean sipOutCalleeSet;
  protected int failureReason; protected boolean failureReasonSet;
  protected boolean recorded; protected boolean recordedSet;
  protected String codec; protected boolean codecSet;
  protected int sequenceNumber; protected boolean sequenceNumberSet;
  protected String audioServer; protected boolean audioServerSet;
  protected int audioServerPort; protected boolean audioServerPortSet;
  protected int audioPeer; protected boolean audioPeerSet;
  protected byte[] senderPublicKey; protected boolean senderPublicKeySet;
  protected byte[] senderNonce; protected boolean senderNonceSet;
  protected byte[] senderSignature; protected boolean senderSignatureSet;
  protected int keyIndex; protected boolean keyIndexSet;
  protected int purpose; protected boolean purposeSet;
  /**
   * The chat event fields: plain content and the extra (message id) bytes, the sealed fields of
   * the received and message events, and the origin id.
   */
  protected byte[] content; protected boolean contentSet;
  protected byte[] extra; protected boolean extraSet;
  protected byte[] ciphertext; protected boolean ciphertextSet;
  protected byte[] seed; protected boolean seedSet;
  protected byte[] padding; protected boolean paddingSet;
  protected byte[] trailer; protected boolean trailerSet;
  protected byte[] extension; protected boolean extensionSet;
  protected int originId; protected boolean originIdSet;
  /**
   * The file transfer event fields: file id, file name and content type (UTF-8 bytes), the size
   * slot and its text, the remote id, the file keys and the file server with its port. The
   * server's upload reply also carries the session id (tag) and the chunk size (hash); width and
   * height are media sizes.
   */
  protected String fileIdentifier; protected boolean fileIdentifierSet;
  protected byte[] fileName; protected boolean fileNameSet;
  protected int size; protected boolean sizeSet;
  protected byte[] sizeText; protected boolean sizeTextSet;
  protected byte[] contentType; protected boolean contentTypeSet;
  /**
   * senderId is a long at field 806, written with writeInt64 and read from tag 6448 (806 × 8 + 0),
   * unlike originId, which is an int32 at field 708.
   */
  protected long senderId; protected boolean senderIdSet;
  protected byte[] encryptionKey; protected boolean encryptionKeySet;
  protected byte[] initializationVector; protected boolean initializationVectorSet;
  protected byte[] hmacKey; protected boolean hmacKeySet;
  protected String server; protected boolean serverSet;
  protected int serverPort; protected boolean serverPortSet;
  /**
   * This field shares its name with the local tag variable in readFrom, so the case for field 812
   * must use this.tag to reach it.
   */
  protected long tag; protected boolean tagSet;
  protected int hash; protected boolean hashSet;
  protected int width; protected boolean widthSet;
  protected int height; protected boolean heightSet;
  /**
   * Marks a message built locally (never sent or read); it is not part of the wire format.
   */
  protected boolean synthetic;
  
  public CallEventMessage() {
  }
  
  public int getStatus() {
    return status;
  }
  
  /**
   * A flagged setter marks its field present whatever the value, so setStatus(0) still makes
   * writeTo emit field 1 carrying 0.
   */
  public void setStatus(int status) {
    this.status = status; this.statusSet = true;
  }
  
  public BlobMessage getHeader() {
    return header;
  }
  
  /**
   * A plain assignment with no flag: whether field 2 appears does not depend on this call, because
   * writeTo passes header to writeMessage on every write.
   */
  public void setHeader(BlobMessage header) {
    this.header = header;
  }
  
  public int getPriority() {
    return priority;
  }
  
  public void setPriority(int priority) {
    this.priority = priority; this.prioritySet = true;
  }
  
  public Endpoint getBody() {
    return body;
  }
  
  public void setBody(Endpoint body) {
    this.body = body;
  }
  
  public Handle getFooter() {
    return footer;
  }
  
  public void setFooter(Handle footer) {
    this.footer = footer;
  }
  
  public byte[] getNonce() {
    return nonce;
  }
  
  public void setNonce(byte[] nonce) {
    this.nonce = nonce; this.nonceSet = true;
  }
  
  public byte[] getPreview() {
    return preview;
  }
  
  public void setPreview(byte[] preview) {
    this.preview = preview; this.previewSet = true;
  }
  
  public byte[] getIv() {
    return iv;
  }
  
  public void setIv(byte[] iv) {
    this.iv = iv; this.ivSet = true;
  }
  
  public byte[] getAvatar() {
    return avatar;
  }
  
  public void setAvatar(byte[] avatar) {
    this.avatar = avatar; this.avatarSet = true;
  }
  
  /**
   * active is field 10; booleans use wire type 0 like the integers, so readFrom finds it at tag 80
   * and writeTo sends it only after this call or such a read.
   */
  public void setActive(boolean active) {
    this.active = active; this.activeSet = true;
  }
  
  public Handle getOwner() {
    return owner;
  }
  
  public void setOwner(Handle owner) {
    this.owner = owner;
  }
  
  public byte[] getAttachmentData() {
    return attachmentData;
  }
  
  public void setAttachmentData(byte[] attachmentData) {
    this.attachmentData = attachmentData; this.attachmentDataSet = true;
  }
  
  /**
   * Reports presence, not content: it turns true after setAttachmentData or after readFrom sees
   * tag 98 (12 × 8 + 2), even when the array received is empty.
   */
  public boolean hasAttachmentData() {
    return attachmentDataSet;
  }
  
  public int getPageSize() {
    return pageSize;
  }
  
  public void setPageSize(int pageSize) {
    this.pageSize = pageSize; this.pageSizeSet = true;
  }
  
  public int getPageLimit() {
    return pageLimit;
  }
  
  /**
   * getPageLimit returns 100 both when field 102 arrived carrying 100 and when it never arrived;
   * this flag tells the two apart. Within this class only readFrom, on tag 816 (102 × 8), sets it.
   */
  public boolean hasPageLimit() {
    return pageLimitSet;
  }
  
  public String getNickname() {
    return nickname;
  }
  
  public void setNickname(String nickname) {
    this.nickname = nickname; this.nicknameSet = true;
  }
  
  public int getIndex() {
    return index;
  }
  
  public void setIndex(int index) {
    this.index = index; this.indexSet = true;
  }
  
  public String getSubject() {
    return subject;
  }
  
  public void setSubject(String subject) {
    this.subject = subject; this.subjectSet = true;
  }
  
  public int getTotal() {
    return total;
  }
  
  public void setTotal(int total) {
    this.total = total; this.totalSet = true;
  }
  
  /**
   * Returns false both when field 108 arrived as false and when it never arrived; only
   * verifiedSet, set by readFrom on tag 864 (108 × 8), tells them apart.
   */
  public boolean isVerified() {
    return verified;
  }
  
  public void setCookie(byte[] cookie) {
    this.cookie = cookie; this.cookieSet = true;
  }
  
  public String getCode() {
    return code;
  }
  
  public void setCode(String code) {
    this.code = code; this.codeSet = true;
  }
  
  public void setKeyData(byte[] keyData) {
    this.keyData = keyData; this.keyDataSet = true;
  }
  
  public void setSalt(byte[] salt) {
    this.salt = salt; this.saltSet = true;
  }
  
  public byte[] getToken() {
    return token;
  }
  
  public void setToken(byte[] token) {
    this.token = token; this.tokenSet = true;
  }
  
  public int getQuality() {
    return quality;
  }
  
  public void setQuality(int quality) {
    this.quality = quality; this.qualitySet = true;
  }
  
  public String getLabel() {
    return label;
  }
  
  public void setLabel(String label) {
    this.label = label; this.labelSet = true;
  }
  
  public byte[] getAttachment() {
    return attachment;
  }
  
  public void setAttachment(byte[] attachment) {
    this.attachment = attachment; this.attachmentSet = true;
  }
  
  public int getSequence() {
    return sequence;
  }
  
  public void setSequence(int sequence) {
    this.sequence = sequence; this.sequenceSet = true;
  }
  
  public long getStartTime() {
    return startTime;
  }
  
  public void setStartTime(long startTime) {
    this.startTime = startTime; this.startTimeSet = true;
  }
  
  public long getEndTime() {
    return endTime;
  }
  
  public void setEndTime(long endTime) {
    this.endTime = endTime; this.endTimeSet = true;
  }
  
  /**
   * retryCount has no setter here, so within this class it changes only when readFrom sees tag
   * 2456 (307 × 8); before that it reads 0.
   */
  public int getRetryCount() {
    return retryCount;
  }
  
  public byte[] getMetadata() {
    return metadata;
  }
  
  public void setMetadata(byte[] metadata) {
    this.metadata = metadata; this.metadataSet = true;
  }
  
  public byte[] getExtraData() {
    return extraData;
  }
  
  public void setExtraData(byte[] extraData) {
    this.extraData = extraData; this.extraDataSet = true;
  }
  
  public byte[] getThumbnail() {
    return thumbnail;
  }
  
  public void setThumbnail(byte[] thumbnail) {
    this.thumbnail = thumbnail; this.thumbnailSet = true;
  }
  
  public String getDescription() {
    return description;
  }
  
  public int getVersion() {
    return version;
  }
  
  public int getBatchSize() {
    return batchSize;
  }
  
  public void setBatchSize(int batchSize) {
    this.batchSize = batchSize; this.batchSizeSet = true;
  }
  
  public int getRate() {
    return rate;
  }
  
  public void setRate(int rate) {
    this.rate = rate; this.rateSet = true;
  }
  
  public byte[] getDigest() {
    return digest;
  }
  
  public void setDigest(byte[] digest) {
    this.digest = digest; this.digestSet = true;
  }
  
  public void setRevision(int revision) {
    this.revision = revision; this.revisionSet = true;
  }
  
  public byte[] getChecksum() {
    return checksum;
  }
  
  public void setChecksum(byte[] checksum) {
    this.checksum = checksum; this.checksumSet = true;
  }
  
  public int getMode() {
    return mode;
  }
  
  public void setMode(int mode) {
    this.mode = mode; this.modeSet = true;
  }
  
  public byte[] getPayload() {
    return payload;
  }
  
  public void setPayload(byte[] payload) {
    this.payload = payload; this.payloadSet = true;
  }
  
  public int getLevel() {
    return level;
  }
  
  public void setLevel(int level) {
    this.level = level; this.levelSet = true;
  }
  
  public int getFlags() {
    return flags;
  }
  
  public void setFlags(int flags) {
    this.flags = flags; this.flagsSet = true;
  }
  
  /**
   * The message key (a uuid string) of a GSM SMS event (event type 6); field 405.
   */
  public String getMessageKey() {
    return messageKey;
  }
  
  public int getWeight() {
    return weight;
  }
  
  public void setWeight(int weight) {
    this.weight = weight; this.weightSet = true;
  }
  
  public LeaveRequest getDetails() {
    return details;
  }
  
  public void setDetails(LeaveRequest details) {
    this.details = details;
  }
  
  public String getTitle() {
    return title;
  }
  
  public void setTitle(String title) {
    this.title = title; this.titleSet = true;
  }
  
  public byte[] getSignature() {
    return signature;
  }
  
  public boolean isEnabled() {
    return enabled;
  }
  
  public void setEnabled(boolean enabled) {
    this.enabled = enabled; this.enabledSet = true;
  }
  
  /**
   * The conversation travels in the header field, the timestamp in the body field and the
   * sender's address in the footer field.
   */
  public BlobMessage getConversation() {
    return header;
  }
  
  public void setConversation(BlobMessage conversation) {
    this.header = conversation;
  }
  
  public Endpoint getTimestamp() {
    return body;
  }
  
  public void setTimestamp(Endpoint timestamp) {
    this.body = timestamp;
  }
  
  public Handle getSource() {
    return footer;
  }
  
  /**
   * setSender and getSource, like setFooter and getFooter, all work on the single footer
   * reference, so a value stored through one pair is read back through the other.
   */
  public void setSender(Handle sender) {
    this.footer = sender;
  }
  
  public int getCategory() {
    return category;
  }
  
  public void setCategory(int category) {
    this.category = category; this.categorySet = true;
  }
  
  public int getEventType() {
    return eventType;
  }
  
  public void setEventType(int eventType) {
    this.eventType = eventType; this.eventTypeSet = true;
  }
  
  public String getSipOutCallee() {
    return sipOutCallee;
  }
  
  public void setSipOutCallee(String sipOutCallee) {
    this.sipOutCallee = sipOutCallee; this.sipOutCalleeSet = true;
  }
  
  public int getFailureReason() {
    return failureReason;
  }
  
  /**
   * failureReason defaults to 0, so this flag is the only way to tell an explicit 0, sent as field
   * 604, from a missing value; it becomes true through setFailureReason or a read of tag 4832.
   */
  public boolean hasFailureReason() {
    return failureReasonSet;
  }
  
  public void setFailureReason(int failureReason) {
    this.failureReason = failureReason; this.failureReasonSet = true;
  }
  
  /**
   * recorded has no setter in this class; it becomes true only when readFrom reads field 605 (tag
   * 4840) as true, and stays false otherwise.
   */
  public boolean isRecorded() {
    return recorded;
  }
  
  public String getCodec() {
    return codec;
  }
  
  public void setCodec(String codec) {
    this.codec = codec; this.codecSet = true;
  }
  
  public int getSequenceNumber() {
    return sequenceNumber;
  }
  
  public void setSequenceNumber(int sequenceNumber) {
    this.sequenceNumber = sequenceNumber; this.sequenceNumberSet = true;
  }
  
  /**
   * audioServer, audioServerPort and audioPeer (fields 608 to 610) have getters only, so in this
   * class they are filled solely by readFrom and hold null and 0 before a read.
   */
  public String getAudioServer() {
    return audioServer;
  }
  
  public int getAudioServerPort() {
    return audioServerPort;
  }
  
  public int getAudioPeer() {
    return audioPeer;
  }
  
  public void setSenderPublicKey(byte[] senderPublicKey) {
    this.senderPublicKey = senderPublicKey; this.senderPublicKeySet = true;
  }
  
  public void setSenderNonce(byte[] senderNonce) {
    this.senderNonce = senderNonce; this.senderNonceSet = true;
  }
  
  public void setSenderSignature(byte[] senderSignature) {
    this.senderSignature = senderSignature; this.senderSignatureSet = true;
  }
  
  public void setKeyIndex(int keyIndex) {
    this.keyIndex = keyIndex; this.keyIndexSet = true;
  }
  
  public int getPurpose() {
    return purpose;
  }
  
  public void setPurpose(int purpose) {
    this.purpose = purpose; this.purposeSet = true;
  }
  
  public byte[] getContent() {
    return content;
  }
  
  public void setContent(byte[] content) {
    this.content = content; this.contentSet = true;
  }
  
  public byte[] getExtra() {
    return extra;
  }
  
  public void setExtra(byte[] extra) {
    this.extra = extra; this.extraSet = true;
  }
  
  public byte[] getCiphertext() {
    return ciphertext;
  }
  
  public void setCiphertext(byte[] ciphertext) {
    this.ciphertext = ciphertext; this.ciphertextSet = true;
  }
  
  public byte[] getSeed() {
    return seed;
  }
  
  public void setSeed(byte[] seed) {
    this.seed = seed; this.seedSet = true;
  }
  
  public byte[] getPadding() {
    return padding;
  }
  
  public void setPadding(byte[] padding) {
    this.padding = padding; this.paddingSet = true;
  }
  
  public byte[] getTrailer() {
    return trailer;
  }
  
  public void setTrailer(byte[] trailer) {
    this.trailer = trailer; this.trailerSet = true;
  }
  
  public byte[] getExtension() {
    return extension;
  }
  
  public int getOriginId() {
    return originId;
  }
  
  public String getFileIdentifier() {
    return fileIdentifier;
  }
  
  public void setFileIdentifier(String fileIdentifier) {
    this.fileIdentifier = fileIdentifier; this.fileIdentifierSet = true;
  }
  
  public byte[] getFileName() {
    return fileName;
  }
  
  public void setFileName(byte[] fileName) {
    this.fileName = fileName; this.fileNameSet = true;
  }
  
  public int getSize() {
    return size;
  }
  
  public void setSize(int size) {
    this.size = size; this.sizeSet = true;
  }
  
  public void setSizeText(byte[] sizeText) {
    this.sizeText = sizeText; this.sizeTextSet = true;
  }
  
  public byte[] getContentType() {
    return contentType;
  }
  
  public void setContentType(byte[] contentType) {
    this.contentType = contentType; this.contentTypeSet = true;
  }
  
  public long getSenderId() {
    return senderId;
  }
  
  public void setSenderId(long senderId) {
    this.senderId = senderId; this.senderIdSet = true;
  }
  
  public byte[] getEncryptionKey() {
    return encryptionKey;
  }
  
  public void setEncryptionKey(byte[] encryptionKey) {
    this.encryptionKey = encryptionKey; this.encryptionKeySet = true;
  }
  
  public byte[] getInitializationVector() {
    return initializationVector;
  }
  
  public void setInitializationVector(byte[] initializationVector) {
    this.initializationVector = initializationVector; this.initializationVectorSet = true;
  }
  
  public byte[] getHmacKey() {
    return hmacKey;
  }
  
  public void setHmacKey(byte[] hmacKey) {
    this.hmacKey = hmacKey; this.hmacKeySet = true;
  }
  
  public String getServer() {
    return server;
  }
  
  public void setServer(String server) {
    this.server = server; this.serverSet = true;
  }
  
  public int getServerPort() {
    return serverPort;
  }
  
  public void setServerPort(int serverPort) {
    this.serverPort = serverPort; this.serverPortSet = true;
  }
  
  /**
   * tag, hash, width and height have getters only; readFrom is the one place in this class that
   * assigns them, on tags 6496, 6504, 6512 and 6520.
   */
  public long getTag() {
    return tag;
  }
  
  public int getHash() {
    return hash;
  }
  
  public int getWidth() {
    return width;
  }
  
  public int getHeight() {
    return height;
  }
  
  public void setSynthetic(boolean synthetic) {
    this.synthetic = synthetic;
  }
  
  /**
   * Writes fields in ascending field-number order, from 1 up to 815; readFrom does not depend on
   * that order because it dispatches on each tag as it arrives. Each flagged field is checked on
   * its own, and what a null nested reference produces is decided by writeMessage. For example, a
   * new object after setEventType(3) goes through writeMessage for header, body, footer, owner and
   * details, and otherwise writes only one int32 at field 602.
   */
  @Override
  public final void writeTo(CodedOutputStream slf) throws IOException {
    if(statusSet) {
      slf.writeInt32(1, status);
    }
    slf.writeMessage(2, header);
    if(prioritySet) {
      slf.writeInt32(3, priority);
    }
    slf.writeMessage(4, body);
    slf.writeMessage(5, footer);
    if(nonceSet) {
      slf.writeBytes(6, nonce);
    }
    if(previewSet) {
      slf.writeBytes(7, preview);
    }
    if(ivSet) {
      slf.writeBytes(8, iv);
    }
    if(avatarSet) {
      slf.writeBytes(9, avatar);
    }
    if(activeSet) {
      slf.writeBool(10, active);
    }
    slf.writeMessage(11, owner);
    if(attachmentDataSet) {
      slf.writeBytes(12, attachmentData);
    }
    // Field numbers jump in blocks: 1-12, 101-112, 201, 301-317, 401-405, 501-505, 601-615, 701-708
    // and 801-815. A new field needs a number not used anywhere else in this method.
    if(pageSizeSet) {
      slf.writeInt32(101, pageSize);
    }
    if(pageLimitSet) {
      slf.writeInt32(102, pageLimit);
    }
    if(nicknameSet) {
      slf.writeString(103, nickname);
    }
    if(depthSet) {
      slf.writeInt32(104, depth);
    }
    if(indexSet) {
      slf.writeInt32(105, index);
    }
    if(subjectSet) {
      slf.writeString(106, subject);
    }
    if(totalSet) {
      slf.writeInt32(107, total);
    }
    if(verifiedSet) {
      slf.writeBool(108, verified);
    }
    if(cookieSet) {
      slf.writeBytes(109, cookie);
    }
    if(codeSet) {
      slf.writeString(110, code);
    }
    if(keyDataSet) {
      slf.writeBytes(111, keyData);
    }
    if(saltSet) {
      slf.writeBytes(112, salt);
    }
    if(tokenSet) {
      // Field 201 stands alone in its block; readFrom finds it at tag 1610 (201 × 8 + 2).
      slf.writeBytes(201, token);
    }
    if(qualitySet) {
      slf.writeInt32(301, quality);
    }
    if(labelSet) {
      slf.writeString(302, label);
    }
    if(attachmentSet) {
      slf.writeBytes(303, attachment);
    }
    if(sequenceSet) {
      slf.writeInt32(304, sequence);
    }
    if(startTimeSet) {
      slf.writeInt64(305, startTime);
    }
    if(endTimeSet) {
      slf.writeInt64(306, endTime);
    }
    if(retryCountSet) {
      slf.writeInt32(307, retryCount);
    }
    if(metadataSet) {
      slf.writeBytes(308, metadata);
    }
    if(extraDataSet) {
      slf.writeBytes(309, extraData);
    }
    if(thumbnailSet) {
      slf.writeBytes(310, thumbnail);
    }
    if(descriptionSet) {
      slf.writeString(311, description);
    }
    if(versionSet) {
      slf.writeInt32(312, version);
    }
    if(batchSizeSet) {
      slf.writeInt32(313, batchSize);
    }
    if(rateSet) {
      slf.writeInt32(314, rate);
    }
    if(digestSet) {
      slf.writeBytes(315, digest);
    }
    if(revisionSet) {
      slf.writeInt32(316, revision);
    }
    if(checksumSet) {
      slf.writeBytes(317, checksum);
    }
    if(modeSet) {
      slf.writeInt32(401, mode);
    }
    if(payloadSet) {
      slf.writeBytes(402, payload);
    }
    if(levelSet) {
      slf.writeInt32(403, level);
    }
    if(flagsSet) {
      slf.writeInt32(404, flags);
    }
    if(messageKeySet) {
      slf.writeString(405, messageKey);
    }
    if(weightSet) {
      slf.writeInt32(501, weight);
    }
    slf.writeMessage(502, details);
    if(titleSet) {
      slf.writeString(503, title);
    }
    if(signatureSet) {
      slf.writeBytes(504, signature);
    }
    if(enabledSet) {
      slf.writeBool(505, enabled);
    }
    if(categorySet) {
      slf.writeInt32(601, category);
    }
    if(eventTypeSet) {
      slf.writeInt32(602, eventType);
    }
    if(sipOutCalleeSet) {
      slf.writeString(603, sipOutCallee);
    }
    if(failureReasonSet) {
      slf.writeInt32(604, failureReason);
    }
    if(recordedSet) {
      slf.writeBool(605, recorded);
    }
    if(codecSet) {
      slf.writeString(606, codec);
    }
    if(sequenceNumberSet) {
      slf.writeInt32(607, sequenceNumber);
    }
    if(audioServerSet) {
      slf.writeString(608, audioServer);
    }
    if(audioServerPortSet) {
      slf.writeInt32(609, audioServerPort);
    }
    if(audioPeerSet) {
      slf.writeInt32(610, audioPeer);
    }
    if(senderPublicKeySet) {
      slf.writeBytes(611, senderPublicKey);
    }
    if(senderNonceSet) {
      slf.writeBytes(612, senderNonce);
    }
    if(senderSignatureSet) {
      slf.writeBytes(613, senderSignature);
    }
    if(keyIndexSet) {
      slf.writeInt32(614, keyIndex);
    }
    if(purposeSet) {
      slf.writeInt32(615, purpose);
    }
    // Apart from originId at 708, every field in the 700 block is a byte array written with
    // writeBytes.
    if(contentSet) {
      slf.writeBytes(701, content);
    }
    if(extraSet) {
      slf.writeBytes(702, extra);
    }
    if(ciphertextSet) {
      slf.writeBytes(703, ciphertext);
    }
    if(seedSet) {
      slf.writeBytes(704, seed);
    }
    if(paddingSet) {
      slf.writeBytes(705, padding);
    }
    if(trailerSet) {
      slf.writeBytes(706, trailer);
    }
    if(extensionSet) {
      slf.writeBytes(707, extension);
    }
    if(originIdSet) {
      slf.writeInt32(708, originId);
    }
    if(fileIdentifierSet) {
      slf.writeString(801, fileIdentifier);
    }
    if(fileNameSet) {
      slf.writeBytes(802, fileName);
    }
    if(sizeSet) {
      slf.writeInt32(803, size);
    }
    if(sizeTextSet) {
      slf.writeBytes(804, sizeText);
    }
    if(contentTypeSet) {
      slf.writeBytes(805, contentType);
    }
    if(senderIdSet) {
      slf.writeInt64(806, senderId);
    }
    if(encryptionKeySet) {
      slf.writeBytes(807, encryptionKey);
    }
    if(initializationVectorSet) {
      slf.writeBytes(808, initializationVector);
    }
    if(hmacKeySet) {
      slf.writeBytes(809, hmacKey);
    }
    if(serverSet) {
      slf.writeString(810, server);
    }
    if(serverPortSet) {
      slf.writeInt32(811, serverPort);
    }
    if(tagSet) {
      slf.writeInt64(812, tag);
    }
    if(hashSet) {
      slf.writeInt32(813, hash);
    }
    if(widthSet) {
      slf.writeInt32(814, width);
    }
    if(heightSet) {
      slf.writeInt32(815, height);
    }
  }
  
  /**
   * Reads tag after tag and overwrites the matching field each time, so a field that appears twice
   * keeps its last value. Fields absent from the input keep what this object held before,
   * including the 100 defaults and any earlier flags, because nothing is reset at the start;
   * reading into an object that already holds data therefore mixes old and new values. For
   * example, a field 3 carrying 7 changes priority from 100 to 7 and sets prioritySet, so a later
   * writeTo sends it back.
   */
  @Override
  public final void readFrom(CodedInputStream slf) throws IOException {
    // The loop has no count or length limit of its own; it ends only at tag 0 or when a read call
    // throws.
    while(true) {
      int tag = slf.readTag();
      switch(tag) {
        // Tag 0 is the only normal exit; every other value, listed or not, keeps the loop going.
        case 0: return;
        // Each case value is the field number times eight plus the wire type, 0 for int32, int64
        // and bool and 2 for strings, bytes and nested messages. Here status gives 1 × 8 + 0 = 8,
        // and header below gives 2 × 8 + 2 = 18.
        case 8: {
          this.status = slf.readInt32();
          this.statusSet = true;
          break;
        }
        case 18: {
          // A new BlobMessage is built before readMessage fills it, so a header set earlier is
          // dropped rather than updated, and a repeated field 2 keeps only its last copy.
          this.header = new BlobMessage();
          slf.readMessage(this.header);
          break;
        }
        case 24: {
          this.priority = slf.readInt32();
          this.prioritySet = true;
          break;
        }
        case 34: {
          this.body = new Endpoint();
          slf.readMessage(this.body);
          break;
        }
        case 42: {
          this.footer = new Handle();
          slf.readMessage(this.footer);
          break;
        }
        case 50: {
          // nonceSet turns true even for a zero-length value, so a later writeTo sends field 6
          // again.
          this.nonce = slf.readBytes();
          this.nonceSet = true;
          break;
        }
        case 58: {
          this.preview = slf.readBytes();
          this.previewSet = true;
          break;
        }
        case 66: {
          this.iv = slf.readBytes();
          this.ivSet = true;
          break;
        }
        case 74: {
          this.avatar = slf.readBytes();
          this.avatarSet = true;
          break;
        }
        case 80: {
          this.active = slf.readBool();
          this.activeSet = true;
          break;
        }
        // Field 11 as a nested message gives 11 × 8 + 2 = 90, read into a fresh Handle just as
        // footer is at tag 42.
        case 90: {
          this.owner = new Handle();
          slf.readMessage(this.owner);
          break;
        }
        case 98: {
          this.attachmentData = slf.readBytes();
          this.attachmentDataSet = true;
          break;
        }
        // 101 × 8 = 808: each jump of 100 in field numbers becomes a jump of 800 in tags, so 201
        // gives 1610 with wire type 2 and 301 gives 2408 with wire type 0.
        case 808: {
          this.pageSize = slf.readInt32();
          this.pageSizeSet = true;
          break;
        }
        case 816: {
          this.pageLimit = slf.readInt32();
          this.pageLimitSet = true;
          break;
        }
        // 103 × 8 + 2 = 826: strings read with readString share wire type 2 with byte arrays.
        case 826: {
          this.nickname = slf.readString();
          this.nicknameSet = true;
          break;
        }
        case 832: {
          this.depth = slf.readInt32();
          this.depthSet = true;
          break;
        }
        case 840: {
          this.index = slf.readInt32();
          this.indexSet = true;
          break;
        }
        case 850: {
          this.subject = slf.readString();
          this.subjectSet = true;
          break;
        }
        case 856: {
          this.total = slf.readInt32();
          this.totalSet = true;
          break;
        }
        case 864: {
          this.verified = slf.readBool();
          this.verifiedSet = true;
          break;
        }
        case 874: {
          this.cookie = slf.readBytes();
          this.cookieSet = true;
          break;
        }
        case 882: {
          this.code = slf.readString();
          this.codeSet = true;
          break;
        }
        case 890: {
          this.keyData = slf.readBytes();
          this.keyDataSet = true;
          break;
        }
        case 898: {
          this.salt = slf.readBytes();
          this.saltSet = true;
          break;
        }
        case 1610: {
          this.token = slf.readBytes();
          this.tokenSet = true;
          break;
        }
        case 2408: {
          this.quality = slf.readInt32();
          this.qualitySet = true;
          break;
        }
        case 2418: {
          this.label = slf.readString();
          this.labelSet = true;
          break;
        }
        case 2426: {
          this.attachment = slf.readBytes();
          this.attachmentSet = true;
          break;
        }
        case 2432: {
          this.sequence = slf.readInt32();
          this.sequenceSet = true;
          break;
        }
        // 305 × 8 = 2440; readInt64 matches the writeInt64 used for field 305, so the full long
        // comes back.
        case 2440: {
          this.startTime = slf.readInt64();
          this.startTimeSet = true;
          break;
        }
        case 2448: {
          this.endTime = slf.readInt64();
          this.endTimeSet = true;
          break;
        }
        case 2456: {
          this.retryCount = slf.readInt32();
          this.retryCountSet = true;
          break;
        }
        case 2466: {
          this.metadata = slf.readBytes();
          this.metadataSet = true;
          break;
        }
        case 2474: {
          this.extraData = slf.readBytes();
          this.extraDataSet = true;
          break;
        }
        case 2482: {
          this.thumbnail = slf.readBytes();
          this.thumbnailSet = true;
          break;
        }
        case 2490: {
          this.description = slf.readString();
          this.descriptionSet = true;
          break;
        }
        case 2496: {
          this.version = slf.readInt32();
          this.versionSet = true;
          break;
        }
        case 2504: {
          this.batchSize = slf.readInt32();
          this.batchSizeSet = true;
          break;
        }
        case 2512: {
          this.rate = slf.readInt32();
          this.rateSet = true;
          break;
        }
        case 2522: {
          this.digest = slf.readBytes();
          this.digestSet = true;
          break;
        }
        case 2528: {
          this.revision = slf.readInt32();
          this.revisionSet = true;
          break;
        }
        case 2538: {
          this.checksum = slf.readBytes();
          this.checksumSet = true;
          break;
        }
        // 401 × 8 = 3208; reading field 401 replaces the 100 default in mode and sets modeSet, so
        // a later writeTo echoes the value.
        case 3208: {
          this.mode = slf.readInt32();
          this.modeSet = true;
          break;
        }
        case 3218: {
          this.payload = slf.readBytes();
          this.payloadSet = true;
          break;
        }
        case 3224: {
          this.level = slf.readInt32();
          this.levelSet = true;
          break;
        }
        case 3232: {
          this.flags = slf.readInt32();
          this.flagsSet = true;
          break;
        }
        // 405 × 8 + 2 = 3242; messageKey is the only string in the 400 block.
        case 3242: {
          this.messageKey = slf.readString();
          this.messageKeySet = true;
          break;
        }
        case 4008: {
          this.weight = slf.readInt32();
          this.weightSet = true;
          break;
        }
        case 4018: {
          // Rebuilt from scratch on every tag 4018 (502 × 8 + 2), as with the other nested
          // messages.
          this.details = new LeaveRequest();
          slf.readMessage(this.details);
          break;
        }
        case 4026: {
          this.title = slf.readString();
          this.titleSet = true;
          break;
        }
        case 4034: {
          this.signature = slf.readBytes();
          this.signatureSet = true;
          break;
        }
        // 505 × 8 = 4040 for enabled, the last field of the 500 block; title and signature before
        // it use wire type 2 at 4026 and 4034.
        case 4040: {
          this.enabled = slf.readBool();
          this.enabledSet = true;
          break;
        }
        // The 600 block starts at 601 × 8 = 4808; category and eventType are int32s, so their wire
        // type adds 0.
        case 4808: {
          this.category = slf.readInt32();
          this.categorySet = true;
          break;
        }
        case 4816: {
          this.eventType = slf.readInt32();
          this.eventTypeSet = true;
          break;
        }
        case 4826: {
          this.sipOutCallee = slf.readString();
          this.sipOutCalleeSet = true;
          break;
        }
        // 604 × 8 = 4832; this case is what makes hasFailureReason report true for received data.
        case 4832: {
          this.failureReason = slf.readInt32();
          this.failureReasonSet = true;
          break;
        }
        case 4840: {
          this.recorded = slf.readBool();
          this.recordedSet = true;
          break;
        }
        case 4850: {
          this.codec = slf.readString();
          this.codecSet = true;
          break;
        }
        case 4856: {
          this.sequenceNumber = slf.readInt32();
          this.sequenceNumberSet = true;
          break;
        }
        case 4866: {
          this.audioServer = slf.readString();
          this.audioServerSet = true;
          break;
        }
        case 4872: {
          this.audioServerPort = slf.readInt32();
          this.audioServerPortSet = true;
          break;
        }
        case 4880: {
          this.audioPeer = slf.readInt32();
          this.audioPeerSet = true;
          break;
        }
        case 4890: {
          this.senderPublicKey = slf.readBytes();
          this.senderPublicKeySet = true;
          break;
        }
        case 4898: {
          this.senderNonce = slf.readBytes();
          this.senderNonceSet = true;
          break;
        }
        case 4906: {
          this.senderSignature = slf.readBytes();
          this.senderSignatureSet = true;
          break;
        }
        case 4912: {
          this.keyIndex = slf.readInt32();
          this.keyIndexSet = true;
          break;
        }
        case 4920: {
          this.purpose = slf.readInt32();
          this.purposeSet = true;
          break;
        }
        // Tags 5610 to 5658 step by 8 because fields 701 to 707 are all length-delimited: 701 × 8
        // + 2 = 5610 and 707 × 8 + 2 = 5658.
        case 5610: {
          this.content = slf.readBytes();
          this.contentSet = true;
          break;
        }
        case 5618: {
          this.extra = slf.readBytes();
          this.extraSet = true;
          break;
        }
        case 5626: {
          this.ciphertext = slf.readBytes();
          this.ciphertextSet = true;
          break;
        }
        case 5634: {
          this.seed = slf.readBytes();
          this.seedSet = true;
          break;
        }
        case 5642: {
          this.padding = slf.readBytes();
          this.paddingSet = true;
          break;
        }
        case 5650: {
          this.trailer = slf.readBytes();
          this.trailerSet = true;
          break;
        }
        case 5658: {
          this.extension = slf.readBytes();
          this.extensionSet = true;
          break;
        }
        // originId is an int32 at field 708, so its tag is 708 × 8 + 0 = 5664.
        case 5664: {
          this.originId = slf.readInt32();
          this.originIdSet = true;
          break;
        }
        // 801 × 8 + 2 = 6410 for the fileIdentifier string; the file block ends at tag 6520, which
        // is height's 815 × 8 + 0.
        case 6410: {
          this.fileIdentifier = slf.readString();
          this.fileIdentifierSet = true;
          break;
        }
        case 6418: {
          this.fileName = slf.readBytes();
          this.fileNameSet = true;
          break;
        }
        case 6424: {
          this.size = slf.readInt32();
          this.sizeSet = true;
          break;
        }
        case 6434: {
          this.sizeText = slf.readBytes();
          this.sizeTextSet = true;
          break;
        }
        case 6442: {
          this.contentType = slf.readBytes();
          this.contentTypeSet = true;
          break;
        }
        case 6448: {
          this.senderId = slf.readInt64();
          this.senderIdSet = true;
          break;
        }
        case 6458: {
          this.encryptionKey = slf.readBytes();
          this.encryptionKeySet = true;
          break;
        }
        case 6466: {
          this.initializationVector = slf.readBytes();
          this.initializationVectorSet = true;
          break;
        }
        case 6474: {
          this.hmacKey = slf.readBytes();
          this.hmacKeySet = true;
          break;
        }
        case 6482: {
          this.server = slf.readString();
          this.serverSet = true;
          break;
        }
        case 6488: {
          this.serverPort = slf.readInt32();
          this.serverPortSet = true;
          break;
        }
        // 812 × 8 = 6496. The explicit this. is what separates the long field tag from the int
        // loop variable tag that holds the wire tag just read.
        case 6496: {
          this.tag = slf.readInt64();
          this.tagSet = true;
          break;
        }
        case 6504: {
          this.hash = slf.readInt32();
          this.hashSet = true;
          break;
        }
        case 6512: {
          this.width = slf.readInt32();
          this.widthSet = true;
          break;
        }
        case 6520: {
          this.height = slf.readInt32();
          this.heightSet = true;
          break;
        }
        // Any tag not listed, including a known field number arriving with another wire type
        // (field 1 as 10 instead of 8, say), goes to skipField and leaves this object unchanged.
        default: {
          slf.skipField(tag);
          break;
        }
      }
    }
  }
}
