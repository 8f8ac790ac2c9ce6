/*
 * Serializes file transfer details as six numbered fields in a fixed order. Setters and readFrom
 * both raise a field's Set flag. A parsed instance therefore writes back exactly the fields that
 * arrived, and a built one writes only those that were set. parse builds an instance from bytes
 * through Serializer, and description is the only field with a getter.
 */
package com.evralin.metadata.info;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.IOException;

/**
 * File details carried as the payload of a file transfer event: the file id, the remote id, the
 * thumbnail, the file name, the content type and the description. Each field has a Set flag, and
 * writeTo emits a field only when its flag is true.
 */
public class TransferInfo implements Writable {

  protected String remoteId;
  protected boolean remoteIdSet;
  protected long senderId;
  /**
   * senderId is the only varint field (field 2, int64); the others are strings or bytes.
   */
  protected boolean senderIdSet;
  protected byte[] thumbnail;
  protected boolean thumbnailSet;
  protected String path;
  protected boolean pathSet;
  protected String contentType;
  protected boolean contentTypeSet;
  protected String description;
  protected boolean descriptionSet;

  public TransferInfo() {
  }

  public void setRemoteId(String remoteId) {
    this.remoteId = remoteId;
    // The flag is raised whatever value is passed; only never calling the setter keeps field 1
    // out.
    this.remoteIdSet = true;
  }

  public void setSenderId(long senderId) {
    this.senderId = senderId;
    this.senderIdSet = true;
  }

  public void setThumbnail(byte[] thumbnail) {
    this.thumbnail = thumbnail;
    this.thumbnailSet = true;
  }

  public void setPath(String path) {
    this.path = path;
    this.pathSet = true;
  }

  public void setContentType(String contentType) {
    this.contentType = contentType;
    this.contentTypeSet = true;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
    this.descriptionSet = true;
  }

  @Override
  public final void writeTo(final CodedOutputStream stream) throws IOException {
    if (remoteIdSet) {
      stream.writeString(1, remoteId);
    }
    if (senderIdSet) {
      // Example: setSenderId(0) writes field 2 with value 0, while a fresh instance writes nothing
      // at all.
      stream.writeInt64(2, senderId);
    }
    if (thumbnailSet) {
      stream.writeBytes(3, thumbnail);
    }
    if (pathSet) {
      stream.writeString(4, path);
    }
    if (contentTypeSet) {
      stream.writeString(5, contentType);
    }
    if (descriptionSet) {
      stream.writeString(6, description);
    }
  }

  @Override
  public final void readFrom(CodedInputStream stream) throws IOException {
    // Reads until readTag returns 0; fields may arrive in any order, and a repeated field
    // overwrites the earlier value.
    while (true) {
      int tag = stream.readTag();
      // Tag = (field << 3) | wire type: 0x10 is field 2 as a varint, the rest are length-delimited.
      switch (tag) {
        case 0:
          return;
        case 0x0a:
          this.remoteId = stream.readString();
          this.remoteIdSet = true;
          break;
        case 0x10:
          this.senderId = stream.readInt64();
          this.senderIdSet = true;
          break;
        case 0x1a:
          this.thumbnail = stream.readBytes();
          this.thumbnailSet = true;
          break;
        case 0x22:
          this.path = stream.readString();
          this.pathSet = true;
          break;
        case 0x2a:
          this.contentType = stream.readString();
          this.contentTypeSet = true;
          break;
        case 0x32:
          this.description = stream.readString();
          this.descriptionSet = true;
          break;
        default:
          // Skipping unknown tags lets data with extra fields still parse.
          stream.skipField(tag);
      }
    }
  }

  /**
   * Declares no IOException; the result holds only the fields that were present in data.
   */
  public static TransferInfo parse(final byte[] data) {
    TransferInfo m = new TransferInfo();
    Serializer.parseFrom(data, m);
    return m;
  }
}
