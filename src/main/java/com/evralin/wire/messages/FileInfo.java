/*
 * Wire message describing one file through eight optional fields numbered 1 to 8. Each setter
 * pairs its value with a set flag; writeTo emits only flagged fields, in ascending field order,
 * and readFrom sets the flag for every field it decodes, so a field's presence survives a round
 * trip even when its value is 0 or empty. parseFrom and toByteArray route both directions through
 * Serializer.
 */
package com.evralin.wire.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Serializer;
import com.talvora.stream.Writable;

import java.io.IOException;

public class FileInfo implements Writable {

  protected String name;
  protected boolean nameSet;
  protected long lastModified;
  protected boolean lastModifiedSet;
  protected long size;
  protected boolean sizeSet;
  protected boolean filenameSet;
  protected String filename;
  protected String path;
  protected boolean pathSet;
  protected byte[] thumbnail;
  protected boolean thumbnailSet;
  protected byte[] checksum;
  protected boolean checksumSet;
  protected boolean descriptionSet;
  protected String description;

  public FileInfo() {
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
    this.nameSet = true;
  }

  public long getLastModified() {
    return lastModified;
  }

  /**
   * Setting lastModified to 0 still marks it present, so it is written; only fields never set are
   * omitted.
   */
  public void setLastModified(long lastModified) {
    this.lastModified = lastModified;
    this.lastModifiedSet = true;
  }

  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
    this.sizeSet = true;
  }

  public String getFilename() {
    return filename;
  }

  public void setFilename(String filename) {
    this.filename = filename;
    this.filenameSet = true;
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
    this.pathSet = true;
  }

  public byte[] getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(byte[] thumbnail) {
    this.thumbnail = thumbnail;
    this.thumbnailSet = true;
  }

  public byte[] getChecksum() {
    return checksum;
  }

  public void setChecksum(byte[] checksum) {
    this.checksum = checksum;
    this.checksumSet = true;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
    this.descriptionSet = true;
  }

  /**
   * A value set twice is written once, with the latest value, since each field has a single slot.
   */
  @Override
  public final void writeTo(final CodedOutputStream stream) throws IOException {
    if (nameSet) {
      stream.writeString(1, name);
    }
    if (lastModifiedSet) {
      stream.writeInt64(2, lastModified);
    }
    if (sizeSet) {
      stream.writeInt64(3, size);
    }
    if (filenameSet) {
      stream.writeString(4, filename);
    }
    if (pathSet) {
      stream.writeString(5, path);
    }
    if (thumbnailSet) {
      stream.writeBytes(6, thumbnail);
    }
    if (checksumSet) {
      stream.writeBytes(7, checksum);
    }
    if (descriptionSet) {
      stream.writeString(8, description);
    }
  }

  @Override
  public final void readFrom(CodedInputStream stream) throws IOException {
    while (true) {
      int tag = stream.readTag();
      switch (tag) {
        // Tag 0 ends the read; an unknown tag falls to the default branch and its content is
        // dropped.
        case 0:
          return;
        case 0x0a:
          this.name = stream.readString();
          this.nameSet = true;
          break;
        // Tags are field << 3 | wire type: 0x10 and 0x18 carry the two longs of fields 2 and 3
        // with wire type 0, while the strings and byte arrays use wire type 2, e.g. 0x42 = (8 <<
        // 3) | 2 for description.
        case 0x10:
          this.lastModified = stream.readInt64();
          this.lastModifiedSet = true;
          break;
        case 0x18:
          this.size = stream.readInt64();
          this.sizeSet = true;
          break;
        case 0x22:
          this.filename = stream.readString();
          this.filenameSet = true;
          break;
        case 0x2a:
          this.path = stream.readString();
          this.pathSet = true;
          break;
        case 0x32:
          this.thumbnail = stream.readBytes();
          this.thumbnailSet = true;
          break;
        case 0x3a:
          this.checksum = stream.readBytes();
          this.checksumSet = true;
          break;
        case 0x42:
          this.description = stream.readString();
          this.descriptionSet = true;
          break;
        default:
          stream.skipField(tag);
      }
    }
  }

  public static FileInfo parseFrom(final byte[] data) {
    FileInfo m = new FileInfo();
    Serializer.parseFrom(data, m);
    return m;
  }

  /**
   * A freshly built FileInfo has no flags set, so writeTo contributes no fields here.
   */
  public byte[] toByteArray() {
    return Serializer.toBytes(this);
  }
}
