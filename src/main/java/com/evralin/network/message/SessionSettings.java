/*
 * Carries an Endpoint2 payload in field 50, an optional flag in field 51 and four optional int
 * settings in fields 1 to 4 (priority, retries, timeout, limit). Each scalar has a has-flag that,
 * within this class, only readFrom sets. So writeTo re-emits just the settings that were decoded,
 * and the getters return 0 for any that were absent.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

/**
 * Session settings.
 */
public class SessionSettings implements Writable {

  // CHECKSTYLE:OFF

  protected Endpoint2 payload;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected int priority;
  protected boolean hasPriority;
  protected int retries;
  protected boolean hasRetries;
  protected int timeout;
  protected boolean hasTimeout;
  protected int limit;
  /**
   * Unlike LimitedSettings, limit has no default here and reads as 0 until field 4 is decoded.
   */
  protected boolean hasLimit;

  // CHECKSTYLE:ON

  public Endpoint2 getPayload() {
    return payload;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public int getPriority() {
    return priority;
  }

  public int getRetries() {
    return retries;
  }

  public int getTimeout() {
    return timeout;
  }

  public int getLimit() {
    return limit;
  }

  @Override
  public final void writeTo(final CodedOutputStream out) throws IOException {
    // The payload is written unconditionally and first, before the flag and the numbered settings.
    out.writeMessage(50, payload);
    if (hasEnabled) {
      out.writeBool(51, enabled);
    }
    if (hasPriority) {
      out.writeInt32(1, priority);
    }
    if (hasRetries) {
      out.writeInt32(2, retries);
    }
    if (hasTimeout) {
      out.writeInt32(3, timeout);
    }
    if (hasLimit) {
      out.writeInt32(4, limit);
    }
  }

  @Override
  public final void readFrom(final CodedInputStream in) throws IOException {
    while (true) {
      int tag = in.readTag();
      switch (tag) {
        case 0:
          return;
        default: {
          in.skipField(tag);
          break;
        }
        case 402: {
          payload = new Endpoint2();
          in.readMessage(payload);
          break;
        }
        case 408: {
          enabled = in.readBool();
          hasEnabled = true;
          break;
        }
        // The int fields use varint tags of field * 8: 8, 16, 24 and 32 are fields 1 to 4. These
        // are distinct from 408, which is field 51.
        case 8: {
          priority = in.readInt32();
          hasPriority = true;
          break;
        }
        case 16: {
          retries = in.readInt32();
          hasRetries = true;
          break;
        }
        case 24: {
          timeout = in.readInt32();
          hasTimeout = true;
          break;
        }
        case 32: {
          limit = in.readInt32();
          hasLimit = true;
          break;
        }
      }
    }
  }
}
