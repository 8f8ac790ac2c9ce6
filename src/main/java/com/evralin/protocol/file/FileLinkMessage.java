/*
 * Carries a file link on the wire. The uploader fills the fields through the setters and calls
 * toByteArray, which hands the object to Serializer so that writeTo emits fields 1 to 7. The
 * receiver calls parseFrom, which makes an empty object and lets Serializer drive readFrom to fill
 * it. writeTo and readFrom must agree on field numbers and types, because readFrom matches each
 * field only by its tag. Fields missing from the input keep their defaults: null for the strings
 * and arrays, 0 for the longs.
 */
package com.evralin.protocol.file;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Payload of a version 120 file transfer message: where the uploaded file lies on the file server
 * and how to decrypt it. The uploader builds it and the receiver turns it into a file link entry.
 * Null strings and byte arrays are not written.
 */
public class FileLinkMessage implements Writable {

  /**
   * Field numbers follow the declaration order: transferId is field 1 and randomIv is field 7.
   */
  protected String transferId;
  protected long transferToken;
  protected long transferSize;
  protected String filename;
  protected String contentType;
  protected byte[] fileUuid;
  protected byte[] randomIv;

  public static FileLinkMessage parseFrom(final byte[] bytes) {
    FileLinkMessage message = new FileLinkMessage();
    Serializer.parseFrom(bytes, message);
    return message;
  }

  public byte[] toByteArray() {
    return Serializer.toBytes(this);
  }

  public String getTransferId() {
    return transferId;
  }

  public void setTransferId(final String transferId) {
    this.transferId = transferId;
  }

  public long getTransferToken() {
    return transferToken;
  }

  public void setTransferToken(final long transferToken) {
    this.transferToken = transferToken;
  }

  public long getTransferSize() {
    return transferSize;
  }

  public void setTransferSize(final long transferSize) {
    this.transferSize = transferSize;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(final String filename) {
    this.filename = filename;
  }

  public String getContentType() {
    return contentType;
  }

  public void setContentType(final String contentType) {
    this.contentType = contentType;
  }

  public byte[] getFileUuid() {
    return fileUuid;
  }

  public void setFileUuid(final byte[] fileUuid) {
    this.fileUuid = fileUuid;
  }

  public byte[] getRandomIv() {
    return randomIv;
  }

  public void setRandomIv(final byte[] randomIv) {
    this.randomIv = randomIv;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeString(1, transferId);
    out.writeInt64(2, transferToken);
    out.writeInt64(3, transferSize);
    out.writeString(4, filename);
    out.writeString(5, contentType);
    out.writeBytes(6, fileUuid);
    out.writeBytes(7, randomIv);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      // Each tag pairs a field number from writeTo with its value type, as the field number times
      // eight plus the type. String field 1 gives 10, int64 field 2 gives 16, and bytes field 7
      // gives 58. A tag of 0 ends the loop.
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        case 10:
          transferId = in.readString();
          break;
        case 16:
          transferToken = in.readInt64();
          break;
        case 24:
          transferSize = in.readInt64();
          break;
        case 34:
          filename = in.readString();
          break;
        case 42:
          contentType = in.readString();
          break;
        case 50:
          fileUuid = in.readBytes();
          break;
        case 58:
          randomIv = in.readBytes();
          break;
        default:
          // Unknown fields are skipped rather than rejected, so input that carries extra fields
          // still parses.
          in.skipField(tag);
          break;
      }
    }
  }
}
