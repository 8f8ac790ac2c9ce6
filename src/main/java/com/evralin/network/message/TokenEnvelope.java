/*
 * Carries a base block, an enabled flag, a Handle session block, a token string and a second
 * Endpoint2 block, written by writeTo and rebuilt by readFrom. There are only getters, so
 * hasEnabled and hasToken are raised only by readFrom, and those two fields are re-emitted only
 * when they were decoded. The three nested blocks go to writeMessage on every write.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class TokenEnvelope implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected Handle sessionInfo;
  protected String token;
  protected boolean hasToken;
  protected Endpoint2 extraInfo;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public Handle getSessionInfo() {
    return sessionInfo;
  }

  public String getToken() {
    return token;
  }

  public Endpoint2 getExtraInfo() {
    return extraInfo;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    // Field order on output is session (1), token (2), extra block (3), each after the base block
    // and flag.
    s.writeMessage(1, sessionInfo);
    if (hasToken) {
      s.writeString(2, token);
    }
    s.writeMessage(3, extraInfo);
  }

  @Override
  public final void readFrom(CodedInputStream s) throws IOException {
    while(true) {
	    int tag = s.readTag();
	    switch (tag) {
	      case 0: 
          return;
	      // Tag 402 is field 50 (50*8+2) and 408 is field 51 (51*8+0).
	      case 402: {
          baseInfo = new Endpoint2();
          s.readMessage(baseInfo);
          break;
	      }
	      case 408: {
          enabled = s.readBool();
          hasEnabled = true;
          break;
	      }
	      case 10: {
          sessionInfo = new Handle();
          s.readMessage(sessionInfo);
          break;
	      }
	      // Tag 18 is field 2 (2*8+2), read here as a string, not as a nested block; an empty
	      // token still sets hasToken.
	      case 18: {
          token = s.readString();
          hasToken = true;
          break;
	      }
	      // Tag 26 is field 3 (3*8+2); each occurrence replaces extraInfo with a fresh Endpoint2.
	      case 26: {
          extraInfo = new Endpoint2();
          s.readMessage(extraInfo);
          break;
	      }
        default: {
          s.skipField(tag);
          break;
        }
      }
    }
  }
}
