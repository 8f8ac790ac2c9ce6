/*
 * Carries a base block, an enabled flag, a token, a username, a password and a remember flag,
 * written by writeTo and rebuilt by readFrom. There are only getters, so each has-flag is raised
 * only by readFrom. writeTo therefore re-emits exactly the scalar fields that were decoded, while
 * the base block is handed to writeMessage every time. An empty string that was read still counts
 * as present and is written back.
 */
package com.evralin.network.message;

import com.talvora.stream.CodedInputStream;
import com.talvora.stream.CodedOutputStream;
import com.talvora.stream.Writable;
import java.io.IOException;

public class LoginCredentials implements Writable {
  protected Endpoint2 baseInfo;
  protected boolean enabled;
  protected boolean hasEnabled;
  protected String token;
  protected boolean hasToken;
  protected String username;
  protected boolean hasUsername;
  protected String password;
  protected boolean hasPassword;
  protected boolean remember;
  protected boolean hasRemember;

  public Endpoint2 getBaseInfo() {
    return baseInfo;
  }

  public boolean getEnabled() {
    return enabled;
  }

  public String getToken() {
    return token;
  }

  public String getUsername() {
    return username;
  }

  public String getPassword() {
    return password;
  }

  public boolean getRemember() {
    return remember;
  }

  @Override
  public final void writeTo(CodedOutputStream s) throws IOException {
    s.writeMessage(50, baseInfo);
    if (hasEnabled) {
      s.writeBool(51, enabled);
    }
    // Fields 1 to 4 are written in order, each only when readFrom saw it.
    if (hasToken) {
      s.writeString(1, token);
    }
    if (hasUsername) {
      s.writeString(2, username);
    }
    if (hasPassword) {
      s.writeString(3, password);
    }
    if (hasRemember) {
      s.writeBool(4, remember);
    }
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
	      // Tags 10, 18 and 26 are fields 1, 2 and 3 as length-delimited strings (n*8+2); a
	      // repeated field overwrites the earlier string.
	      case 10: {
          token = s.readString();
          hasToken = true;
          break;
	      }
	      case 18: {
          username = s.readString();
          hasUsername = true;
          break;
	      }
	      case 26: {
          password = s.readString();
          hasPassword = true;
          break;
	      }
	      // Tag 32 is field 4 as a varint (4*8+0), matching writeBool(4, remember).
	      case 32: {
          remember = s.readBool();
          hasRemember = true;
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
