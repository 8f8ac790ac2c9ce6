/*
 * Holds optional configuration values (text, integers, a flag, two timestamps and several byte
 * arrays), each paired with a has-flag, and serializes them as field numbers 2 to 28. Setters
 * store a value and raise its flag. writeTo emits exactly the flagged fields in ascending number,
 * and readFrom fills them back from the matching tags, overwriting on repeats and skipping unknown
 * ones. Revision, mode, version and level start at 1 rather than 0, so getRevision, getMode and
 * getLevel report 1 for an absent value while writeTo still leaves those fields out.
 */
package com.evralin.messages;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class Settings2 implements Writable {

  protected String description;
  protected long createdAt;
  protected byte[] preview;
  protected boolean hasPreview;
  protected byte[] thumbnail;
  protected boolean hasThumbnail;
  protected byte[] icon;
  protected boolean hasIcon;
  protected int maxRetries;
  protected boolean hasMaxRetries;
  protected boolean hasHeader;
  protected byte[] footer;
  protected boolean hasFooter;
  protected long updatedAt;
  protected boolean hasCreatedAt;
  /**
   * Defaults to 1, so getRevision returns 1 on a fresh object, yet field 16 is written only after
   * setRevision or a tag-128 read sets hasRevision.
   */
  protected int revision = 1;
  protected boolean hasRevision;
  protected int timeout;
  protected boolean hasTimeout;
  protected int limit;
  protected boolean hasLimit;
  protected String host;
  protected boolean hasHost;
  protected boolean hasUpdatedAt;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected boolean hasDisplayName;
  protected int priority;
  protected String owner;
  protected boolean hasOwner;
  protected String displayName;
  /**
   * Written as field 7 when hasRank is true, which readFrom sets on tag 56 (7 * 8 + 0).
   */
  protected int rank;
  protected boolean hasRank;
  protected int count;
  protected boolean hasCount;
  protected byte[] header;
  protected boolean hasPriority;
  protected boolean hasDescription;
  /**
   * Same rule as revision: getMode gives 1 until it is set, and field 15 stays off the stream
   * while hasMode is false.
   */
  protected int mode = 1;
  protected boolean hasMode;
  protected int weight;
  protected boolean hasWeight;
  /**
   * Starts at 1 and goes out as field 5 once hasVersion is true; readFrom raises that flag on tag
   * 40.
   */
  protected int version = 1;
  protected boolean hasVersion;
  /**
   * Defaults to 1 like revision and mode; setLevel(1) differs from the default only in that it
   * makes writeTo emit field 6.
   */
  protected int level = 1;
  protected boolean hasLevel;
  protected byte[] salt;
  protected boolean hasSalt;
  protected byte[] checksum;
  protected boolean hasChecksum;
  protected String locale;
  protected boolean hasLocale;
  protected String category;
  protected boolean hasCategory;

  public String getDisplayName() {
    return displayName;
  }

  /**
   * Sets the value and marks field 2 present; a null passed here is still flagged and later handed
   * to writeString.
   */
  public void setDisplayName(String value) {
    displayName = value;
    hasDisplayName = true;
  }

  public int getPriority() {
    return priority;
  }

  public void setPriority(int value) {
    priority = value;
    hasPriority = true;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String value) {
    description = value;
    hasDescription = true;
  }

  public int getLevel() {
    return level;
  }

  public void setLevel(int value) {
    level = value;
    hasLevel = true;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String value) {
    category = value;
    hasCategory = true;
  }

  public int getCount() {
    return count;
  }

  public void setCount(int value) {
    count = value;
    hasCount = true;
  }

  public byte[] getHeader() {
    return header;
  }

  /**
   * The array is stored by reference, so later changes by the caller show up in what writeTo
   * emits.
   */
  public void setHeader(byte[] value) {
    header = value;
    hasHeader = true;
  }

  public byte[] getFooter() {
    return footer;
  }

  public void setFooter(byte[] value) {
    footer = value;
    hasFooter = true;
  }

  public byte[] getPreview() {
    return preview;
  }

  public void setPreview(byte[] value) {
    preview = value;
    hasPreview = true;
  }

  public long getCreatedAt() {
    return createdAt;
  }

  /**
   * Any long is stored, zero and negatives included, and the flag makes writeTo emit field 13 even
   * for 0.
   */
  public void setCreatedAt(long value) {
    createdAt = value;
    hasCreatedAt = true;
  }

  /**
   * Only createdAt, updatedAt, thumbnail and locale expose their flag; for the other fields a 0,
   * false or null result cannot show whether the value was present.
   */
  public boolean hasCreatedAt() {
    return hasCreatedAt;
  }

  public long getUpdatedAt() {
    return updatedAt;
  }

  public void setUpdatedAt(long value) {
    updatedAt = value;
    hasUpdatedAt = true;
  }

  public boolean hasUpdatedAt() {
    return hasUpdatedAt;
  }

  public int getMode() {
    return mode;
  }

  public void setMode(int value) {
    mode = value;
    hasMode = true;
  }

  public int getRevision() {
    return revision;
  }

  public void setRevision(int value) {
    revision = value;
    hasRevision = true;
  }

  public String getOwner() {
    return owner;
  }

  public void setOwner(String value) {
    owner = value;
    hasOwner = true;
  }

  public String getHost() {
    return host;
  }

  public void setHost(String value) {
    host = value;
    hasHost = true;
  }

  public int getMaxRetries() {
    return maxRetries;
  }

  public void setMaxRetries(int value) {
    maxRetries = value;
    hasMaxRetries = true;
  }

  public int getTimeout() {
    return timeout;
  }

  /**
   * Stores the int unchecked, so a negative timeout passes through to writeInt32 as field 20.
   */
  public void setTimeout(int value) {
    timeout = value;
    hasTimeout = true;
  }

  public int getLimit() {
    return limit;
  }

  public void setLimit(int value) {
    limit = value;
    hasLimit = true;
  }

  public int getWeight() {
    return weight;
  }

  public void setWeight(int value) {
    weight = value;
    hasWeight = true;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean value) {
    enabled = value;
    hasEnabled = true;
  }

  public byte[] getThumbnail() {
    return thumbnail;
  }

  public void setThumbnail(byte[] value) {
    thumbnail = value;
    hasThumbnail = true;
  }

  public boolean hasThumbnail() {
    return hasThumbnail;
  }

  public byte[] getIcon() {
    return icon;
  }

  public void setIcon(byte[] value) {
    icon = value;
    hasIcon = true;
  }

  public byte[] getSalt() {
    return salt;
  }

  public void setSalt(byte[] value) {
    salt = value;
    hasSalt = true;
  }

  public byte[] getChecksum() {
    return checksum;
  }

  public void setChecksum(byte[] value) {
    checksum = value;
    hasChecksum = true;
  }

  public String getLocale() {
    return locale;
  }

  public void setLocale(String value) {
    locale = value;
    hasLocale = true;
  }

  public boolean hasLocale() {
    return hasLocale;
  }

  /**
   * Each field is gated on its flag rather than its value, so assigning a protected field directly
   * without its setter leaves it out of the output.
   */
  @Override
  public final void writeTo(CodedOutputStream out) throws IOException {
    if (hasDisplayName) {
      out.writeString(2, displayName);
    }
    if (hasPriority) {
      out.writeInt32(3, priority);
    }
    if (hasDescription) {
      out.writeString(4, description);
    }
    if (hasVersion) {
      out.writeInt32(5, version);
    }
    if (hasLevel) {
      out.writeInt32(6, level);
    }
    if (hasRank) {
      out.writeInt32(7, rank);
    }
    if (hasCategory) {
      out.writeString(8, category);
    }
    if (hasCount) {
      out.writeInt32(9, count);
    }
    if (hasHeader) {
      out.writeBytes(10, header);
    }
    if (hasFooter) {
      out.writeBytes(11, footer);
    }
    if (hasPreview) {
      out.writeBytes(12, preview);
    }
    if (hasCreatedAt) {
      out.writeInt64(13, createdAt);
    }
    if (hasUpdatedAt) {
      out.writeInt64(14, updatedAt);
    }
    if (hasMode) {
      out.writeInt32(15, mode);
    }
    if (hasRevision) {
      out.writeInt32(16, revision);
    }
    if (hasOwner) {
      out.writeString(17, owner);
    }
    if (hasHost) {
      out.writeString(18, host);
    }
    if (hasMaxRetries) {
      out.writeInt32(19, maxRetries);
    }
    if (hasTimeout) {
      out.writeInt32(20, timeout);
    }
    if (hasLimit) {
      out.writeInt32(21, limit);
    }
    if (hasWeight) {
      out.writeInt32(22, weight);
    }
    if (hasEnabled) {
      out.writeBool(23, enabled);
    }
    if (hasThumbnail) {
      out.writeBytes(24, thumbnail);
    }
    if (hasIcon) {
      out.writeBytes(25, icon);
    }
    if (hasSalt) {
      out.writeBytes(26, salt);
    }
    if (hasChecksum) {
      out.writeBytes(27, checksum);
    }
    if (hasLocale) {
      out.writeString(28, locale);

    }
  }

  @Override
  public final void readFrom(CodedInputStream in) throws IOException {

    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          // End of input stream.
          return;
        // Labels are field number * 8 plus a wire code, 0 for int32, int64 and bool and 2 for
        // strings and bytes: displayName is 2 * 8 + 2 = 18, and priority is 3 * 8 + 0 = 24.
        case 18: {
          displayName = in.readString();
          hasDisplayName = true;
          break;
        }
        case 24: {
          priority = in.readInt32();
          hasPriority = true;
          break;
        }
        case 34: {
          description = in.readString();
          hasDescription = true;
          break;
        }
        // Tag 40 (5 * 8 + 0) replaces version's default of 1, so a stream carrying version 0
        // leaves it at 0 with hasVersion true.
        case 40: {
          version = in.readInt32();
          hasVersion = true;
          break;
        }
        case 48: {
          level = in.readInt32();
          hasLevel = true;
          break;
        }
        case 56: {
          rank = in.readInt32();
          hasRank = true;
          break;
        }
        case 66: {
          category = in.readString();
          hasCategory = true;
          break;
        }
        // Count, field 9, is 9 * 8 + 0 = 72; a second count entry replaces the first.
        case 72: {
          count = in.readInt32();
          hasCount = true;
          break;
        }
        case 82: {
          header = in.readBytes();
          hasHeader = true;
          break;
        }
        case 90: {
          footer = in.readBytes();
          hasFooter = true;
          break;
        }
        case 98: {
          preview = in.readBytes();
          hasPreview = true;
          break;
        }
        case 104: {
          createdAt = in.readInt64();
          hasCreatedAt = true;
          break;
        }
        case 112: {
          updatedAt = in.readInt64();
          hasUpdatedAt = true;
          break;
        }
        // A mode read from the stream overwrites its default of 1, including with 0.
        case 120: {
          mode = in.readInt32();
          hasMode = true;
          break;
        }
        // Past field 15 the labels exceed 127: 128 is 16 * 8 + 0, and owner's 138 is 17 * 8 + 2.
        case 128: {
          revision = in.readInt32();
          hasRevision = true;
          break;
        }
        case 138: {
          owner = in.readString();
          hasOwner = true;
          break;
        }
        case 146: {
          host = in.readString();
          hasHost = true;
          break;
        }
        // Labels step by 8 per field, shifted by the wire code: host is 18 * 8 + 2 = 146,
        // maxRetries is 19 * 8 + 0 = 152.
        case 152: {
          maxRetries = in.readInt32();
          hasMaxRetries = true;
          break;
        }
        case 160: {
          timeout = in.readInt32();
          hasTimeout = true;
          break;
        }
        case 168: {
          limit = in.readInt32();
          hasLimit = true;
          break;
        }
        case 176: {
          weight = in.readInt32();
          hasWeight = true;
          break;
        }
        // Enabled uses wire code 0 like the integers: 23 * 8 + 0 = 184.
        case 184: {
          enabled = in.readBool();
          hasEnabled = true;
          break;
        }
        // 194 is 24 * 8 + 2. The array from readBytes is kept as is, so getThumbnail returns that
        // same array.
        case 194: {
          thumbnail = in.readBytes();
          hasThumbnail = true;
          break;
        }
        case 202: {
          icon = in.readBytes();
          hasIcon = true;
          break;
        }
        case 210: {
          salt = in.readBytes();
          hasSalt = true;
          break;
        }
        case 218: {
          checksum = in.readBytes();
          hasChecksum = true;
          break;
        }
        // Locale is the highest field, at 28 * 8 + 2 = 226; a field 29 or above falls to the
        // default branch.
        case 226: {
          locale = in.readString();
          hasLocale = true;
          break;
        }
        // Skipping leaves every flag and value untouched, so unknown or mis-typed fields neither
        // fail the read nor change state.
        default: {
          in.skipField(tag);
          break;
        }
      }
    }
  }

}
