/*
 * Holds one byte array as field 1 and adds byte-array helpers around the stream methods. parseFrom
 * builds a new message and lets Serializer fill it, and toByteArray hands this object to
 * Serializer.
 */
package com.evralin.protocol.file;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Payload of a version 121 file transfer message: the uploader's final chained hash of the file,
 * which the receiver compares with the hash of the data it downloaded.
 */
public class FileHashMessage implements Writable {

  protected byte[] fileHash;

  /**
   * Returns a new instance on each call, so the result shares no state with earlier parses.
   */
  public static FileHashMessage parseFrom(final byte[] bytes) {
    FileHashMessage message = new FileHashMessage();
    Serializer.parseFrom(bytes, message);
    return message;
  }

  public byte[] toByteArray() {
    return Serializer.toBytes(this);
  }

  public byte[] getFileHash() {
    return fileHash;
  }

  public void setFileHash(final byte[] fileHash) {
    this.fileHash = fileHash;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    out.writeBytes(1, fileHash);
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        // Tag 10 is field 1 length-delimited. A repeated field keeps the last hash read.
        case 10:
          fileHash = in.readBytes();
          break;
        default:
          in.skipField(tag);
          break;
      }
    }
  }
}
